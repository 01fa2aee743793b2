/*
 * Tests the profile screen against EzgoServer. It covers loading and saving the nickname, picking
 * and uploading an avatar with the photo picker, and changing the password with an SMS code and
 * the old password, including the order of that form's checks. Server state is read back through
 * call(): profile() gives the stored profile and logsIn() shows which password works. idleFor()
 * advances the main looper's clock so delayed finishes run. find() locates picker widgets by class
 * rather than by id.
 */
package com.ez.go.ui.tab_my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.ez.go.AppCase;
import com.ez.go.R;
import com.ez.go.utils.Constant;
import com.ez.go.utils.DialogManager;
import com.ez.go.utils.SecureUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

import javax.imageio.ImageIO;

import me.iwf.photopicker.PhotoPickerActivity;
import stubserver.EzgoServer;

public class MyInfoTest extends AppCase {

    /**
     * Runs the main-looper tasks that fall due within the given time. The tests reach the screens'
     * delayed finish after a success toast this way.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks 确定 and returns the toast it gave (null if none came yet). */
    private static JsonObject profile(User u) {
        // Returns the data object of personalInfo for the user's token, used after a save to check
        // what the server stored.
        return call("serverUserAction!personalInfo", "token", u.token).getAsJsonObject("data");
    }

    private static boolean logsIn(User u, String pwd) {
        // A status of "100" counts as a successful login. The password is sent as its MD5 hash.
        return "100".equals(call("serverLoginAction!login", "loginName", u.name, "loginPwd", SecureUtils.getMD5(pwd),
                "mobileType", "12").get("status").getAsString());
    }

