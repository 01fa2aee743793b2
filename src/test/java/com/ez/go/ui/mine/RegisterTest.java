/*
 * Covers RegisteActivity: signing up with an SMS code, the order in which fields are refused, and
 * the code button's countdown. idleFor moves the main looper's clock forward, so posted toasts and
 * countdown ticks run without real waiting. The first test registers with a wrong code, then with
 * the right one, and ends with UserProtocolActivity opening MainActivity. The second test also
 * registers while the backend answers an HTML error page. The third test shows that the countdown
 * starts only when the server accepts the code request.
 */
package com.ez.go.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.ez.go.AppCase;
import com.ez.go.R;
import com.ez.go.app.AssShPref;
import com.ez.go.ui.ezgo.MainActivity;
import com.ez.go.utils.CustomToast;
import com.ez.go.utils.DialogManager;
import com.ez.go.utils.SecureUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.EzgoServer;

public class RegisterTest extends AppCase {

    private static void idleFor(long ms) {
        // Runs every main-looper task due within ms of virtual time, in order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Clicks the button and returns the toast it gave at once. */
    @Test
    public void registersWithTheSmsCodeThenAgreesAndOpensMain() {
        // The screen is reached through the login page's register_btn, and the name is built from
        // a fresh phone number.
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.register_btn);
        RegisteActivity reg = open(RegisteActivity.class, started());
        String phone = newPhone(), name = "r" + phone;
        type(reg, R.id.login_name, name);
        type(reg, R.id.login_pwd, "secret1");
        type(reg, R.id.login_repwd, "secret1");
        type(reg, R.id.login_phone, phone);
        click(reg, R.id.verify_code_btn);
        awaitText((TextView) reg.findViewById(R.id.verify_code_btn), "60秒后重发");
        // Type 1 matches the "type" this screen sends when it asks for a code, as
        // codeButtonCountsDownOnlyAfterACodeWasSent shows.
        String code = EzgoServer.code(phone, 1);
        assertNotNull(code);

        // This is any six-digit value other than the real code: 000001 if the code is 000000,
        // otherwise 000000.
        type(reg, R.id.verify_code_input, code.equals("000000") ? "000001" : "000000");
        CustomToast.canToast = true;
        click(reg, R.id.register_btn);
        // Waiting for the dialog to close marks the end of the request; the extra second lets work
        // posted after it run before the latest toast is read.
        await(() -> !DialogManager.isShowing());
        idleFor(1000);
        assertEquals("注册失败", ShadowToast.getTextOfLatestToast());
        assertEquals("", AssShPref.getToken(app()));

        type(reg, R.id.verify_code_input, code);
        click(reg, R.id.register_btn);
        await(() -> !DialogManager.isShowing());
        idleFor(1000);
        // The ids stored by registering must match what a login with the same name and password
        // returns.
        JsonObject user = call("serverLoginAction!login", "loginName", name, "loginPwd", SecureUtils.getMD5("secret1"),
                "mobileType", "12").getAsJsonObject("data");
        assertEquals(user.get("userId").getAsString(), AssShPref.getUserId(app()));
        assertEquals(user.get("alias").getAsString(), AssShPref.getAlisa(app()));
        assertFalse(AssShPref.getToken(app()).isEmpty());
        // After success the screen finishes, and the intent it started is then used to open
        // UserProtocolActivity.
        assertTrue(reg.isFinishing());

        UserProtocolActivity protocol = open(UserProtocolActivity.class, started());
        click(protocol, R.id.agree_pro_btn);
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void fieldsAreCheckedInOrder() {
        RegisteActivity reg = open(RegisteActivity.class);
        int go = R.id.register_btn;
        // Each click refuses the first empty or bad field, in this order: name, password, length
        // under 6, confirm, mismatch, phone, phone format, code.
        assertEquals("注册账号不能为空", toastOf(reg, go));
        type(reg, R.id.login_name, "someone");
        assertEquals("密码不能为空", toastOf(reg, go));
        type(reg, R.id.login_pwd, "12345");
        assertEquals("密码不能小于6位", toastOf(reg, go));
        type(reg, R.id.login_pwd, "123456");
        assertEquals("确认密码不能为空", toastOf(reg, go));
        type(reg, R.id.login_repwd, "123457");
        assertEquals("密码与确认密码不一致", toastOf(reg, go));
        type(reg, R.id.login_repwd, "123456");
        assertEquals("手机号码不能为空", toastOf(reg, go));
        assertEquals("手机号码不能为空", toastOf(reg, R.id.verify_code_btn));
        // This 11-digit number is still refused by the format check on both buttons.
        type(reg, R.id.login_phone, "12345678901");
        assertEquals("手机号码格式不正确", toastOf(reg, go));
        assertEquals("手机号码格式不正确", toastOf(reg, R.id.verify_code_btn));
        type(reg, R.id.login_phone, newPhone());
        assertEquals("验证码不能为空", toastOf(reg, go));
        // No dialog was shown, so none of the refusals sent a request.
        assertFalse(DialogManager.isShowing());

        type(reg, R.id.verify_code_input, "123456");
        // While the backend answers an HTML error page in place of JSON, registering ends on the
        // same 注册失败 toast and stores no token.
        answering("<html>502 Bad Gateway</html>", () -> {
            CustomToast.canToast = true;
            click(reg, go);
            await(() -> !DialogManager.isShowing());
            idleFor(1000);
        });
        assertEquals("注册失败", ShadowToast.getTextOfLatestToast());
        assertEquals("", AssShPref.getToken(app()));
    }

    @Test
    public void codeButtonCountsDownOnlyAfterACodeWasSent() {
        User taken = newUser();
        RegisteActivity reg = open(RegisteActivity.class);
        TextView btn = reg.findViewById(R.id.verify_code_btn);
        type(reg, R.id.login_phone, taken.phone);
        CustomToast.canToast = true;
        click(reg, R.id.verify_code_btn);
        // The taken phone's code request is refused; the expected toast is the msg the server
        // gives for the same smsCode request.
        String refused = call("serverLoginAction!smsCode", "phoneNumber", taken.phone, "type", "1").get("msg").getAsString();
        awaitToast(refused);
        // A refused request leaves the label and clickability unchanged.
        assertEquals("获取验证码", btn.getText().toString());
        assertTrue(btn.isClickable());

        type(reg, R.id.login_phone, newPhone());
        click(reg, R.id.verify_code_btn);
        awaitText(btn, "60秒后重发");
        assertFalse(btn.isClickable());
        // One second later the label reads 59; after 60 more seconds it is back to its first label
        // and clickable again.
        idleFor(1000);
        assertEquals("59秒后重发", btn.getText().toString());
        assertFalse(btn.isClickable());
        idleFor(60000);
        assertEquals("获取验证码", btn.getText().toString());
        assertTrue(btn.isClickable());
    }
}
