/*
 * Checks the settings screen's push switch and logout. The switch writes its state to PrefManager,
 * starts the push service and tags it with the user's alias when turned on, and removes the tag
 * when turned off. All of this is observed through PushManager's static fields. Logout asks for
 * confirmation, then clears the stored token and user id, finishes the open screens and starts
 * LoginActivity.
 */
package com.ez.go.ui.tab_my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.CompoundButton;

import com.baidu.android.pushservice.PushManager;
import com.ez.go.AppCase;
import com.ez.go.R;
import com.ez.go.app.AssShPref;
import com.ez.go.app.PrefManager;
import com.ez.go.ui.ezgo.MainActivity;
import com.ez.go.ui.mine.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SettingsTest extends AppCase {

    @Test
    public void pushSwitchIsRememberedAndTellsThePushService() {
        User u = loginAs(newUser());
        String alias = "ezgo" + u.userId;
        // The alias is stored before the screen opens, since the switch tags the push service with
        // it.
        AssShPref.putAlisa(app(), alias);
        // PushManager keeps static state between tests, so its working flag and builders are reset
        // first.
        PushManager.working = false;
        PushManager.builders.clear();
        SettingsActivity settings = open(SettingsActivity.class);
        CompoundButton toggle = settings.findViewById(R.id.toggle_btn);
        assertFalse(toggle.isChecked());

        toggle.performClick();
        assertTrue(toggle.isChecked());
        assertEquals("1", PrefManager.get(app(), PrefManager.BAIDU_PUSH, PrefManager.MSG_ON));
        assertTrue(PushManager.working);
        assertTrue(PushManager.tags.contains(alias));
        // Turning the switch on also registers a notification builder under id 1.
        assertNotNull(PushManager.builders.get(1));

        // Reopening with the preference on shows the switch checked without starting the push
        // service again.
        PushManager.working = false;
        settings = open(SettingsActivity.class);
        toggle = settings.findViewById(R.id.toggle_btn);
        assertTrue(toggle.isChecked());
        assertFalse(PushManager.working);

        toggle.performClick();
        assertFalse(toggle.isChecked());
        assertEquals("0", PrefManager.get(app(), PrefManager.BAIDU_PUSH, PrefManager.MSG_ON));
        assertFalse(PushManager.tags.contains(alias));
        assertFalse(open(SettingsActivity.class).<CompoundButton>findViewById(R.id.toggle_btn).isChecked());
    }

    @Test
    public void logoutClearsTheUserAndOpensLogin() {
        User u = loginAs(newUser());
        MainActivity main = open(MainActivity.class);
        SettingsActivity settings = open(SettingsActivity.class);
        click(settings, R.id.exit_account);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancelling closes the dialog and leaves the token and the screen as they were.
        dialog.findViewById(R.id.dialog_negative_btn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(u.token, AssShPref.getToken(app()));
        assertFalse(settings.isFinishing());

        click(settings, R.id.exit_account);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_btn).performClick();
        // Confirming sets the token and user id to empty strings.
        assertEquals("", AssShPref.getToken(app()));
        assertEquals("", AssShPref.getUserId(app()));
        assertTrue(main.isFinishing());
        assertTrue(settings.isFinishing());
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
    }
}
