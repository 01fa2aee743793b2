/*
 * Sign-up screen that collects an account name, a password with its confirmation, a phone number,
 * an SMS code and an invite code, then submits them through NetManager.register. The code button
 * follows the password-recovery flow but asks NetManager for a code of the registration kind. It
 * locks itself for a 60-count countdown only after a successful send. The underlined link back to
 * login just finishes this activity.
 */
package com.ez.go.ui.mine;

import android.graphics.Paint;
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
import com.utils.UIHelper;
import com.widget.Toolbar;

@ContentView(R.layout.register)
public class RegisteActivity extends BaseActivity {
    @ViewInject(R.id.title)
    EditText title;
    @ViewInject(R.id.login_name)
    EditText login_name;
    @ViewInject(R.id.login_pwd)
    EditText login_pwd;
    @ViewInject(R.id.login_repwd)
    EditText login_repwd;
    @ViewInject(R.id.login_phone)
    EditText login_phone;
    @ViewInject(R.id.verify_code_btn)
    TextView verify_code_btn;
    @ViewInject(R.id.verify_code_input)
    EditText verify_code_input;
    @ViewInject(R.id.invite_code)
    EditText invite_code;
    @ViewInject(R.id.register_btn)
    TextView register_btn;
    @ViewInject(R.id.login_page_btn)
    TextView login_page_btn;

    /**
     * Validates field by field in form order and stops at the first failure with one toast:
     * account, password present and at least 6 characters, confirmation present and equal, phone
     * present and well formed, code present. The invite code is never checked, so it is sent just
     * as Utils.getText returns it, empty or not.
     */
    private void register() {
        if (TextUtils.isEmpty(Utils.getText(login_name))) {
            CustomToast.makeToast(mContext, "注册账号不能为空");
        } else if (TextUtils.isEmpty(Utils.getText(login_pwd))) {
            CustomToast.makeToast(mContext, "密码不能为空");
        } else if (Utils.getText(login_pwd).length() < 6) {
            CustomToast.makeToast(mContext, "密码不能小于6位");
        } else if (TextUtils.isEmpty(Utils.getText(login_repwd))) {
            CustomToast.makeToast(mContext, "确认密码不能为空");
        } else if (!Utils.getText(login_repwd).equals(Utils.getText(login_pwd))) {
            CustomToast.makeToast(mContext, "密码与确认密码不一致");
        } else if (TextUtils.isEmpty(Utils.getText(login_phone))) {
            CustomToast.makeToast(mContext, "手机号码不能为空");
        } else if (!Utils.isPhoneNum(Utils.getText(login_phone))) {
            CustomToast.makeToast(mContext, "手机号码格式不正确");
        } else if (TextUtils.isEmpty(Utils.getText(verify_code_input))) {
            CustomToast.makeToast(mContext, "验证码不能为空");
        } else {
            NetManager.register(mContext, Utils.getText(login_name), Utils.getText(login_pwd), Utils.getText(login_phone), Utils.getText(verify_code_input), Utils.getText(invite_code));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        mContext = this;
        ViewUtils.inject(this);
        Toolbar toolbar = Toolbar.create(this);
        toolbar.setTitle("注册");
        toolbar.back();
        // Underlines the link text by setting flags directly on the view's paint.
        login_page_btn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);


        register_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });

        login_page_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This finishes the screen instead of opening a new login screen, so the user
                // returns to whatever opened it, such as LoginActivity's register button.
                UIHelper.finish(mContext);
            }
        });


        verify_code_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(Utils.getText(login_phone))) {
                    CustomToast.makeToast(mContext, "手机号码不能为空");
                } else if (!Utils.isPhoneNum(Utils.getText(login_phone))) {
                    CustomToast.makeToast(mContext, "手机号码格式不正确");
                } else {
                    NetManager.getPhoneCode(mContext, Utils.getText(login_phone), NetManager.SMS_REGISTER, new NetManager.BaseResult<Boolean>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onResult(Boolean aBoolean) {
                            // Same rule as in password recovery: a false result leaves the button
                            // clickable, and only a true one starts the countdown whose callbacks
                            // lock and then restore the button.
                            if (aBoolean) {
                                Utils.countDown(60, verify_code_btn, new NetManager.BaseResult<Boolean>() {
                                    @Override
                                    public void onStart() {
                                        verify_code_btn.setClickable(false);
                                    }

                                    @Override
                                    public void onResult(Boolean aBoolean) {
                                        verify_code_btn.setText("获取验证码");
                                        verify_code_btn.setClickable(true);
                                    }
                                });
                            }

                        }
                    });
                }
            }
        });
    }
}
