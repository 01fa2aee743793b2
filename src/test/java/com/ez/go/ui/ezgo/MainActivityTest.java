/*
 * Drives the main screen against the stub server and checks the unread badge, the stored unread
 * count, tab switching and the double back press that leaves. bidsFor creates one purchase for a
 * buyer through direct server calls and has each of n new sellers bid on it. That gives the buyer
 * n unread messages, which the badge and AssShPref must then report.
 */
package com.ez.go.ui.ezgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ez.go.AppCase;
import com.ez.go.R;
import com.ez.go.app.AssShPref;
import com.ez.go.utils.CustomToast;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppCase {

    /**
     * Fails with the whole answer as the message unless its status is the string 100, then returns
     * the answer so calls can be chained.
     */
    private static JsonObject ok(JsonObject answer) {
        assertEquals(answer.toString(), "100", answer.get("status").getAsString());
        return answer;
    }

    /** n new users bid on one purchase of the buyer: n unread messages for the buyer. */
    private static void bidsFor(User buyer, int n) {
        String pid = ok(call("serverPurchaseAction!addPurchase", "token", buyer.token, "purchase",
                "{\"productList\":[{\"productodel\":\"B1\",\"unit\":\"1\",\"invoiceType\":0}]}"))
                .getAsJsonObject("data").get("purchaseId").getAsString();
        // The product id is looked up once, by the first seller, and reused for every later bid,
        // because the purchase has a single product that all bids target.
        String product = null;
        for (int i = 0; i < n; i++) {
            User seller = newUser();
            if (product == null) {
                product = ok(call("serverPurchaseAction!purchaseDetail", "token", seller.token, "purchaseId", pid))
                        .getAsJsonObject("data").getAsJsonArray("productList").get(0).getAsJsonObject()
                        .get("productId").getAsString();
            }
            ok(call("serverBidAction!bidOrder", "token", seller.token, "purchaseId", pid, "goodsQuotes",
                    "{\"productList\":[{\"productId\":\"" + product + "\",\"quote\":\"10\"}]}",
                    "biderPhone", seller.phone, "sumMoney", "10", "revenueMoney", "0"));
        }
    }

    @Test
    public void tabsSwitchByShowHideTheBadgeCountsUnreadAndBackTwiceLeaves() {
        User u = loginAs(newUser());
        bidsFor(u, 2);
        MainActivity main = open(MainActivity.class);
        TextView badge = main.findViewById(R.id.msg_num);
        awaitText(badge, "2");
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", AssShPref.getUnRead(app()));

        int[] tabs = {R.id.tab_home, R.id.tab_service, R.id.tab_xiang, R.id.tab_mine};
        ViewGroup content = main.findViewById(R.id.main_content);
        assertEquals(4, content.getChildCount());
        // The order 0, 3, 1, 2, 0 visits every tab and returns to the first. After each click
        // exactly one tab is selected and only its page is visible, with the other three GONE,
        // while all four pages stay in main_content.
        for (int shown : new int[]{0, 3, 1, 2, 0}) {
            click(main, tabs[shown]);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < 4; i++) {
                assertEquals(i == shown, main.findViewById(tabs[i]).isSelected());
                assertEquals(i == shown ? View.VISIBLE : View.GONE, content.getChildAt(i).getVisibility());
            }
        }

        // The first press only shows the press-again toast and leaves the activity running; the
        // second press, right after it, finishes it.
        CustomToast.canToast = true;
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void badgeIsHiddenAtZeroAndStopsAt99() {
        loginAs(newUser());
        MainActivity main = open(MainActivity.class);
        // A user with no bids: once the stored count reads 0, the badge must be GONE.
        await(() -> "0".equals(AssShPref.getUnRead(app())));
        assertEquals(View.GONE, main.findViewById(R.id.msg_num).getVisibility());

        User many = loginAs(newUser());
        // A second, fresh user with 100 bids: the stored count reads 100, but the badge text is
        // capped at 99.
        bidsFor(many, 100);
        main = open(MainActivity.class);
        TextView badge = main.findViewById(R.id.msg_num);
        await(() -> "100".equals(AssShPref.getUnRead(app())));
        assertEquals("99", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
    }
}
