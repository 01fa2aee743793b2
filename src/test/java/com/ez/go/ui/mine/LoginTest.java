package com.ez.go.ui.mine;

import static org.junit.Assert.assertEquals;

import com.ez.go.AppCase;
import com.ez.go.R;
import com.ez.go.app.AssShPref;
import com.ez.go.ui.ezgo.MainActivity;
import com.ez.go.utils.CustomToast;

import org.junit.Test;

public class LoginTest extends AppCase {

    @Test
    public void logsInWithTheRightPasswordOnly() {
        User u = newUser();
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.login_btn);
        awaitToast("登录账号不能为空");

        CustomToast.canToast = true;
        type(login, R.id.uname_edit, u.name);
        type(login, R.id.pwd_edit, "wrong-pass");
        click(login, R.id.login_btn);
        await(() -> !"登录账号不能为空".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        type(login, R.id.pwd_edit, u.pwd);
        click(login, R.id.login_btn);
        await(() -> u.userId.equals(AssShPref.getUserId(app())));
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
    }
}
