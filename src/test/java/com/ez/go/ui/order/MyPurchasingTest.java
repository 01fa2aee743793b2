/*
 * Checks the buyer's purchase list on MyPurchasingOrderActivity, which is reached from row 0 of
 * the service tab's menu. The buyer has one purchase with a bid, one without bids and one bought
 * and paid. The test reads each row's status, text and delete button, the rows of each tab, and
 * the empty text. It then deletes a purchase after confirming. After another purchase is deleted
 * through the backend, it pulls to refresh until the tab empties, and repeats the pull with an
 * error answer.
 */
package com.ez.go.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.ez.go.R;
import com.ez.go.ui.ezgo.MainActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;

/** 订单 > 我的采购单 - tabs by status, a row per purchase, delete a bidding one after confirm. */
public class MyPurchasingTest extends OrderCase {

    @Test
    public void listsPurchasesByStatusAndDeletesABiddingOne() {
        User buyer = loginAs(newUser()), seller = newUser();
        String bidding = publish(buyer, "A1", 1);
        bid(seller, bidding, "50", "50", "0");
        // Two invoice types give two products, shown as 等2件商品.
        String spare = publish(buyer, "B2", 1, 3);
        // With shipped false, the purchase is bought and paid at 117 but not shipped.
        String paid = order(buyer, seller, false);

        MainActivity main = open(MainActivity.class);
        click(main, R.id.tab_service);
        ListView menu = main.findViewById(R.id.my_info_list);
        menu.performItemClick(null, 0, 0);
        MyPurchasingOrderActivity screen = follow(MyPurchasingOrderActivity.class);

        ListView all = tabList(screen, 3);
        View paidRow = row(all, 0), spareRow = row(all, 1), biddingRow = row(all, 2);
        assertEquals("已付款", text(paidRow, R.id.purchasing_status));
        assertEquals("订单报价：117.00元", text(paidRow, R.id.purchasing_name));
        assertEquals("订单编号：" + paid, text(paidRow, R.id.purchasing_num));
        // A paid purchase has no delete button shown.
        assertEquals(View.GONE, paidRow.findViewById(R.id.order_delete).getVisibility());
        assertEquals("选标中", text(biddingRow, R.id.purchasing_status));
        assertEquals("已有1人报价", text(biddingRow, R.id.id_or_num));
        assertEquals("采购单：A1等1件商品", text(biddingRow, R.id.purchasing_name));
        assertEquals("采购单：B2等2件商品", text(spareRow, R.id.purchasing_name));

        // Tab 1 holds the bidding purchase and the spare one, tab 2 the paid one, and tab 4 none.
        tab(screen, 1);
        ListView biddingTab = tabList(screen, 2);
        assertEquals("订单编号：" + bidding, text(row(biddingTab, 1), R.id.purchasing_num));
        tab(screen, 2);
        assertEquals("订单编号：" + paid, text(row(tabList(screen, 1), 0), R.id.purchasing_num));
        tab(screen, 4);
        awaitEmptyTab(screen, "暂无相关采购单");
        tab(screen, 0);

        all = tabList(screen, 3);
        // Deleting the spare purchase needs the dialog confirmed; the list then drops to two rows,
        // and the bidding purchase moves up to row 1.
        row(all, 1).findViewById(R.id.order_delete).performClick();
        confirmDialog();
        awaitToast("采购单删除成功");
        assertEquals(2, rows(all));
        assertEquals("订单编号：" + bidding, text(row(all, 1), R.id.purchasing_num));
        assertTrue(call("serverPurchaseAction!myPurchaseList", "token", buyer.token).toString().indexOf(spare) < 0);

        // the last bidding one is deleted elsewhere: pulled again, its tab empties and tells so
        tab(screen, 1);
        // The test waits for the tab's list to load before keeping it, since the pull below must
        // empty this same list.
        await(() -> list(screen) != null && rows(list(screen)) > 0);
        ListView biddingOnly = list(screen);
        ok(call("serverPurchaseAction!delPurchase", "token", buyer.token, "purchaseId", bidding));
        PtrFrameLayout ptr = page(screen).findViewById(R.id.item_ptr_layout);
        ptr.autoRefresh();
        // After the pull, the kept list has no rows and the tab shows its empty text.
        settle(() -> !ptr.isRefreshing());
        assertEquals(0, rows(biddingOnly));
        awaitEmptyTab(screen, "暂无相关采购单");
        // An error page as the answer must still end the refresh.
        answering("<html>502 Bad Gateway</html>", () -> {
            ptr.autoRefresh();
            settle(() -> !ptr.isRefreshing());
        });
    }
}
