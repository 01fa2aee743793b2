/*
 * Walks LoginActivity from empty fields through a wrong password to a successful login. Toasts and
 * stored login data are compared with what the backend answers to the same login request.
 */
package com.ez.go.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ez.go.AppCase;
import com.ez.go.R;
import com.ez.go.app.AssShPref;
import com.ez.go.ui.ezgo.MainActivity;
import com.ez.go.utils.CustomToast;
import com.ez.go.utils.SecureUtils;

import org.junit.Test;

public class LoginTest extends AppCase {

    @Test
    public void logsInWithTheRightPasswordOnly() {
        User u = newUser();
        LoginActivity login = open(LoginActivity.class);
        // Fields are checked in order, the account name before the password.
        click(login, R.id.login_btn);
        awaitToast("登录账号不能为空");

        CustomToast.canToast = true;
        type(login, R.id.uname_edit, u.name);
        click(login, R.id.login_btn);
        awaitToast("密码不能为空");

        CustomToast.canToast = true;
        type(login, R.id.pwd_edit, "wrong-pass");
        click(login, R.id.login_btn);
        // The password is sent as its MD5, so the expected refusal comes from the same hashed
        // request.
        String refused = call("serverLoginAction!login", "loginName", u.name,
                "loginPwd", SecureUtils.getMD5("wrong-pass"), "mobileType", "12").get("msg").getAsString();
        awaitToast(refused);
        assertEquals("", AssShPref.getToken(app()));

        type(login, R.id.pwd_edit, u.pwd);
        click(login, R.id.login_btn);
        // Login is done once the user id is stored; the token, alias and started MainActivity are
        // checked after that.
        await(() -> u.userId.equals(AssShPref.getUserId(app())));
        assertFalse(AssShPref.getToken(app()).isEmpty());
        // The stored alias must equal the alias the backend returns in data for this user.
        assertEquals(call("serverLoginAction!login", "loginName", u.name, "loginPwd", SecureUtils.getMD5(u.pwd),
                "mobileType", "12").getAsJsonObject("data").get("alias").getAsString(), AssShPref.getAlisa(app()));
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }
}
