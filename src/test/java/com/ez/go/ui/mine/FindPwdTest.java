/*
 * Covers resetting a password with an SMS code on FindPwdActivity. The first test reaches the
 * screen from the login page and gets a real code from the stub server. It fails once on
 * mismatched passwords and once on a wrong code, then succeeds, and at login checks that only the
 * new password works. The second test checks the order in which empty or bad fields are refused
 * before anything is sent. It also checks that a code request for an unregistered phone is refused
 * and leaves the button ready.
 */
package com.ez.go.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ez.go.AppCase;
import com.ez.go.R;
import com.ez.go.app.AssShPref;
import com.ez.go.ui.ezgo.MainActivity;
import com.ez.go.utils.CustomToast;
import com.ez.go.utils.DialogManager;
import com.ez.go.utils.SecureUtils;

import org.junit.Test;

import stubserver.EzgoServer;

public class FindPwdTest extends AppCase {

    @Test
    public void newPasswordBySmsCodeReplacesTheOldOne() {
        User u = newUser();
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.forget_pwd);
        // The screen is opened from the intent that the forget_pwd click started.
        FindPwdActivity find = open(FindPwdActivity.class, started());
        type(find, R.id.login_phone, u.phone);
        click(find, R.id.verify_code_btn);
        // The countdown text shows that the code request succeeded; only then is the code read
        // back from the stub server.
        awaitText((TextView) find.findViewById(R.id.verify_code_btn), "60秒后重发");
        // Type 2 matches the "type" this screen sends for its code request, as in the second test.
        // wrong is any six-digit value other than code: 000001 if code is 000000, otherwise
        // 000000.
        String code = EzgoServer.code(u.phone, 2), wrong = code.equals("000000") ? "000001" : "000000";
        type(find, R.id.verify_code_input, code);
        type(find, R.id.login_pwd, "fresh123");
        type(find, R.id.login_repwd, "fresh124");
        // The mismatch is refused on the screen, before the code is checked.
        assertEquals("密码与确认密码不一致", toastOf(find, R.id.next_btn));
        type(find, R.id.login_repwd, "fresh123");
        type(find, R.id.verify_code_input, wrong);
        CustomToast.canToast = true;
        click(find, R.id.next_btn);
        // The expected message is the server's answer to the same forgetPwd request with the wrong
        // code, so the test does not fix the server's wording.
        awaitToast(call("serverLoginAction!forgetPwd", "newPwd", SecureUtils.getMD5("fresh123"), "phoneNumber", u.phone,
                "verCode", wrong).get("msg").getAsString());
        assertFalse(find.isFinishing());
        type(find, R.id.verify_code_input, code);
        click(find, R.id.next_btn);
        // With the right code the screen finishes, which leaves the login screen opened at the
        // start.
        await(find::isFinishing);

        CustomToast.canToast = true;
        type(login, R.id.uname_edit, u.name);
        type(login, R.id.pwd_edit, u.pwd);
        click(login, R.id.login_btn);
        awaitToast(call("serverLoginAction!login", "loginName", u.name, "loginPwd", SecureUtils.getMD5(u.pwd),
                "mobileType", "12").get("msg").getAsString());
        // The refused old password leaves no token stored.
        assertEquals("", AssShPref.getToken(app()));
        type(login, R.id.pwd_edit, "fresh123");
        click(login, R.id.login_btn);
        await(() -> u.userId.equals(AssShPref.getUserId(app())));
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void fieldsAreCheckedInOrderAndTheCodeNeedsAKnownPhone() {
        FindPwdActivity find = open(FindPwdActivity.class);
        int go = R.id.next_btn;
        assertEquals("手机号码不能为空", toastOf(find, go));
        type(find, R.id.login_phone, "2345");
        assertEquals("手机号码格式不正确", toastOf(find, go));
        // The code button checks the phone format as well, with the same message.
        assertEquals("手机号码格式不正确", toastOf(find, R.id.verify_code_btn));
        String unknown = newPhone();
        type(find, R.id.login_phone, unknown);
        assertEquals("验证码不能为空", toastOf(find, go));
        type(find, R.id.verify_code_input, "123456");
        assertEquals("密码不能为空", toastOf(find, go));
        type(find, R.id.login_pwd, "abc");
        assertEquals("密码不能小于6位", toastOf(find, go));
        type(find, R.id.login_pwd, "abcdef");
        assertEquals("确认密码不能为空", toastOf(find, go));
        // DialogManager showed no dialog, so each refusal above happened before any request.
        assertFalse(DialogManager.isShowing());

        CustomToast.canToast = true;
        click(find, R.id.verify_code_btn);
        // The server refuses the unknown phone; the expected toast is the msg of the same smsCode
        // request made directly.
        awaitToast(call("serverLoginAction!smsCode", "phoneNumber", unknown, "type", "2").get("msg").getAsString());
        TextView btn = find.findViewById(R.id.verify_code_btn);
        assertEquals("获取验证码", btn.getText().toString());
        // After the refusal the button keeps its label and stays clickable, so no countdown
        // started.
        assertTrue(btn.isClickable());
    }
}
