/*
 * Opens three order screens straight from their beans instead of by navigation: the bid message
 * from the seller's newest message, the status detail from the seller's first won bid, and the
 * success screen with no extras. Titles and texts are compared with the bean fields and the
 * purchase id. The message's detail button must lead to the order detail seen as seller, naming
 * the buyer.
 */
package com.ez.go.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.ez.go.R;
import com.ez.go.entity.MsgBean;
import com.ez.go.entity.MyOrderStatusEntity;
import com.google.gson.Gson;

import org.junit.Test;

/** The bid message detail and the order status detail opened with their bean; the success screen. */
public class OrderScreensTest extends OrderCase {

    @Test
    public void bidMessageAndStatusDetailShowTheirBeanAndSuccessScreenOpens() {
        User buyer = newUser(), seller = loginAs(newUser());
        String pid = order(buyer, seller, false);
        MsgBean paid = latestMessage(seller);
        BidMsgActivity msg = open(BidMsgActivity.class, new Intent(app(), BidMsgActivity.class).putExtra("data", paid));
        assertEquals("订单编号：" + pid, text(msg, com.compat.R.id.tool_title));
        assertEquals(paid.getNoticeContent(), text(msg, R.id.content));
        assertEquals(paid.getIntime(), text(msg, R.id.time));
        // Opened from the seller's message, the detail is the seller's view, so it names the
        // buyer.
        click(msg, R.id.order_detail);
        MyPurchasingOrderDetailActivity detail = follow(MyPurchasingOrderDetailActivity.class);
        awaitShown(detail, R.id.head_layout);
        awaitText(detail.findViewById(R.id.seller_id), "买家ID:" + buyer.userId);

        MyOrderStatusEntity.MyOrderStatusBean bid = new Gson().fromJson(
                ok(call("serverBidAction!mybidList", "token", seller.token)).getAsJsonArray("data").get(0),
                MyOrderStatusEntity.MyOrderStatusBean.class);
        MyOrderStatusDetailActivity status = open(MyOrderStatusDetailActivity.class,
                new Intent(app(), MyOrderStatusDetailActivity.class).putExtra("data", bid));
        assertEquals(pid, text(status, com.compat.R.id.tool_title));

        // The success screen only has to open without finishing itself.
        assertFalse(open(OrderSuccessActivity.class).isFinishing());
    }
}
