/*
 * Lets a user reset a forgotten password by phone. One button asks NetManager to send an SMS code
 * of the password-recovery kind. The next button checks the whole form and submits the new
 * password, phone and code through NetManager.findPwd. The code button starts its countdown only
 * when the send call reports true, and the countdown callbacks keep the button locked until it
 * ends. This class does nothing further after findPwd is called.
 */
package com.ez.go.ui.mine;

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

@ContentView(R.layout.layout_find_pwd)
public class FindPwdActivity extends BaseActivity {
    @ViewInject(R.id.login_phone)
    EditText login_phone;
    @ViewInject(R.id.verify_code_btn)
    TextView verify_code_btn;
    @ViewInject(R.id.verify_code_input)
    EditText verify_code_input;
    @ViewInject(R.id.login_pwd)
    EditText login_pwd;
    @ViewInject(R.id.login_repwd)
    EditText login_repwd;
    @ViewInject(R.id.next_btn)
    TextView next_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        init();
    }

    private void init() {
        mContext = this;
        // Injection must run before any listener is set, because the annotated fields are null
        // until then.
        ViewUtils.inject(this);
        Toolbar toolbar = Toolbar.create(this);
        toolbar.setTitle("忘记密码");
        toolbar.back();

        verify_code_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone checks run in order: an empty field gets its own message before the
                // format check through Utils.isPhoneNum is reached.
                if (TextUtils.isEmpty(Utils.getText(login_phone))) {
                    CustomToast.makeToast(mContext, "手机号码不能为空");
                } else if (!Utils.isPhoneNum(Utils.getText(login_phone))) {
                    CustomToast.makeToast(mContext, "手机号码格式不正确");
                } else {
                    NetManager.getPhoneCode(mContext, Utils.getText(login_phone), NetManager.SMS_PWD_FIND, new NetManager.BaseResult<Boolean>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onResult(Boolean aBoolean) {
                            // A false result leaves the button untouched, so the user can ask
                            // again right away. Only a successful send starts the 60-count
                            // lockout.
                            if (aBoolean) {
                                // onStart disables the button when the countdown begins. onResult
                                // puts back the "获取验证码" (get code) label and enables the button
                                // again.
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

        next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks stop at the first failing field and show one toast, in this order: phone
                // empty, phone format, code empty, password empty, password under 6 characters,
                // confirmation empty, confirmation mismatch. For example, "12345" fails the length
                // rule even when both password fields match.
                if (TextUtils.isEmpty(Utils.getText(login_phone))) {
                    CustomToast.makeToast(mContext, "手机号码不能为空");
                } else if (!Utils.isPhoneNum(Utils.getText(login_phone))) {
                    CustomToast.makeToast(mContext, "手机号码格式不正确");
                } else if (TextUtils.isEmpty(Utils.getText(verify_code_input))) {
                    CustomToast.makeToast(mContext, "验证码不能为空");
                } else if (TextUtils.isEmpty(Utils.getText(login_pwd))) {
                    CustomToast.makeToast(mContext, "密码不能为空");
                } else if (Utils.getText(login_pwd).length() < 6) {
                    CustomToast.makeToast(mContext, "密码不能小于6位");
                } else if (TextUtils.isEmpty(Utils.getText(login_repwd))) {
                    CustomToast.makeToast(mContext, "确认密码不能为空");
                } else if (!Utils.getText(login_repwd).equals(Utils.getText(login_pwd))) {
                    CustomToast.makeToast(mContext, "密码与确认密码不一致");
                } else {
                    // The arguments go in the order password, phone, code, which is not the order
                    // in which the fields are checked above.
                    NetManager.findPwd(mContext, Utils.getText(login_pwd), Utils.getText(login_phone), Utils.getText(verify_code_input));
                }
            }
        });
    }

}