    /**
     * Depth-first search that returns the first view of the type in preorder, v itself included,
     * or null when there is none. The instanceof test in the loop condition keeps leaf views out
     * of the cast.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void profileLoadsAndTheNicknameIsSaved() {
        User u = loginAs(newUser());
        MyInfoActivity info = open(MyInfoActivity.class);
        // The profile loads asynchronously, so the nickname is awaited. A new user's nickname
        // starts as its login name.
        awaitText((TextView) info.findViewById(R.id.my_nickname), u.name);
        assertEquals(u.userId, text(info, R.id.my_id));
        assertEquals(u.phone, text(info, R.id.my_contact));

        type(info, R.id.my_nickname, "小王采购");
        click(info, R.id.tool_right);
        awaitToast("个人信息保存成功");
        assertEquals("小王采购", profile(u).get("nickName").getAsString());
        // The screen stays open right after the save toast and finishes within 500 ms of looper
        // time.
        assertFalse(info.isFinishing());
        idleFor(500);
        assertTrue(info.isFinishing());

        info = open(MyInfoActivity.class);
        awaitText((TextView) info.findViewById(R.id.my_nickname), "小王采购");
        // With the nickname unchanged, save finishes at once and shows no progress dialog.
        click(info, R.id.tool_right);
        assertTrue(info.isFinishing());
        assertFalse(DialogManager.isShowing());
    }

    @Test
    public void avatarIsPickedAndUploaded() throws Exception {
        User u = loginAs(newUser());
        // Writes a 64×64 PNG into the public Pictures directory so the picker has one photo to
        // list.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        image.setRGB(10, 10, 0xff6600);
        ImageIO.write(image, "png", new File(pictures, "face.png"));

        MyInfoActivity info = open(MyInfoActivity.class);
        awaitText((TextView) info.findViewById(R.id.my_nickname), u.name);
        click(info, R.id.select_photo);
        Intent pick = started();
        // The avatar picker is limited to one photo.
        assertEquals(1, pick.getIntExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, 0));
        PhotoPickerActivity picker = open(PhotoPickerActivity.class, pick);
        View root = picker.getWindow().getDecorView();
        // Selects the first photo in the grid, then clicks the first Button found, which returns
        // RESULT_OK.
        find(root, GridView.class).performItemClick(null, 0, 0);
        find(root, Button.class).performClick();
        ShadowActivity shadowPicker = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, shadowPicker.getResultCode());

        shadowOf(info).receiveResult(pick, shadowPicker.getResultCode(), shadowPicker.getResultIntent());
        // Receiving the result starts the upload behind a progress dialog, which closes when the
        // upload ends.
        assertTrue(DialogManager.isShowing());
        await(() -> !DialogManager.isShowing());
        String head = profile(u).get("headPic").getAsString();
        // The stored head picture is a URL under the server's upload path, and fetching it yields
        // at least one byte.
        assertTrue(head, head.startsWith(Constant.BASE_URL + "upload/"));
        try (InputStream in = new URL(head).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
    }

    @Test
    public void passwordIsChangedWithTheSmsCodeAndTheOldPassword() {
        User u = loginAs(newUser());
        MyInfoActivity info = open(MyInfoActivity.class);
        click(info, R.id.pwd_layout);
        ResetPwdActivity reset = open(ResetPwdActivity.class, started());
        click(reset, R.id.send_code);
        // After the code is requested, the send button counts down from 60 seconds. Type 3 is the
        // SMS code kind for a password change.
        awaitText((TextView) reset.findViewById(R.id.send_code), "60秒后重发");
        String code = EzgoServer.code(u.phone, 3);
        assertNotNull(code);
        type(reset, R.id.login_pwd, "not-my-old");
        type(reset, R.id.login_new_pwd, "changed1");
        type(reset, R.id.login_repwd, "changed1");
        type(reset, R.id.login_ver_code, code);
        // The local checks pass, so no toast appears at once while the request is in flight.
        assertNull(toastOf(reset, R.id.reset_btn));
        // The expected toast is the message the server gives for a wrong old password, taken from
        // a direct updatePwd call with the same hashes.
        awaitToast(call("serverLoginAction!updatePwd", "token", u.token, "oldPwd", SecureUtils.getMD5("not-my-old"),
                "newPwd", SecureUtils.getMD5("changed1"), "verCode", "").get("msg").getAsString());
        // The failed attempt leaves the old password in force.
        assertTrue(logsIn(u, u.pwd));

        type(reset, R.id.login_pwd, u.pwd);
        toastOf(reset, R.id.reset_btn);
        awaitToast("密码修改成功");
        // The screen finishes within 1000 ms of looper time after success.
        idleFor(1000);
        assertTrue(reset.isFinishing());
        assertTrue(logsIn(u, "changed1"));
        assertFalse(logsIn(u, u.pwd));

        reset = open(ResetPwdActivity.class);
        type(reset, R.id.login_pwd, "changed1");
        type(reset, R.id.login_new_pwd, "again123");
        type(reset, R.id.login_repwd, "again123");
        // Reusing the code already spent must not allow a second change: a different toast appears
        // and changed1 still logs in.
        type(reset, R.id.login_ver_code, code);
        toastOf(reset, R.id.reset_btn);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNotEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(logsIn(u, "changed1"));
    }

    @Test
    public void passwordFieldsAreCheckedInOrder() {
        // Each submit stops at the first failing check: old password, new password, confirmation,
        // match, then code. The old and new passwords must each be non-empty and at least 6
        // characters long. No dialog shows, because nothing is sent.
        ResetPwdActivity reset = open(ResetPwdActivity.class);
        assertEquals("旧密码不能为空", toastOf(reset, R.id.reset_btn));
        type(reset, R.id.login_pwd, "12345");
        assertEquals("旧密码不能小于6位", toastOf(reset, R.id.reset_btn));
        type(reset, R.id.login_pwd, "123456");
        assertEquals("新密码不能为空", toastOf(reset, R.id.reset_btn));
        type(reset, R.id.login_new_pwd, "abc");
        assertEquals("新密码不能小于6位", toastOf(reset, R.id.reset_btn));
        type(reset, R.id.login_new_pwd, "abcdef");
        assertEquals("确认密码不能为空", toastOf(reset, R.id.reset_btn));
        type(reset, R.id.login_repwd, "abcdeg");
        assertEquals("密码与确认密码不一致", toastOf(reset, R.id.reset_btn));
        type(reset, R.id.login_repwd, "abcdef");
        assertEquals("验证码不能为空", toastOf(reset, R.id.reset_btn));
        assertFalse(DialogManager.isShowing());
    }
}
