/*
 * Drives the purchase-order detail screen through three full disputes, each on a fresh order
 * between a new buyer and seller, switching the logged-in user between them. Each step acts
 * through the activities and then checks the outcome twice: on screen, and on the server through
 * the flow(...) or detail(...) status codes. The first test follows a refund request, the seller's
 * refusal and the buyer calling in service. The second follows an exchange choice that extends
 * receipt time and then a receipt that credits the seller. The third follows a return with a
 * reason, agreed and closed by the seller.
 */
package com.ez.go.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.ez.go.R;
import com.ez.go.utils.CustomToast;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** The order detail per role and state - refund, refuse, service, return/exchange, receipt. */
public class OrderDetailTest extends OrderCase {

    @Test
    public void buyerAsksRefundSellerRefusesBuyerCallsService() {
        // The buyer is logged in first; the seller only needs an account until the second half
        // switches to it.
        User buyer = loginAs(newUser()), seller = newUser();
        // With false the detail shows apply_reback; orders made with true instead show an express
        // number and the return/exchange button.
        String pid = order(buyer, seller, false);
        MyPurchasingOrderActivity mine = open(MyPurchasingOrderActivity.class);
        // The order is the first row of tab 1 in the purchase list, and its detail button opens
        // the screen followed next.
        row(tabList(mine, 1), 0).findViewById(R.id.order_detail).performClick();
        MyPurchasingOrderDetailActivity d = follow(MyPurchasingOrderDetailActivity.class);
        awaitShown(d, R.id.apply_reback);
        assertEquals("卖家ID:" + seller.userId, text(d, R.id.seller_id));
        // The amounts check the tax split: 100.00 plus 17.00 tax gives the 117.00 total, the same
        // sum later found in the seller's balance.
        assertEquals("总额：100.00  税额：17.00", text(d, R.id.seperate_money));
        assertEquals("合计：117.00", text(d, R.id.total_money));
        click(d, R.id.apply_reback);
        // The refund needs a dialog confirmation; after it the screen finishes and the buyer's
        // flow reads 2.
        confirmDialog();
        awaitToast("操作成功");
        assertTrue(d.isFinishing());
        assertEquals("2", flow(buyer, pid));

        loginAs(seller);
        CustomToast.canToast = true;
        // The seller reaches the order from its newest message, not the list, so the service
        // screen must name the request and link to the detail.
        Intent toMsg = new Intent(app(), CustomServiceActivity.class).putExtra("data", latestMessage(seller));
        CustomServiceActivity msg = open(CustomServiceActivity.class, toMsg);
        assertEquals("买家申请退款", text(msg, R.id.seller_id));
        click(msg, R.id.order_detail);
        MyPurchasingOrderDetailActivity s = follow(MyPurchasingOrderDetailActivity.class);
        // For the seller the same detail screen labels the two buttons refuse and agree, and names
        // the buyer instead of the seller.
        awaitText(s.findViewById(R.id.delay_accepte), "拒绝");
        assertEquals("同意", text(s, R.id.confirm_accepte));
        assertEquals("买家ID:" + buyer.userId, text(s, R.id.seller_id));
        click(s, R.id.delay_accepte);
        // No toast is awaited for the refusal, so the test polls the server until the flow reads
        // 7.
        await(() -> "7".equals(flow(buyer, pid)));

        loginAs(buyer);
        CustomToast.canToast = true;
        // A new detail screen is opened so that it loads the refused state, where the same button
        // now offers customer service.
        MyPurchasingOrderDetailActivity again = orderDetail(pid, null);
        awaitText(again.findViewById(R.id.apply_reback), "客服介入");
        click(again, R.id.apply_reback);
        awaitToast("操作成功");
        awaitText(again.findViewById(R.id.apply_reback), "客服已介入");
        // After escalation the button keeps its new label but is disabled, and the seller sees
        // flow 8.
        assertFalse(again.findViewById(R.id.apply_reback).isEnabled());
        assertEquals("8", flow(seller, pid));
    }

