/*
 * Reaches the return-order list through the main screen's service tab and checks its status tabs
 * against three orders put into different return states by server calls. The all tab lists them in
 * reverse order of creation, while tabs 1 to 3 hold one order each. The last part changes an order
 * on the server and pulls to refresh, expecting the unhandled tab to empty and show its empty
 * text.
 */
package com.ez.go.ui.order;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.ez.go.R;
import com.ez.go.ui.ezgo.MainActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;

/** 订单 > 退换货订单 - tabs by return status; a row opens the order detail. */
public class ReturnOrdersTest extends OrderCase {

    @Test
    public void listsReturnsByStatusAndOpensTheOrder() {
        User buyer = loginAs(newUser()), seller = newUser();
        // asked only requests a return; taking and refunded are both agreed with type 1, taking
        // made with true and refunded with false.
        String asked = order(buyer, seller, false), taking = order(buyer, seller, true), refunded = order(buyer, seller, false);
        ok(call("serverFlowAction!refundOrRetrun", "token", buyer.token, "purchaseId", asked, "flowStatus", "1"));
        ok(call("serverFlowAction!refundOrRetrun", "token", buyer.token, "purchaseId", taking, "flowStatus", "1"));
        ok(call("serverConfigAction!configReturn", "token", seller.token, "purchaseId", taking, "type", "1"));
        ok(call("serverFlowAction!refundOrRetrun", "token", buyer.token, "purchaseId", refunded, "flowStatus", "1"));
        ok(call("serverConfigAction!configReturn", "token", seller.token, "purchaseId", refunded, "type", "1"));

        MainActivity main = open(MainActivity.class);
        // In the service tab, item 2 of the menu (as both position and id) opens the return list.
        click(main, R.id.tab_service);
        ((ListView) main.findViewById(R.id.my_info_list)).performItemClick(null, 2, 2);
        ReturnOrderListActivity screen = follow(ReturnOrderListActivity.class);

        // Tab 3 lists all three orders; refunded, created last, is its first row.
        ListView all = tabList(screen, 3);
        String[] ids = {refunded, taking, asked}, states = {"已完成", "处理中", "未处理"};
        for (int i = 0; i < 3; i++) {
            View row = row(all, i);
            assertEquals("订单编号：" + ids[i], text(row, R.id.purchasing_num));
            assertEquals(states[i], text(row, R.id.purchasing_status));
            assertEquals("卖家电话：" + seller.phone, text(row, R.id.purchasing_name));
        }
        assertEquals("M" + seller.phone + "等1件商品", text(row(all, 0), R.id.id_or_num));
        // Tab i shows ids[3 - i]; for example, i = 1 gives ids[2], the unhandled asked order.
        for (int i = 1; i <= 3; i++) {
            tab(screen, i);
            assertEquals("订单编号：" + ids[3 - i], text(row(tabList(screen, 1), 0), R.id.purchasing_num));
        }

        // list(screen) is the current tab's list, tab 3 after the loop, so its first row is the
        // refunded order.
        row(list(screen), 0).findViewById(R.id.order_detail).performClick();
        MyPurchasingOrderDetailActivity detail = follow(MyPurchasingOrderDetailActivity.class);
        awaitShown(detail, R.id.flow_status_img);
        assertEquals("卖家ID:" + seller.userId, text(detail, R.id.seller_id));
        assertEquals(refunded, text(detail, com.compat.R.id.tool_title));

        // the unhandled one is taken on elsewhere: pulled again, its tab empties and tells so
        tab(screen, 1);
        // The unhandled tab must have loaded its one row before the server changes the order, or
        // the later empty check would prove nothing.
        await(() -> list(screen) != null && rows(list(screen)) == 1);
        ok(call("serverConfigAction!configReturn", "token", seller.token, "purchaseId", asked, "type", "1"));
        PtrFrameLayout ptr = page(screen).findViewById(R.id.item_ptr_layout);
        // Once the seller has agreed, a pull to refresh reloads the tab, and the order is no
        // longer unhandled.
        ptr.autoRefresh();
        settle(() -> !ptr.isRefreshing());
        assertEquals(0, rows(list(screen)));
        awaitEmptyTab(screen, "暂无相关退换货订单");
    }
}
