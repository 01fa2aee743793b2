/*
 * Login screen. The activity is its own click handler for three controls: it sends the account and
 * password to NetManager.login, or opens the registration or password-recovery screen through
 * UIHelper.jump. Both fields must pass Utils.notNull before any request is made.
 */
package com.ez.go.ui.mine;

import android.content.Context;
import android.os.Bundle;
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

@ContentView(R.layout.layout_user_login)
public class LoginActivity extends BaseActivity {
    @ViewInject(R.id.uname_edit)
    EditText uname_edit;
    @ViewInject(R.id.pwd_edit)
    EditText pwd_edit;
    @ViewInject(R.id.register_btn)
    TextView register_btn;
    @ViewInject(R.id.forget_pwd)
    TextView forget_pwd;
    @ViewInject(R.id.login_btn)
    TextView login_btn;


    /**
     * This is set in init to this activity and passed to the login request, while the toasts pass
     * this directly.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }


    private void init() {
        mContext = this;
        ViewUtils.inject(this);
        // Passing this works because onClick below overrides the base class handler, so all three
        // buttons land in the same switch.
        forget_pwd.setOnClickListener(this);
        register_btn.setOnClickListener(this);
        login_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handler runs first for every click, then the switch picks the action by
        // view id. Ids not listed do nothing here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.login_btn:
                if (!Utils.notNull(uname_edit)) {
                    CustomToast.makeToast(this, "登录账号不能为空");
                } else if (!Utils.notNull(pwd_edit)) {
                    CustomToast.makeToast(this, "密码不能为空");
                } else {
                    NetManager.login(mContext, Utils.getText(uname_edit), Utils.getText(pwd_edit));
                }
                break;
            case R.id.register_btn:
                UIHelper.jump(this, RegisteActivity.class);
                break;
            case R.id.forget_pwd:
                UIHelper.jump(this, FindPwdActivity.class);
                break;
            default:
                break;
        }
    }

}