    @Test
    public void exchangeChoiceExtendsReceiptThenReceiptPaysTheSeller() {
        User buyer = loginAs(newUser()), seller = newUser();
        // true gives an order that carries express number SF100 on its detail.
        String pid = order(buyer, seller, true);
        MyPurchasingOrderDetailActivity d = orderDetail(pid, null);
        awaitText(d.findViewById(R.id.delay_accepte), "退换货");
        assertEquals("确认收货", text(d, R.id.confirm_accepte));
        assertEquals("快递单号：SF100", text(d, R.id.exp_no));
        click(d, R.id.delay_accepte);
        // The started intent is opened by hand so that the form's result can be handed back to the
        // detail below.
        Intent toReturn = started();
        ReturnCashActivity rc = open(ReturnCashActivity.class, toReturn);
        // This type hides the reason field; completing it finishes the form, and its result code
        // and intent are read through the shadow.
        click(rc, R.id.type_person_piao);
        assertEquals(View.GONE, rc.findViewById(R.id.reason_input).getVisibility());
        click(rc, R.id.complete_reback);
        ShadowActivity r = shadowOf(rc);
        assertTrue(rc.isFinishing());
        // Feeding the result back relabels delay_accepte to extend receipt time; clicking it then
        // finishes the detail.
        shadowOf(d).receiveResult(toReturn, r.getResultCode(), r.getResultIntent());
        assertEquals("延长收获时间", text(d, R.id.delay_accepte));
        click(d, R.id.delay_accepte);
        awaitToast("操作成功");
        assertTrue(d.isFinishing());

        CustomToast.canToast = true;
        MyPurchasingOrderDetailActivity next = orderDetail(pid, null);
        awaitText(next.findViewById(R.id.confirm_accepte), "确认收货");
        click(next, R.id.confirm_accepte);
        awaitToast("操作成功");
        // Receipt sets status 12 and credits the 117.00 total to the seller's balance.
        assertEquals("12", detail(buyer, pid).get("status").getAsString());
        assertEquals("117.00", ok(call("serverUserAction!myBalance", "token", seller.token))
                .getAsJsonObject("data").get("account").getAsString());
    }

    @Test
    public void returnWithReasonAgreedThenSellerConfirmsReturnedGoods() {
        User buyer = loginAs(newUser()), seller = newUser();
        String pid = order(buyer, seller, true);
        MyPurchasingOrderDetailActivity d = orderDetail(pid, null);
        awaitText(d.findViewById(R.id.delay_accepte), "退换货");
        click(d, R.id.delay_accepte);
        // Here the form is followed rather than opened by hand, and the other type shows the
        // reason input.
        ReturnCashActivity rc = follow(ReturnCashActivity.class);
        click(rc, R.id.type_firm_piao);
        assertEquals(View.VISIBLE, rc.findViewById(R.id.reason_input).getVisibility());
        type(rc, R.id.reback_reason, "尺寸不对");
        click(rc, R.id.complete_reback);
        awaitToast("操作成功");
        // Submitting with a reason calls the server and finishes both the form and the detail
        // under it.
        assertTrue(rc.isFinishing() && d.isFinishing());
        assertEquals("2", flow(buyer, pid));

        loginAs(seller);
        CustomToast.canToast = true;
        // Opened with "2", the seller's detail offers agree, and agreeing moves the flow from 2 to
        // 3.
        MyPurchasingOrderDetailActivity s = orderDetail(pid, "2");
        awaitText(s.findViewById(R.id.confirm_accepte), "同意");
        click(s, R.id.confirm_accepte);
        awaitToast("操作成功");
        assertEquals("3", flow(seller, pid));

        CustomToast.canToast = true;
        MyPurchasingOrderDetailActivity take = orderDetail(pid, "2");
        // After agreeing, the same view offers the seller receipt of the goods on apply_reback,
        // which moves the flow to 4.
        awaitText(take.findViewById(R.id.apply_reback), "确认收货");
        click(take, R.id.apply_reback);
        awaitToast("操作成功");
        assertEquals("4", flow(seller, pid));

        loginAs(buyer);
        MyPurchasingOrderDetailActivity done = orderDetail(pid, "2");
        awaitShown(done, R.id.flow_status_img);
        // The buyer's detail then shows the returned flow image, checked by the resource id it was
        // created from.
        assertEquals(R.drawable.flow6_isbacked, shadowOf(((ImageView) done.findViewById(R.id.flow_status_img))
                .getDrawable()).getCreatedFromResId());
    }
}
