/*
 * Tests the messages tab, the third page of main_content. It covers the list of bid notices and
 * its paging, the unread marks, the unread count stored in AssShPref, the tab badge and title, and
 * the path from a notice to its purchase order. bidsOnPurchases fills the buyer's inbox through
 * direct server calls. The list, rows, unreadMark and title helpers read the tab's views from the
 * main activity.
 */
package com.ez.go.ui.ezgo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ez.go.AppCase;
import com.ez.go.R;
import com.ez.go.app.AssShPref;
import com.ez.go.ui.ezgo.MainActivity;
import com.ez.go.ui.order.CustomServiceActivity;
import com.ez.go.ui.order.MyPurchasingOrderDetailActivity;
import com.ez.go.utils.Constant;
import com.widget.LoadMoreListView;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class MessagesTest extends AppCase {

    /** The buyer publishes n purchases and the bidder bids on each: n unread messages for the buyer. */
    static List<String> bidsOnPurchases(User buyer, User bidder, int n) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            String pid = call("serverPurchaseAction!addPurchase", "token", buyer.token, "purchase",
                    "{\"productList\":[{\"productodel\":\"M" + i + "\",\"unit\":\"1\",\"invoiceType\":0}]}")
                    .getAsJsonObject("data").get("purchaseId").getAsString();
            String product = call("serverPurchaseAction!purchaseDetail", "token", bidder.token, "purchaseId", pid)
                    .getAsJsonObject("data").getAsJsonArray("productList").get(0).getAsJsonObject()
                    .get("productId").getAsString();
            call("serverBidAction!bidOrder", "token", bidder.token, "purchaseId", pid, "goodsQuotes",
                    "{\"productList\":[{\"productId\":\"" + product + "\",\"quote\":\"10\"}]}",
                    "biderPhone", bidder.phone, "sumMoney", "10", "revenueMoney", "0");
            ids.add(pid);
        }
        return ids;
    }

    /** The 消息 tab's list (its fragment's view is the third in main_content). */
    static LoadMoreListView list(MainActivity main) {
        return ((ViewGroup) main.findViewById(R.id.main_content)).getChildAt(Constant.TAB_XIANG).findViewById(R.id.load_list);
    }

    static String title(MainActivity main) {
        View page = ((ViewGroup) main.findViewById(R.id.main_content)).getChildAt(Constant.TAB_XIANG);
        return ((TextView) page.findViewById(R.id.sort)).getText().toString();
    }

    /**
     * Unwraps the HeaderViewListAdapter so counts and positions cover only the message rows,
     * without the footer.
     */
    static ListAdapter rows(LoadMoreListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /**
     * Builds a fresh row view for the position and returns the visibility of its unread mark.
     */
    static int unreadMark(LoadMoreListView list, int position) {
        return rows(list).getView(position, null, list).findViewById(R.id.isRead).getVisibility();
    }

    static String unreadOnServer(User u) {
        return call("serverMessageAction!getMessageCount", "token", u.token).get("data").getAsString();
    }

    @Test
    public void listsPagesMarksReadAndOpensTheOrder() {
        User buyer = loginAs(newUser()), bidder = newUser();
        List<String> ids = bidsOnPurchases(buyer, bidder, 21);
        MainActivity main = open(MainActivity.class);
        TextView badge = main.findViewById(R.id.msg_num);
        awaitText(badge, "21");
        LoadMoreListView f = list(main);
        // The tab's first page of 20 arrives while another tab is shown; the 21st message can only
        // come through load-more.
        await(() -> rows(f).getCount() == 20);

        click(main, R.id.tab_xiang);
        main.getSupportFragmentManager().executePendingTransactions();
        relayout(f); // shown again: the list reloads, and a frame may come before the answer
        await(() -> rows(f).getCount() == 20);
        assertEquals(View.VISIBLE, unreadMark(f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // With the second-to-last position selected, the footer is the last visible item. The idle
        // scroll state reported next brings in the 21st row.
        f.setSelection(f.getCount() - 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(f.getCount() - 1, f.getLastVisiblePosition());
        f.onScrollStateChanged(f, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        await(() -> rows(f).getCount() == 21);

        // Tapping the newest message marks only that row read, and the badge, the tab title and
        // the server count all drop from 21 to 20.
        f.performItemClick(null, 0, 0);
        assertEquals(View.GONE, unreadMark(f, 0));
        assertEquals(View.VISIBLE, unreadMark(f, 1));
        assertEquals("20", badge.getText().toString());
        assertEquals("消息(20)", title(main));
        await(() -> "20".equals(unreadOnServer(buyer)));

        Intent detail = started();
        CustomServiceActivity service = open(CustomServiceActivity.class, detail);
        assertEquals("新的报价", ((TextView) service.findViewById(R.id.seller_id)).getText().toString());
        String contact = ((TextView) service.findViewById(R.id.contact_and_time)).getText().toString();
        // The first row is the newest purchase, ids.get(20), so the list shows newest first.
        assertTrue(contact, contact.contains(bidder.phone) && contact.contains(ids.get(20)));
        click(service, R.id.order_detail);
        Intent order = started();
        assertEquals(MyPurchasingOrderDetailActivity.class.getName(), order.getComponent().getClassName());
        // The order screen is started with the purchase id alone and the justId flag set.
        assertEquals(ids.get(20), order.getStringExtra("purchaseId"));
        assertTrue(order.getBooleanExtra("justId", false));
    }

    @Test
    public void unreadCountNeverDropsBelowZeroAndTheBadgeStopsAt99() {
        User buyer = loginAs(newUser());
        bidsOnPurchases(buyer, newUser(), 4);
        MainActivity main = open(MainActivity.class);
        TextView badge = main.findViewById(R.id.msg_num);
        awaitText(badge, "4");
        LoadMoreListView f = list(main);
        await(() -> rows(f).getCount() == 4);

        // The stored count is overwritten so the arithmetic can be tested on its own. The first
        // tap turns 150 into 149; the badge caps at 99 while the title shows 149. Tapping an
        // already read row changes nothing.
        AssShPref.putUnRead(app(), "150");
        f.performItemClick(null, 0, 0);
        assertEquals("149", AssShPref.getUnRead(app()));
        assertEquals("99", badge.getText().toString());
        assertEquals("消息(149)", title(main));
        f.performItemClick(null, 0, 0);
        assertEquals("149", AssShPref.getUnRead(app()));

        // At 1, a tap reaches 0, which hides the badge and empties the title. Further taps at 0
        // stay at 0, and an empty stored value also ends as 0.
        AssShPref.putUnRead(app(), "1");
        f.performItemClick(null, 1, 1);
        assertEquals("0", AssShPref.getUnRead(app()));
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals("", title(main));
        f.performItemClick(null, 2, 2);
        assertEquals("0", AssShPref.getUnRead(app()));
        AssShPref.putUnRead(app(), "");
        f.performItemClick(null, 3, 3);
        assertEquals("0", AssShPref.getUnRead(app()));
        assertEquals(View.GONE, badge.getVisibility());
    }
}
