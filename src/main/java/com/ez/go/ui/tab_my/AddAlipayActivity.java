/*
 * Adds a new Alipay account or edits an existing one, chosen by whether the intent carries a
 * "data" bean. In edit mode the fields are prefilled, the code row is hidden, and saving posts the
 * account id to UPDATE_ALIPAY. In add mode the user must first request an SMS code through
 * send_code, which starts a 60-second countdown, and saving posts the code to ADD_ALIPAY. Both
 * requests show a progress dialog, and on a success status they toast and close the screen one
 * second later.
 */
package com.ez.go.ui.tab_my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ez.go.R;
import com.ez.go.app.AssShPref;
import com.ez.go.app.BaseActivity;
import com.ez.go.entity.AlipayEntity;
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

@ContentView(R.layout.layout_add_alipay)
public class AddAlipayActivity extends BaseActivity {
    @ViewInject(R.id.card_num)
    EditText card_num;
    @ViewInject(R.id.login_ver_code)
    EditText login_ver_code;
    @ViewInject(R.id.bank_address)
    EditText bank_address;
    @ViewInject(R.id.send_code)
    TextView send_code;
    @ViewInject(R.id.vercode_layout)
    RelativeLayout vercode_layout;
    /**
     * Fixed once in init(); it chooses both the validation path in the save button and which
     * request is sent.
     */
    private boolean update;
    private AlipayEntity.AlipayBean data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        mContext = this;
        ViewUtils.inject(this);

        Toolbar toolbar = Toolbar.create(this);
        toolbar.back();

        // Null unless the caller passed an account; updateAlipay later reads its id.
        data = (AlipayEntity.AlipayBean) getIntent().getSerializableExtra("data");
        if (data != null) {
            update = true;
            toolbar.setTitle("修改支付宝");
            card_num.setText(data.getUserAlipaysNumber());
            bank_address.setText(data.getUserAlipaysName());
            vercode_layout.setVisibility(View.GONE);
            card_num.requestFocus();
            // Puts the cursor after the prefilled account number.
            card_num.setSelection(Utils.getText(card_num).length());
        } else {
            update = false;
            toolbar.setTitle("添加支付宝");
            vercode_layout.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.reset_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String num = Utils.getText(card_num);
                String name = Utils.getText(bank_address);
                String verCode = Utils.getText(login_ver_code);
                // Checks run in order: number, then name, then the code in add mode only. The
                // first empty field shows a toast and nothing is sent. In edit mode the code field
                // is ignored.
                if (TextUtils.isEmpty(num)) {
                    CustomToast.makeToast(mContext, "支付宝账号不能为空");
                } else if (TextUtils.isEmpty(name)) {
                    CustomToast.makeToast(mContext, "姓名不能为空");
                } else {
                    if (update) {
                        updateAlipay(num, name);
                    } else {
                        if (TextUtils.isEmpty(verCode)) {
                            CustomToast.makeToast(mContext, "验证码不能为空");
                        } else {
                            addAlipay(num, name, verCode);
                        }
                    }
                }

            }
        });
        send_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests an SMS of type SMS_ALIPAY; the countdown starts only if the result is
                // true, so a failed request leaves the button usable.
                NetManager.getPhoneCode(mContext, "", NetManager.SMS_ALIPAY, new NetManager.BaseResult<Boolean>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onResult(Boolean aBoolean) {
                        if (aBoolean) {
                            // Over 60 seconds the button cannot be clicked; the second callback
                            // restores its label and clickability.
                            Utils.countDown(60, send_code, new NetManager.BaseResult<Boolean>() {
                                @Override
                                public void onStart() {
                                    send_code.setClickable(false);
                                }

                                @Override
                                public void onResult(Boolean aBoolean) {
                                    send_code.setText("获取验证码");
                                    send_code.setClickable(true);
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    private void addAlipay(String userAlipaysNumber, String userAlipaysName, String verCode) {
        if (checkNetwork()) {
            FinalHttp http = new FinalHttp();
            AjaxParams params = new AjaxParams();
            params.put("token", AssShPref.getToken(mContext));
            params.put("userAlipaysNumber", userAlipaysNumber);
            params.put("userAlipaysName", userAlipaysName);
            params.put("verCode", verCode);
            http.post(Constant.ADD_ALIPAY, params, new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    // The dialog is dismissed before parsing, so it closes even if the reply is
                    // not valid JSON.
                    DialogManager.dismiss();
                    try {
                        BaseBean b = new Gson().fromJson(s, BaseBean.class);
                        // Any other status keeps the screen open with no message; parse errors are
                        // only printed.
                        if (NetManager.SUCCESS.equals(b.getStatus())) {
                            CustomToast.makeToast(mContext, "支付宝添加成功");
                            // Closes the screen 1000 ms after the success toast.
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
                    // Shown when the request starts and dismissed in both onSuccess and onFailure.
                    DialogManager.showDialog(mContext);
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    DialogManager.dismiss();
                }
            });
        } else {
            // With no network, only a toast is shown and no request is made.
            CustomToast.netError(mContext);
        }
    }

    /**
     * Called only when update is true, so data is non-null here.
     */
    private void updateAlipay(String userAlipaysNumber, String userAlipaysName) {
        if (checkNetwork()) {
            FinalHttp http = new FinalHttp();
            AjaxParams params = new AjaxParams();
            params.put("token", AssShPref.getToken(mContext));
            // The account id from the passed bean tells the server which account to change; no
            // code is sent in edit mode.
            params.put("userAlipaysId", data.getUserAlipaysId());
            params.put("userAlipaysNumber", userAlipaysNumber);
            params.put("userAlipaysName", userAlipaysName);
            http.post(Constant.UPDATE_ALIPAY, params, new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    DialogManager.dismiss();
                    try {
                        BaseBean b = new Gson().fromJson(s, BaseBean.class);
                        if (NetManager.SUCCESS.equals(b.getStatus())) {
                            CustomToast.makeToast(mContext, "支付宝修改成功");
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
                    // A failed request only closes the dialog; the form stays filled for another
                    // try.
                    DialogManager.dismiss();
                }
            });
        } else {
            CustomToast.netError(mContext);
        }
    }

}
