/*
 * Form for changing the password with an SMS verification code. The send-code button asks
 * NetManager for a reset code and, when that succeeds, runs a 60-second countdown on the button.
 * The reset button checks the fields in a fixed order, and only when every check passes does it
 * hand the new password, old password and code to NetManager.resetPwd.
 */
package com.ez.go.ui.tab_my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ez.go.R;
import com.ez.go.app.BaseActivity;
import com.ez.go.utils.CustomToast;
import com.ez.go.utils.NetManager;
import com.ez.go.utils.Utils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.widget.Toolbar;

@ContentView(R.layout.layout_pwd_reset)
public class ResetPwdActivity extends BaseActivity {
    @ViewInject(R.id.login_pwd)
    EditText login_pwd;
    @ViewInject(R.id.login_repwd)
    EditText login_repwd;
    @ViewInject(R.id.send_code)
    TextView send_code;
    @ViewInject(R.id.login_ver_code)
    EditText login_ver_code;
    @ViewInject(R.id.reset_btn)
    TextView reset_btn;
    @ViewInject(R.id.login_new_pwd)
    EditText login_new_pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        mContext = this;
        ViewUtils.inject(this);
        Toolbar toolbar = Toolbar.create(this);
        toolbar.setTitle("修改密码");
        toolbar.back();
        send_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes an empty phone string with the SMS_PWD_RESET type, so NetManager picks
                // the recipient from its own state.
                NetManager.getPhoneCode(mContext, "", NetManager.SMS_PWD_RESET, new NetManager.BaseResult<Boolean>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onResult(Boolean aBoolean) {
                        // A false result leaves the button clickable and starts no countdown.
                        if (aBoolean) {
                            // Utils.countDown drives the 60 seconds on send_code; onStart disables
                            // the button so no second request can be sent during the countdown.
                            Utils.countDown(60, send_code, new NetManager.BaseResult<Boolean>() {
                                @Override
                                public void onStart() {
                                    send_code.setClickable(false);
                                }

                                @Override
                                public void onResult(Boolean aBoolean) {
                                    // When the countdown ends, the label is restored and the
                                    // button is clickable again.
                                    send_code.setText("获取验证码");
                                    send_code.setClickable(true);
                                }
                            });
                        }
                    }
                });

            }
        });
        reset_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks stop at the first failure, in order: old password present and at least 6
                // characters, new password likewise, confirmation present and equal to the new
                // password, and code present. For example, an old password "12345" gives the
                // too-short toast, and nothing after it is checked.
                if (TextUtils.isEmpty(Utils.getText(login_pwd))) {
                    CustomToast.makeToast(mContext, "旧密码不能为空");
                } else if (Utils.getText(login_pwd).length() < 6) {
                    CustomToast.makeToast(mContext, "旧密码不能小于6位");
                } else if (TextUtils.isEmpty(Utils.getText(login_new_pwd))) {
                    CustomToast.makeToast(mContext, "新密码不能为空");
                } else if (Utils.getText(login_new_pwd).length() < 6) {
                    CustomToast.makeToast(mContext, "新密码不能小于6位");
                } else if (TextUtils.isEmpty(Utils.getText(login_repwd))) {
                    CustomToast.makeToast(mContext, "确认密码不能为空");
                } else if (!Utils.getText(login_repwd).equals(Utils.getText(login_new_pwd))) {
                    CustomToast.makeToast(mContext, "密码与确认密码不一致");
                } else if (TextUtils.isEmpty(Utils.getText(login_ver_code))) {
                    CustomToast.makeToast(mContext, "验证码不能为空");
                } else {
                    // The argument order is new password, then old password, then verification
                    // code.
                    NetManager.resetPwd(mContext, Utils.getText(login_new_pwd), Utils.getText(login_pwd), Utils.getText(login_ver_code));
                }

            }
        });
    }
}
