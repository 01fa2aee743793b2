/*
 * Drives the 我的 tab of MainActivity under Robolectric for a logged-in user. page switches to the
 * tab and returns its fragment's view, menu finds the list on that view, and row clicks a list row
 * by building the row view from the adapter. One test checks the update-check row, and that
 * leaving the account needs confirmation and then clears the stored login and push state. The
 * other test checks that each of the first four menu rows starts its own screen.
 */
package com.ez.go.ui.ezgo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.android.pushservice.PushManager;
import com.ez.go.AppCase;
import com.ez.go.R;
import com.ez.go.app.AssShPref;
import com.ez.go.app.PrefManager;
import com.ez.go.ui.ezgo.MainActivity;
import com.ez.go.ui.mine.LoginActivity;
import com.ez.go.ui.tab_my.AddressManageActivity;
import com.ez.go.ui.tab_my.FinanceActivity;
import com.ez.go.ui.tab_my.MyInfoActivity;
import com.ez.go.ui.tab_my.SettingsActivity;
import com.ez.go.utils.Constant;
import com.ez.go.utils.CustomToast;
import com.umeng.update.UmengUpdateAgent;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MineTest extends AppCase {

    /** The 我的 tab's page (its fragment's view is the fourth in main_content). */
    private static View page(MainActivity main) {
        click(main, R.id.tab_mine);
        // Idling the main looper runs the pending work of the tab switch, so the fragment's view
        // is attached before the child is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((ViewGroup) main.findViewById(R.id.main_content)).getChildAt(Constant.TAB_MINE);
    }

    private static ListView menu(View page) {
        return page.findViewById(R.id.my_info_list);
    }

    private static void row(ListView menu, int position) {
        // getView builds the row fresh from the adapter, so the click works without a layout pass;
        // the position is also passed as the row id.
        menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
    }

    @Test
    public void updateCheckTellsTheAnswerAndExitLogsOut() {
        // Each value set here is state that confirming the exit must undo, as the asserts at the
        // end check: the alias, the Baidu push switch, the push tag, a running JPush and a running
        // Baidu push.
        User u = loginAs(newUser());
        AssShPref.putAlisa(app(), "ezgo" + u.userId);
        PrefManager.put(app(), PrefManager.BAIDU_PUSH, PrefManager.MSG_ON, "1");
        PushManager.tags.add("ezgo" + u.userId);
        JPushInterface.stopped = false;
        PushManager.working = true;
        MainActivity main = open(MainActivity.class);
        View page = page(main);
        ListView menu = menu(page);
        // Row 4 is read by its text first, so a reordered menu fails here rather than at the
        // toast.
        assertEquals("版本更新", ((TextView) menu.getAdapter().getView(4, null, menu)
                .findViewById(R.id.show_info_text)).getText().toString());
        CustomToast.canToast = true;
        row(menu, 4);
        awaitToast("当前您已是最新版本");
        assertFalse("the listener alone shows an update's dialog", UmengUpdateAgent.autoPopup);

        page.findViewById(R.id.exit_account).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定退出当前登录账号？", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        // Cancelling closes the dialog and must leave the stored token as it was.
        dialog.findViewById(R.id.dialog_negative_btn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(u.token, AssShPref.getToken(app()));

        page.findViewById(R.id.exit_account).performClick();
        // Confirming signs out. The token and user id become empty, both push services stop, the
        // tag is dropped and the switch is emptied. LoginActivity is then started and MainActivity
        // finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_btn).performClick();
        assertEquals("", AssShPref.getToken(app()));
        assertEquals("", AssShPref.getUserId(app()));
        assertTrue(JPushInterface.isPushStopped(app()));
        assertFalse(PushManager.working);
        assertFalse(PushManager.tags.contains("ezgo" + u.userId));
        assertEquals("", PrefManager.get(app(), PrefManager.BAIDU_PUSH, PrefManager.MSG_ON));
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void menuRowsOpenTheirScreens() {
        loginAs(newUser());
        ListView menu = menu(page(open(MainActivity.class)));
        // There are five rows: the four screens below, plus the update check at position 4, which
        // starts no screen and so is left out of the loop.
        assertEquals(5, menu.getAdapter().getCount());
        Class<?>[] screens = {MyInfoActivity.class, FinanceActivity.class, AddressManageActivity.class, SettingsActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // After each click the started intent is matched against screens[i], so each row is
            // checked against its own screen.
            row(menu, i);
            assertEquals(screens[i].getName(), started().getComponent().getClassName());
        }
    }
}
