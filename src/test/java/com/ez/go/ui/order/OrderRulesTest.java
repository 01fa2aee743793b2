/*
 * Checks the branches the order screens and the backend take for each role and order state,
 * instead of whole journeys. Orders are put into their states directly through server calls
 * (refundOrRetrun, configReturn, finishOrder). Detail screens are then opened as buyer, as seller
 * or as an unrelated bidder, and their buttons, labels and flow images are compared. The won-bid
 * test matches each of the seller's bids back to its order by purchase id. The last test opens
 * screens first, changes the order on the server behind them, and expects each stale action to be
 * refused with a toast.
 */
package com.ez.go.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.ez.go.R;
import com.ez.go.entity.InputListEntity;
import com.ez.go.entity.MyOrderStatusEntity;
import com.ez.go.entity.MyPurchasingEntity;
import com.ez.go.ui.tab_my.AddressManageActivity;
import com.ez.go.utils.CustomToast;
import com.google.gson.Gson;

import org.junit.Test;

/** The branches the order jobs rest on: buttons per role and state, and what the backend refuses. */
public class OrderRulesTest extends OrderCase {

    /**
     * ImageView gives no resource id back, so the shadow of its drawable tells which resource it
     * was created from.
     */
    static int image(MyPurchasingOrderDetailActivity d) {
        return shadowOf(((ImageView) d.findViewById(R.id.flow_status_img)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void detailButtonsFollowRoleAndState() {
        User buyer = newUser(), seller = newUser(), loser = newUser();
        // This purchase has a bid from loser but no order, and its detail hides both the bottom
        // and head layouts.
        String bidding = publish(buyer, "N1", 1);
        bid(loser, bidding, "10", "10", "0");
        // Orders ending in 6 are made with false and those ending in 9 with true; plain6 is left
        // untouched, refused9 is refused by the seller with type 2, and done is finished by the
        // buyer.
        String asked6 = order(buyer, seller, false), asked9 = order(buyer, seller, true);
        String plain6 = order(buyer, seller, false), refused9 = order(buyer, seller, true), done = order(buyer, seller, true);
        // The same flowStatus "1" request gives different images on the two kinds of order, flow1
        // for asked6 and flow4 for asked9.
        for (String pid : new String[]{asked6, asked9, refused9})
            ok(call("serverFlowAction!refundOrRetrun", "token", buyer.token, "purchaseId", pid, "flowStatus", "1"));
        ok(call("serverConfigAction!configReturn", "token", seller.token, "purchaseId", refused9, "type", "2"));
        ok(call("serverConfigAction!finishOrder", "token", buyer.token, "purchaseId", done));

        loginAs(buyer);
        MyPurchasingOrderDetailActivity d = orderDetail(bidding, null);
        await(() -> d.findViewById(R.id.layout_bottom).getVisibility() == View.GONE);
        assertEquals(View.GONE, d.findViewById(R.id.head_layout).getVisibility());
        // While the request waits for a check, the buyer's asked9 detail hides accepte_layout.
        MyPurchasingOrderDetailActivity a6 = orderDetail(asked6, null), a9 = orderDetail(asked9, null);
        awaitShown(a6, R.id.flow_status_img);
        awaitShown(a9, R.id.flow_status_img);
        assertEquals(R.drawable.flow1_wait_for_check, image(a6));
        assertEquals(R.drawable.flow4_wait_for_check, image(a9));
        assertEquals(View.GONE, a9.findViewById(R.id.accepte_layout).getVisibility());
        MyPurchasingOrderDetailActivity finished = orderDetail(done, null);
        awaitText(finished.findViewById(R.id.apply_reback), "订单已完成");

        loginAs(seller);
        // On an untouched order made with false the seller has no action: both apply_reback and
        // accepte_layout are gone.
        MyPurchasingOrderDetailActivity p6 = orderDetail(plain6, null);
        awaitText(p6.findViewById(R.id.seller_id), "买家ID:" + buyer.userId);
        assertEquals(View.GONE, p6.findViewById(R.id.apply_reback).getVisibility());
        assertEquals(View.GONE, p6.findViewById(R.id.accepte_layout).getVisibility());
        MyPurchasingOrderDetailActivity s9 = orderDetail(asked9, null);
        awaitText(s9.findViewById(R.id.confirm_accepte), "同意");
        // The same refused order reads refused refund by default and refused exchange when opened
        // with "3", and that button is disabled.
        MyPurchasingOrderDetailActivity r = orderDetail(refused9, null), x = orderDetail(refused9, "3");
        awaitText(r.findViewById(R.id.apply_reback), "您已拒绝退款");
        awaitText(x.findViewById(R.id.apply_reback), "您已拒绝换货");
        assertFalse(x.findViewById(R.id.apply_reback).isEnabled());

        loginAs(loser);
        // loser bid on another purchase, so opening asked6 ends in the no-permission toast.
        orderDetail(asked6, null);
        awaitToast("无权查看该订单");
    }

    @Test
    public void wonBidDetailOffersShippingOnlyWhilePaidAndNotDisputed() {
        // The seller is logged in because the won-bid list and its screens belong to it.
        User buyer = newUser(), seller = loginAs(newUser());
        String paid = order(buyer, seller, false), disputed = order(buyer, seller, false);
        String shipped = order(buyer, seller, true), done = order(buyer, seller, true);
        ok(call("serverFlowAction!refundOrRetrun", "token", buyer.token, "purchaseId", disputed, "flowStatus", "1"));
        ok(call("serverConfigAction!finishOrder", "token", buyer.token, "purchaseId", done));
        String[] ids = {paid, disputed, shipped, done};
        InputDetailActivity[] screens = new InputDetailActivity[4];
        // The list order is not relied on: each bean is stored at the index of its purchase id in
        // ids, so screens[i] always pairs with ids[i].
        for (MyOrderStatusEntity.MyOrderStatusBean b : new Gson().fromJson(
                ok(call("serverBidAction!mybidList", "token", seller.token)).get("data"), MyOrderStatusEntity.MyOrderStatusBean[].class)) {
            int i = java.util.Arrays.asList(ids).indexOf(b.getPurchaseId());
            // Each screen gets status true, and its order id label is awaited before the next
            // bean, so every screen has loaded before the checks.
            screens[i] = open(InputDetailActivity.class, new Intent(app(), InputDetailActivity.class)
                    .putExtra("data_bean", b).putExtra("status", true));
            InputDetailActivity s = screens[i];
            awaitText(s.findViewById(R.id.order_id), "订单编号：" + ids[i]);
        }
        // Only the paid order without a dispute keeps the ship button; the disputed one and the
        // shipped one hide it.
        assertEquals(View.VISIBLE, screens[0].findViewById(R.id.getting_btn).getVisibility());
        assertEquals(View.GONE, screens[1].findViewById(R.id.getting_btn).getVisibility());
        assertEquals(View.GONE, screens[2].findViewById(R.id.getting_btn).getVisibility());
        assertEquals("订单已发货", text(screens[2], R.id.order_status));
        assertEquals("订单已完成", text(screens[3], R.id.order_status));
    }

    @Test
    public void backendRefusesOutOfTurnActionsOnStaleScreens() {
        User buyer = loginAs(newUser()), seller = newUser();
        String pid = order(buyer, seller, false);
        MyPurchasingOrderDetailActivity d = orderDetail(pid, null);
        awaitShown(d, R.id.apply_reback);
        // The refund request goes to the server after the screen has loaded, so the screen's own
        // request fails and it stays open.
        ok(call("serverFlowAction!refundOrRetrun", "token", buyer.token, "purchaseId", pid, "flowStatus", "1"));
        click(d, R.id.apply_reback);
        confirmDialog();
        awaitToast("操作失败");
        assertFalse(d.isFinishing());

        CustomToast.canToast = true;
        // The buyer's first purchase is passed to the quotes screen, whose toolbar right button
        // tries a delete that is refused while the screen stays open.
        MyPurchasingEntity.MyPurchasingBean row = new Gson().fromJson(ok(call("serverPurchaseAction!myPurchaseList",
                "token", buyer.token)).getAsJsonArray("data").get(0), MyPurchasingEntity.MyPurchasingBean.class);
        OrderInputListActivity quotes = open(OrderInputListActivity.class,
                new Intent(app(), OrderInputListActivity.class).putExtra("data", row));
        click(quotes, com.compat.R.id.tool_right);
        awaitToast("采购单删除失败");
        assertFalse(quotes.isFinishing());

        CustomToast.canToast = true;
        // The purchase's first bid, with its purchase id set on the bean, is passed with need_pay
        // to the address screen, where generating the order fails.
        InputListEntity.InputListBean bid = new Gson().fromJson(ok(call("serverBidAction!purchaseBidList", "token",
                buyer.token, "purchaseId", pid)).getAsJsonArray("data").get(0), InputListEntity.InputListBean.class);
        bid.setPurchaseId(pid);
        ok(call("serverUserAction!addAddress", "token", buyer.token, "addressee", "赵六",
                "detailAddressTel", "13500000000", "detailAddressContext", "人民路5号"));
        AddressManageActivity address = open(AddressManageActivity.class, new Intent(app(), AddressManageActivity.class)
                .putExtra("need_pay", true).putExtra("data", bid));
        // One address is added on the server first, so the list has a row before generate is
        // clicked.
        await(() -> ((android.view.ViewGroup) address.findViewById(R.id.address_list)).getChildCount() == 1);
        click(address, R.id.generate_btn);
        awaitToast("订单获取失败");

        CustomToast.canToast = true;
        User other = newUser();
        // A second seller keeps this order apart from pid; its balance still reads 117.00 after
        // the refused receipt click.
        String shipped = order(buyer, other, true);
        MyPurchasingOrderDetailActivity r = orderDetail(shipped, null);
        awaitText(r.findViewById(R.id.confirm_accepte), "确认收货");
        ok(call("serverConfigAction!finishOrder", "token", buyer.token, "purchaseId", shipped));
        click(r, R.id.confirm_accepte);
        awaitToast("当前订单状态不能确认收货");
        assertEquals("117.00", ok(call("serverUserAction!myBalance", "token", other.token))
                .getAsJsonObject("data").get("account").getAsString());

        CustomToast.canToast = true;
        loginAs(other);
        // The finished order's bid as its seller sees it; shipping it is refused with a toast.
        MyOrderStatusEntity.MyOrderStatusBean won = new Gson().fromJson(ok(call("serverBidAction!mybidList", "token",
                other.token)).getAsJsonArray("data").get(0), MyOrderStatusEntity.MyOrderStatusBean.class);
        ExpInputActivity exp = open(ExpInputActivity.class, new Intent(app(), ExpInputActivity.class).putExtra("data", won));
        type(exp, R.id.exp_num, "SF300");
        type(exp, R.id.exp_firm, "顺丰");
        type(exp, R.id.exp_phone, "95338");
        click(exp, R.id.commit);
        awaitToast("当前订单状态不能发货");
    }
}
