/*
 * Adds a new delivery address or edits an existing one, depending on whether the launching intent
 * carries a serialized AddressManageBean under "data". init sets the update flag and, in edit
 * mode, fills the three fields from that bean. The commit button checks the fields and calls
 * either addAdress or updateAdress. Both post the user token and the form, show a progress dialog
 * while waiting, and close the screen one second after a success status.
 */
package com.ez.go.ui.tab_my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ez.go.R;
import com.ez.go.app.AssShPref;
import com.ez.go.app.BaseActivity;
import com.ez.go.entity.AddressManageEntity;
import com.ez.go.entity.BaseBean;
import com.ez.go.utils.Constant;
import com.ez.go.utils.CustomToast;
import com.ez.go.utils.DialogManager;
import com.ez.go.utils.HandHelper;
import com.ez.go.utils.NetManager;
import com.ez.go.utils.Utils;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.widget.Toolbar;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

@ContentView(R.layout.layout_input_address)
public class AddInputActivity extends BaseActivity {

    @ViewInject(R.id.exp_firm)
    EditText exp_firm;
    @ViewInject(R.id.exp_num)
    EditText exp_num;
    @ViewInject(R.id.exp_phone)
    EditText exp_phone;
    /**
     * true 代表修改地址
     * false 代表添加地址
     */
    private boolean update;
    /**
     * Address being edited, or null when adding. updateAdress reads its detailAddressId and is
     * reached only when update is true, which is set only when this bean is non-null.
     */
    AddressManageEntity.AddressManageBean data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    private void init() {
        mContext = this;
        // ViewUtils.inject applies the @ContentView layout and fills the @ViewInject fields, so it
        // must run before the fields are filled and before findViewById below.
        ViewUtils.inject(this);
        Toolbar toolbar = Toolbar.create(this);
        toolbar.setTitle("添加地址");
        toolbar.back();
        data = (AddressManageEntity.AddressManageBean) getIntent().getSerializableExtra("data");

        // In edit mode exp_num holds the detailed address, exp_firm the phone and exp_phone the
        // addressee. The cursor is placed at the end of the address text so typing continues after
        // it.
        if (data != null) {
            update = true;
            exp_num.setText(data.getDetailAddressContext());
            exp_firm.setText(data.getDetailAddressTel());
            exp_phone.setText(data.getAddressee());
            exp_num.requestFocus();
            exp_num.setSelection(Utils.getText(exp_num).length());
        } else {
            update = false;
        }
        findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same field mapping is read back here. The checks run in order and only the
                // first empty field is reported.
                String address = Utils.getText(exp_num);
                String tel = Utils.getText(exp_firm);
                String addressee = Utils.getText(exp_phone);
                if (TextUtils.isEmpty(address)) {
                    CustomToast.makeToast(mContext, "详细地址不能为空");
                } else if (TextUtils.isEmpty(tel)) {
                    CustomToast.makeToast(mContext, "电话不能为空");
                } else if (TextUtils.isEmpty(addressee)) {
                    CustomToast.makeToast(mContext, "收件人不能为空");
                } else {
                    if (update) {
                        // Both methods take (addressee, tel, content).
                        updateAdress(addressee, tel, address);
                    } else {
                        addAdress(addressee, tel, address);
                    }
                }
            }
        });
    }

    /**
     * Posts a new address with the user token to Constant.ADD_ADDRESS. Without a network only an
     * error toast is shown.
     */
    private void addAdress(String addressee, String detailAddressTel, String detailAddressContext) {
        if (checkNetwork()) {
            FinalHttp http = new FinalHttp();
            AjaxParams params = new AjaxParams();
            params.put("token", AssShPref.getToken(mContext));
            params.put("addressee", addressee);
            params.put("detailAddressTel", detailAddressTel);
            params.put("detailAddressContext", detailAddressContext);
            http.post(Constant.ADD_ADDRESS, params, new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    // The dialog opened in onStart is closed on both success and failure.
                    DialogManager.dismiss();
                    try {
                        // Only a NetManager.SUCCESS status shows the toast and closes the screen.
                        // Other statuses leave the form open with no message, and unparsable
                        // bodies end in the catch.
                        if (NetManager.SUCCESS.equals(new Gson().fromJson(s, BaseBean.class).getStatus())) {
                            CustomToast.makeToast(mContext, "地址添加成功");
                            // The 1000 ms delay lets the success toast appear before finish closes
                            // the screen.
                            HandHelper.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 1000);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStart() {
                    super.onStart();
                    DialogManager.showDialog(mContext);
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    DialogManager.dismiss();
                }
            });
        } else {
            CustomToast.netError(mContext);
        }
    }

    /**
     * detailAddressId
     * addressee
     * detailAddressTel
     * detailAddressContext
     *
     * @param addressee
     * @param detailAddressTel
     * @param detailAddressContext
     */
    private void updateAdress(String addressee, String detailAddressTel, String detailAddressContext) {
        // Same request flow as addAdress, posted to Constant.RESET_ADDRESS with a different
        // success message.
        if (checkNetwork()) {
            FinalHttp http = new FinalHttp();
            AjaxParams params = new AjaxParams();
            params.put("token", AssShPref.getToken(mContext));
            // The only parameter beyond those of addAdress is the id of the address being edited,
            // taken from the bean passed in the intent.
            params.put("detailAddressId", data.getDetailAddressId());
            params.put("addressee", addressee);
            params.put("detailAddressTel", detailAddressTel);
            params.put("detailAddressContext", detailAddressContext);
            http.post(Constant.RESET_ADDRESS, params, new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    DialogManager.dismiss();
                    try {
                        if (NetManager.SUCCESS.equals(new Gson().fromJson(s, BaseBean.class).getStatus())) {
                            CustomToast.makeToast(mContext, "地址修改成功");
                            HandHelper.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 1000);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStart() {
                    super.onStart();
                    DialogManager.showDialog(mContext);
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    DialogManager.dismiss();
                }
            });
        } else {
            CustomToast.netError(mContext);
        }

    }
}
