/*
 * Follows a buyer's purchase end to end through the screens, with setup and checks made straight
 * against the backend. Two sellers bid on a two-product purchase, and the quote list and a quote's
 * detail show the cheaper bid, which is then deleted. The remaining bid is bought: one address is
 * added on screen and a second through the backend, and the tapped address is what the server
 * records once the pay screen opens. Payment fails and leaves the status as it was. After the
 * chosen address is deleted elsewhere the remaining one is sent, and finally the purchase is
 * deleted.
 */
package com.ez.go.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ez.go.R;
import com.ez.go.alipay.OnlinePayActivity;
import com.ez.go.ui.tab_my.AddInputActivity;
import com.ez.go.ui.tab_my.AddressManageActivity;
import com.ez.go.utils.CustomToast;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The quotes on my purchase, a quote's detail, buying it with an address, paying (unpaid), deleting. */
public class BuyTest extends OrderCase {

    @Test
    public void quotesDetailDeleteBidBuyWithAddressPayFailsDeletePurchase() {
        User buyer = loginAs(newUser()), first = newUser(), second = newUser();
        // Invoice types 1 and 3 give two products, one per type, so the detail shows both invoice
        // sections.
        String pid = publish(buyer, "C3", 1, 3);
        // Each bid quotes both products at the same price; sum and tax are passed on as given.
        String kept = bid(first, pid, "100", "234", "34");
        String dropped = bid(second, pid, "90", "210.6", "30.6");

        MyPurchasingOrderActivity mine = open(MyPurchasingOrderActivity.class);
        // The purchase's button starts the quote list; that intent is kept in toList so the list
        // can be reopened later.
        row(tabList(mine, 1), 0).findViewById(R.id.purchasing_btn).performClick();
        Intent toList = started();
        OrderInputListActivity quotes = open(OrderInputListActivity.class, toList);
        ListView list = quotes.findViewById(R.id.order_list);
        await(() -> rows(list) == 2);
        // The 90 bid is listed first, and its sum of 210.6 is shown with two decimals.
        assertEquals(second.name, text(row(list, 0), R.id.showid));
        assertEquals("210.60", text(row(list, 0), R.id.show_money));
        assertEquals(first.name, text(row(list, 1), R.id.showid));

        list.performItemClick(row(list, 0), 0, 0);
        InputDetailActivity detail = follow(InputDetailActivity.class);
        assertEquals(second.name, text(detail, R.id.seller_id));
        // 180.00 is the sum less the tax, 210.60 − 30.60, which also equals 90 × 2 products.
        assertEquals("总额：180.00  税额：30.60", text(detail, R.id.seperate_money));
        assertEquals("合计：210.60", text(detail, R.id.total_money));
        awaitText(detail.findViewById(R.id.contact_and_time), "联系电话：" + second.phone);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.normal_piao_layout).getVisibility());
        assertEquals("单位\n甲公司", text(detail, R.id.normal_piao_firm));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.zhengzhi_piao).getVisibility());
        assertEquals("乙公司", text(detail, R.id.firm_name));
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.goods_list)).getChildCount());
        // The toolbar's right button deletes this bid once the dialog is confirmed; the detail
        // then finishes and the bid id is gone from the server's bid list.
        click(detail, com.compat.R.id.tool_right);
        confirmDialog();
        await(detail::isFinishing);
        assertFalse(call("serverBidAction!purchaseBidList", "token", buyer.token, "purchaseId", pid)
                .toString().contains(dropped));

        // Reopening with the same intent loads the list again, now with only the first seller's
        // bid.
        quotes = open(OrderInputListActivity.class, toList);
        ListView left = quotes.findViewById(R.id.order_list);
        await(() -> rows(left) == 1);
        left.performItemClick(row(left, 0), 0, 0);
        detail = follow(InputDetailActivity.class);
        awaitText(detail.findViewById(R.id.contact_and_time), "联系电话：" + first.phone);
        click(detail, R.id.getting_btn);

        // The address screen is built through a controller so that pause and resume can later make
        // it reload after backend changes.
        ActivityController<AddressManageActivity> c = Robolectric.buildActivity(AddressManageActivity.class, started()).setup();
        AddressManageActivity address = c.get();
        ViewGroup addresses = address.findViewById(R.id.address_list);
        click(address, R.id.generate_btn);
        // With no address yet, generating is refused.
        awaitToast("地址不能为空");
        click(address, R.id.add);
        AddInputActivity add = follow(AddInputActivity.class);
        // Here exp_num takes the address, exp_firm the phone and exp_phone the name; the server
        // later records 李四 at 南京路3号.
        type(add, R.id.exp_num, "南京路3号");
        type(add, R.id.exp_firm, "13700000000");
        type(add, R.id.exp_phone, "李四");
        CustomToast.canToast = true;
        click(add, R.id.commit);
        awaitToast("地址添加成功");
        // A second address is added outside the screen, and it appears only after pause and
        // resume.
        ok(call("serverUserAction!addAddress", "token", buyer.token, "addressee", "王五",
                "detailAddressTel", "13600000000", "detailAddressContext", "淮海路4号"));
        c.pause().resume();
        await(() -> addresses.getChildCount() == 2);
        // Tapping a row marks it with line1 and clears the mark on the other row.
        addresses.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, addresses.getChildAt(1).findViewById(R.id.line1).getVisibility());
        assertEquals(View.GONE, addresses.getChildAt(0).findViewById(R.id.line1).getVisibility());
        click(address, R.id.generate_btn);

        // The pay screen is started after generate returns, so the test waits for its intent.
        await(() -> shadowOf(app()).peekNextStartedActivity() != null);
        OnlinePayActivity pay = follow(OnlinePayActivity.class);
        // The bid detail now carries the tapped address, which is the one added on screen.
        JsonObject chosen = ok(call("serverBidAction!mybidDetail", "token", buyer.token, "purchaseId", pid, "bidId", kept))
                .getAsJsonObject("data");
        assertEquals("李四", chosen.get("addressee").getAsString());
        assertEquals("南京路3号", chosen.get("detailAddressContext").getAsString());
        CustomToast.canToast = true;
        click(pay, R.id.generate_btn);
        awaitToast("支付失败");
        // The failed payment leaves the purchase at status 3.
        assertEquals("3", detail(buyer, pid).get("status").getAsString());

        // the chosen last address is deleted elsewhere: back here the first is marked, taps and is sent
        String li = ok(call("serverUserAction!showAddress", "token", buyer.token)).getAsJsonArray("data").get(1)
                .getAsJsonObject().get("detailAddressId").getAsString();
        // data[1] is the address just chosen; deleting it through the backend leaves only 王五.
        ok(call("serverUserAction!delAddress", "token", buyer.token, "detailAddressId", li));
        c.pause().resume();
        await(() -> addresses.getChildCount() == 1);
        // After the reload, the single remaining row is already marked.
        assertEquals(View.VISIBLE, addresses.getChildAt(0).findViewById(R.id.line1).getVisibility());
        addresses.getChildAt(0).performClick();
        click(address, R.id.generate_btn);
        await(() -> shadowOf(app()).peekNextStartedActivity() != null);
        follow(OnlinePayActivity.class);
        // Sending again records the remaining address on the bid.
        assertEquals("王五", ok(call("serverBidAction!mybidDetail", "token", buyer.token, "purchaseId", pid, "bidId", kept))
                .getAsJsonObject("data").get("addressee").getAsString());

        CustomToast.canToast = true;
        quotes = open(OrderInputListActivity.class, toList);
        // On the quote list, the toolbar's right button deletes the whole purchase, whose id must
        // then be absent from the buyer's list.
        click(quotes, com.compat.R.id.tool_right);
        awaitToast("订单删除成功");
        assertTrue(call("serverPurchaseAction!myPurchaseList", "token", buyer.token).toString().indexOf(pid) < 0);
    }
}
