/*
 * Checks app start-up. The launcher intent resolves to LoginActivity, which opens with its login
 * button shown. The application is an AssApp that has set its static context, screen size and base
 * file path, and ezgo.db exists on disk at version 1. The second test reruns onCreate first
 * without a stored user, then with one, expecting push to be stopped only in the first case.
 */
package com.ez.go.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import cn.jpush.android.api.JPushInterface;

import com.ez.go.AppCase;
import com.ez.go.R;
import com.ez.go.ui.mine.LoginActivity;

import org.junit.Test;

import java.io.File;

public class StartTest extends AppCase {

    @Test
    public void launcherOpensLoginAndTheAppIsStarted() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        LoginActivity login = open(LoginActivity.class, launch);
        assertTrue(login.findViewById(R.id.login_btn).isShown());

        assertTrue(app() instanceof AssApp);
        assertSame(app(), AssApp.context);
        assertTrue(AssApp.displayWidth > 0 && AssApp.displayHeight > 0);
        String path = AssShPref.getBaseFilePath(app());
        assertTrue(path, path.endsWith(File.separator + "com.ez.go1.0"));

        assertNotNull(AssApp.dbUtils);
        File db = app().getDatabasePath("ezgo.db");
        assertTrue(db.exists());
        // Opens the file read-only and separately from dbUtils, so the version comes from what is
        // on disk.
        SQLiteDatabase d = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(1, d.getVersion());
        d.close();
    }

    @Test
    public void pushIsStoppedAtStartOnlyWithoutAUser() {
        // The flag is cleared before each onCreate so each assertion reflects only that start; the
        // first start runs before this test stores a user.
        JPushInterface.stopped = false;
        app().onCreate();
        assertTrue(JPushInterface.isPushStopped(app()));

        loginAs(newUser());
        JPushInterface.stopped = false;
        app().onCreate();
        assertFalse(JPushInterface.isPushStopped(app()));
    }
}
