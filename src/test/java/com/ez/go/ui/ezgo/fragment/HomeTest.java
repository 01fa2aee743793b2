/*
 * Exercises the home tab's purchase list against the stub server. It covers newest-first order,
 * the city filter behind the 筛选 button, paging by twenty with load-more and pull-to-refresh, and
 * how the list behaves for an empty city and for a broken answer. openHome stores the main
 * activity, the home page, its list and its refresh layout in fields that every other helper
 * reads, so it must run first in each test. serverPage fetches a page straight from the server, so
 * the shown rows can be compared with it.
 */
package com.ez.go.ui.ezgo.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.ez.go.AppCase;
import com.ez.go.R;
import com.ez.go.entity.PurchasingOrderBean;
import com.ez.go.ui.ezgo.CityActivity;
import com.ez.go.ui.ezgo.MainActivity;
import com.ez.go.ui.ezgo.PurchasingDetailsActivity;
import com.google.gson.JsonElement;
import com.widget.LoadMoreListView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class HomeTest extends AppCase {

    private MainActivity main;
    private View home;
    private LoadMoreListView list;
    private PtrFrameLayout ptr;

    private void openHome(User viewer) {
        loginAs(viewer);
        main = open(MainActivity.class);
        home = ((ViewGroup) main.findViewById(R.id.main_content)).getChildAt(0);
        list = home.findViewById(R.id.load_list);
        ptr = home.findViewById(R.id.refresh_layotut);
        await(() -> ids().size() > 0);
    }

    /**
     * Purchase ids of the shown rows in list order, leaving out the list's footer views.
     */
    private List<String> ids() {
        List<String> r = new ArrayList<>();
        for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) {
            r.add(((PurchasingOrderBean) list.getItemAtPosition(i)).getPurchaseId());
        }
        return r;
    }

    /** Taps 筛选, picks the city in the city list and waits until the list was reloaded. */
    private void filter(String city, String first) {
        home.findViewById(R.id.sort).performClick();
        Intent request = started();
        assertEquals(CityActivity.class.getName(), request.getComponent().getClassName());
        pickCity(main, request, city);
        // The reload counts as done only when the refresh has stopped and the expected purchase is
        // at the top.
        settle(() -> !ptr.isRefreshing() && ids().get(0).equals(first));
    }

    /**
     * Selects the second-to-last position, the last purchase row before the footer. It then
     * reports an idle scroll state by hand, because setSelection alone does not produce one.
     */
    private void scrollToEnd() {
        list.setSelection(list.getCount() - 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /**
     * Simulates a 400-pixel finger drag down, from y 100 to 500 in steps of 20, after first
     * putting the list at its top.
     */
    private void pullDown() {
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 120; y <= 500; y += 20) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 500, 0));
    }

    private static List<String> serverPage(User u, String cityId, int pageNo) {
        List<String> r = new ArrayList<>();
        for (JsonElement e : call("serverPurchaseAction!purchaseList", "token", u.token, "cityId", cityId,
                "pageNo", String.valueOf(pageNo), "pageSize", "20").getAsJsonArray("data")) {
            r.add(e.getAsJsonObject().get("purchaseId").getAsString());
        }
        return r;
    }

    @Test
    public void listsPurchasesFiltersByCityAndOpensARow() {
        User buyer = newUser();
        String inZhengzhou = purchase(buyer, "410100", "HZ", 0), anywhere = purchase(buyer, "", "HA", 0);
        openHome(newUser());
        // The purchase without a city was created last and comes first, so the list is newest
        // first. The one made with city id 410100 shows 郑州 in its row.
        assertEquals(anywhere, ids().get(0));
        assertEquals(inZhengzhou, ids().get(1));
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("采购单:HZ等1件商品", ((TextView) row.findViewById(R.id.show_content)).getText().toString());
        assertEquals("郑州", ((TextView) row.findViewById(R.id.show_loc_info)).getText().toString());

        filter("郑州", inZhengzhou);
        TextView sort = home.findViewById(R.id.sort);
        assertEquals("郑州", sort.getText().toString());
        for (int i = 0; i < ids().size(); i++) {
            assertEquals("郑州", ((PurchasingOrderBean) list.getItemAtPosition(i)).getBuyCity());
        }

        // a city without purchases: the refresh empties the list, which stays whole when laid out again
        home.findViewById(R.id.sort).performClick();
        pickCity(main, started(), "重庆");
        settle(() -> !ptr.isRefreshing());
        relayout(list);
        assertEquals(0, ids().size());
        assertEquals("暂无相关采购单", ((TextView) home.findViewById(com.compat.R.id.on_nodate_text)).getText().toString());

        // Choosing 全部 drops the filter: the label goes back to 筛选 and the newest purchase is first
        // again.
        filter("全部", anywhere);
        assertEquals("筛选", sort.getText().toString());

        list.performItemClick(null, 1, 1);
        Intent next = started();
        assertEquals(PurchasingDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The tapped row's bean goes to the details screen as the serializable extra data.
        assertEquals(inZhengzhou, ((PurchasingOrderBean) next.getSerializableExtra("data")).getPurchaseId());
    }

    @Test
    public void pagesOfTwentyLoadMoreAppendsAndPullToRefreshStartsOver() throws Exception {
        User buyer = newUser();
        for (int i = 0; i < 25; i++) {
            purchase(buyer, "330700", "Y" + i, 0);
        }
        // If the city's total is a multiple of 20, one more purchase is added so the last page is
        // short. For example, 40 becomes 41, read as pages of 20, 20 and 1.
        if (call("serverPurchaseAction!purchaseList", "token", buyer.token, "cityId", "330700")
                .getAsJsonArray("data").size() % 20 == 0) {
            purchase(buyer, "330700", "Y", 0);
        }
        int total = call("serverPurchaseAction!purchaseList", "token", buyer.token, "cityId", "330700")
                .getAsJsonArray("data").size();
        openHome(buyer);
        filter("义乌", serverPage(buyer, "330700", 1).get(0));
        assertEquals(serverPage(buyer, "330700", 1), ids());

        // Each pass scrolls to the end, waits for the list to grow and checks that exactly the
        // server's next page was appended, in order.
        for (int page = 2; ids().size() < total; page++) {
            int before = ids().size();
            scrollToEnd();
            await(() -> ids().size() > before);
            assertEquals(serverPage(buyer, "330700", page), ids().subList(before, ids().size()));
        }
        assertEquals(total, ids().size());

        String newest = purchase(buyer, "330700", "YN", 0);
        scrollToEnd();
        // About 400 ms of alternating main-looper idling and real sleeps gives any load-more
        // answer time to land. The count must still not change, because the last page was short.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("a short page ends loading more", total, ids().size());

        // Pull-to-refresh starts over: the new purchase leads, the rows equal page 1 again, and
        // load-more then appends page 2 from index 20.
        pullDown();
        settle(() -> !ptr.isRefreshing() && ids().get(0).equals(newest));
        assertEquals(serverPage(buyer, "330700", 1), ids());
        scrollToEnd();
        await(() -> ids().size() > 20);
        assertEquals(serverPage(buyer, "330700", 2), ids().subList(20, ids().size()));

        // an error page in place of the list: the refresh ends and the rows stay
        List<String> shown = ids();
        answering("<html>502 Bad Gateway</html>", () -> {
            pullDown();
            settle(() -> !ptr.isRefreshing());
        });
        assertEquals(shown, ids());
    }
}
