/*
 * Collects shipping details (tracking number, courier company and contact phone) for one order,
 * passed as a MyOrderStatusBean under "data". It posts them to Constant.SEND_GOODS together with
 * the user token, purchase id and bid id. The commit button validates the three fields in order
 * before send runs, and send shows a progress dialog while the request is in flight. On a success
 * status, both this screen and the InputDetailActivity held in that class's static obj close after
 * a delay. Failures show the server message when there is one, otherwise a generic failure toast.
 */
package com.ez.go.ui.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ez.go.R;
import com.ez.go.app.AssShPref;
import com.ez.go.app.BaseActivity;
import com.ez.go.entity.BaseBean;
import com.ez.go.entity.MyOrderStatusEntity;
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

@ContentView(R.layout.layout_input_exp)
public class ExpInputActivity extends BaseActivity {
    /**
     * The order being shipped. Only its purchase id and bid id are sent, so it must be non-null by
     * the time commit is tapped.
     */
    MyOrderStatusEntity.MyOrderStatusBean data;

    @ViewInject(R.id.exp_num)
    EditText exp_num;
    @ViewInject(R.id.exp_firm)
    EditText exp_firm;
    @ViewInject(R.id.exp_phone)
    EditText exp_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        mContext = this;
        ViewUtils.inject(this);

        Toolbar toolbar = Toolbar.create(this);
        toolbar.setTitle("填写物流信息");
        toolbar.back();

        data = (MyOrderStatusEntity.MyOrderStatusBean) getIntent().getSerializableExtra("data");

        findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Values are read at tap time, so edits made after a failed validation are picked
                // up on the next tap.
                String num = Utils.getText(exp_num);
                String firm = Utils.getText(exp_firm);
                String phone = Utils.getText(exp_phone);

                // Checks stop at the first empty field, so each tap shows at most one toast. For
                // example, with number and phone both empty, only the tracking-number message
                // appears.
                if (TextUtils.isEmpty(num)) {
                    CustomToast.makeToast(mContext, "快递单号不能为空");
                } else if (TextUtils.isEmpty(firm)) {
                    CustomToast.makeToast(mContext, "快递公司不能为空");
                } else if (TextUtils.isEmpty(phone)) {
                    CustomToast.makeToast(mContext, "联系电话不能为空");
                } else {
                    send(num, firm, phone);
                }
            }
        });
    }

    private void send(String num, String firm, String phone) {
        // Without a network, no request is made and the progress dialog never opens; only the
        // network-error toast appears.
        if (checkNetwork()) {
            FinalHttp http = new FinalHttp();
            AjaxParams params = new AjaxParams();
            params.put("token", AssShPref.getToken(mContext));
            params.put("purchaseId", data.getPurchaseId());
            params.put("bidId", data.getBidId());
            params.put("expressNumber", num);
            params.put("expressCompany", firm);
            params.put("phoneNumber", phone);
            http.post(Constant.SEND_GOODS, params, new AjaxCallBack<String>() {
                @Override
                public void onStart() {
                    super.onStart();
                    DialogManager.showDialog(mContext);
                }

                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    try {
                        // Parsing sits inside the try, so malformed JSON or a null result (which
                        // would throw on getStatus) falls to the catch and shows the generic
                        // failure toast.
                        BaseBean baseBean = new Gson().fromJson(s, BaseBean.class);
                        if (NetManager.SUCCESS.equals(baseBean.getStatus())) {
                            CustomToast.makeToast(mContext, "发货成功");
                            // After 1000 ms this closes the detail screen, then this one. obj
                            // needs the null check because it is only set once InputDetailActivity
                            // has run init, and cleared when that screen is destroyed.
                            HandHelper.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (InputDetailActivity.obj != null)
                                        InputDetailActivity.obj.finish();
                                    finish();
                                }
                            }, 1000);

                        } else if (TextUtils.isEmpty(baseBean.getMsg())) {
                            // The generic text is only a fallback for an empty server msg;
                            // otherwise the next branch shows the server's own msg.
                            CustomToast.makeToast(mContext, "发货失败");
                        } else {
                            CustomToast.makeToast(mContext, baseBean.getMsg());
                        }
                    } catch (Exception e) {
                        CustomToast.makeToast(mContext, "发货失败");
                        e.printStackTrace();
                    }

                    // Runs after every outcome of the try, including success, so the dialog closes
                    // at once while the delayed finish is still pending.
                    DialogManager.dismiss();
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    // Transport failures never reach onSuccess, so the dialog must also be
                    // dismissed here.
                    CustomToast.makeToast(mContext, "发货失败");
                    DialogManager.dismiss();
                }
            });
        } else {
            CustomToast.netError(mContext);
        }

    }
}
