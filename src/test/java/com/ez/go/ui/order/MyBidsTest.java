/*
 * Checks the seller's bid list on OrderStatusActivity, which is reached from the service tab's
 * menu. Three purchases give one bid in each state: won and paid, lost to another seller, and
 * still open. The all tab shows the three bids with their markers, and each status tab shows one.
 * The won bid's detail carries the buyer's address and leads to the shipping form, whose fields
 * are refused in order until it ships. Last, pulling the list to refresh must end, both with a
 * normal answer and with an error answer.
 */
package com.ez.go.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.ez.go.R;
import com.ez.go.ui.ezgo.MainActivity;
import com.ez.go.utils.CustomToast;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.time.Duration;

import org.junit.Test;

/** 订单 > 我的投标状态 - tabs by bid status, a won bid's detail, 填写物流 ships the order. */
public class MyBidsTest extends OrderCase {

    @Test
    public void listsBidsByStatusAndShipsTheWonOne() {
        User seller = loginAs(newUser()), winner = newUser();
        User b1 = newUser(), b2 = newUser(), b3 = newUser();
        String won = publish(b1, "W1", 1);
        // b1 buys the seller's bid, so that bid is won; on lost, b2 buys the other seller's bid.
        buyAndPay(b1, won, bid(seller, won, "117", "117", "17"));
        String lost = publish(b2, "L2", 1);
        bid(seller, lost, "99", "99", "0");
        buyAndPay(b2, lost, bid(winner, lost, "98", "98", "0"));
        String open = publish(b3, "O3", 1);
        bid(seller, open, "50", "50", "0");

        MainActivity main = open(MainActivity.class);
        click(main, R.id.tab_service);
        ((ListView) main.findViewById(R.id.my_info_list)).performItemClick(null, 1, 1);
        OrderStatusActivity screen = follow(OrderStatusActivity.class);

        ListView all = tabList(screen, 3);
        // The all tab lists the open, lost and won bids in this order.
        View openRow = row(all, 0), lostRow = row(all, 1), wonRow = row(all, 2);
        assertEquals("采购单：O3等1件商品", text(openRow, R.id.show_content));
        assertEquals("发布人：" + b3.name, text(openRow, R.id.show_name));
        assertEquals(View.GONE, openRow.findViewById(R.id.unpass_layout).getVisibility());
        assertEquals(View.VISIBLE, lostRow.findViewById(R.id.pass_img).getVisibility());
        assertEquals("订单编号：" + won, text(wonRow, R.id.show_order_num));
        assertEquals(View.VISIBLE, wonRow.findViewById(R.id.unpass_layout).getVisibility());
        // Tabs 1 to 3 each hold one bid: open, won and lost.
        String[] tabs = {open, won, lost};
        for (int i = 1; i <= 3; i++) {
            tab(screen, i);
            assertEquals("订单编号：" + tabs[i - 1], text(row(tabList(screen, 1), 0), R.id.show_order_num));
        }

        tab(screen, 0);
        row(tabList(screen, 3), 2).performClick();
        InputDetailActivity detail = follow(InputDetailActivity.class);
        awaitText(detail.findViewById(R.id.order_id), "订单编号：" + won);
        assertEquals("联系电话：" + b1.phone, text(detail, R.id.order_contact));
        // The address and recipient are the ones buyAndPay sent with configBuy.
        assertEquals("详细地址　　北京路2号", text(detail, R.id.address));
        assertEquals("收件人　　　张三", text(detail, R.id.accepter));
        // 总额 is the sum less the tax: 117 − 17 = 100.00.
        assertEquals("总额：100.00  税额：17.00", text(detail, R.id.seperate_money));
        assertEquals("填写物流", text(detail, R.id.getting_text));
        click(detail, R.id.getting_btn);

        ExpInputActivity exp = follow(ExpInputActivity.class);
        int[] fields = {R.id.exp_num, R.id.exp_firm, R.id.exp_phone};
        String[] values = {"SF200", "顺丰", "95338"}, missing = {"快递单号不能为空", "快递公司不能为空", "联系电话不能为空"};
        // Each commit refuses the first empty field, which is filled before the next try, so the
        // number, company and phone are checked in that order.
        for (int i = 0; i < 3; i++) {
            CustomToast.canToast = true;
            click(exp, R.id.commit);
            awaitToast(missing[i]);
            type(exp, fields[i], values[i]);
        }
        CustomToast.canToast = true;
        click(exp, R.id.commit);
        awaitToast("发货成功");
        // One second on the main looper lets both screens finish after the toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(exp.isFinishing() && detail.isFinishing());
        // Shipping moves the purchase to status 9 and stores the express number the buyer sees.
        assertEquals("9", detail(seller, won).get("status").getAsString());
        assertEquals("SF200", detail(b1, won).get("expressNumber").getAsString());

        // pulled again: the rows go before the answer comes, and a frame may come first
        PtrFrameLayout ptr = page(screen).findViewById(R.id.item_ptr_layout);
        ListView again = list(screen);
        ptr.autoRefresh();
        relayout(again);
        settle(() -> !ptr.isRefreshing() && rows(again) == 3);
        // When the answer is an error page, the pull must still stop refreshing.
        answering("<html>502 Bad Gateway</html>", () -> {
            ptr.autoRefresh();
            settle(() -> !ptr.isRefreshing());
        });
    }
}
