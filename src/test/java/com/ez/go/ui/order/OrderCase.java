package com.ez.go.ui.order;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ez.go.AppCase;
import com.ez.go.R;
import com.ez.go.app.AssApp;
import com.ez.go.entity.MsgBean;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

/** Order-job setup through the backend: purchases, bids, buying, paying and shipping. */
abstract class OrderCase extends AppCase {

    /** Done order actions leave "auto_refresh" for My purchases; its pull animation never ends on a frozen clock. */
    @Before
    @After
    public void noAutoRefresh() {
        AssApp.cache.remove("auto_refresh");
    }

    /** A purchase of the buyer with products of the given invoice types (1 normal, 3 VAT); returns its id. */
    static String publish(User buyer, String model, int... invoiceTypes) {
        JsonObject p = new JsonObject();
        JsonArray list = new JsonArray();
        for (int t : invoiceTypes) {
            JsonObject g = new JsonObject();
            g.addProperty("productodel", model);
            g.addProperty("producttandard", "标准");
            g.addProperty("measurementUnit", "个");
            g.addProperty("unit", "2");
            g.addProperty("productBrand", "牌");
            g.addProperty("remark", "");
            g.addProperty("qualityGuarantee", "1");
            g.addProperty("invoiceType", t);
            list.add(g);
        }
        p.add("productList", list);
        p.addProperty("invoiceHead", "甲公司");
        p.addProperty("invoiceContext", "办公用品");
        p.addProperty("invoiceCompany", "乙公司");
        p.addProperty("invoiceNumber", "91310000");
        p.addProperty("invoiceRegisterAddress", "上海路1号");
        p.addProperty("invoiceRegisterTel", "02100000000");
        p.addProperty("invoiceBank", "工商银行");
        p.addProperty("invoiceBankNumber", "6222000011112222");
        return ok(call("serverPurchaseAction!addPurchase", "token", buyer.token, "purchase", p.toString()))
                .getAsJsonObject("data").get("purchaseId").getAsString();
    }

    /** The seller's bid on the purchase, every product quoted at the same price; returns the bid id. */
    static String bid(User seller, String purchaseId, String quote, String sum, String tax) {
        JsonArray goods = ok(call("serverPurchaseAction!purchaseDetail", "token", seller.token, "purchaseId", purchaseId))
                .getAsJsonObject("data").getAsJsonArray("productList");
        JsonArray quotes = new JsonArray();
        for (int i = 0; i < goods.size(); i++) {
            JsonObject q = new JsonObject();
            q.addProperty("productId", goods.get(i).getAsJsonObject().get("productId").getAsString());
            q.addProperty("quote", quote);
            quotes.add(q);
        }
        JsonObject gq = new JsonObject();
        gq.add("productList", quotes);
        return ok(call("serverBidAction!bidOrder", "token", seller.token, "purchaseId", purchaseId,
                "goodsQuotes", gq.toString(), "biderPhone", seller.phone, "sumMoney", sum, "revenueMoney", tax))
                .getAsJsonObject("data").get("bidId").getAsString();
    }

    /** Buyer picks the bid and the payment service reports it paid: status 6, flowStatus 1. */
    static void buyAndPay(User buyer, String purchaseId, String bidId) {
        ok(call("serverConfigAction!configBuy", "token", buyer.token, "purchaseId", purchaseId, "bidId", bidId,
                "addressee", "张三", "detailAddressContext", "北京路2号", "detailAddressTel", "13800000000"));
        ok(call("serverPayAction!notify", "out_trade_no", purchaseId, "trade_status", "TRADE_SUCCESS"));
    }

    /** A purchase of buyer won by seller at 117 (tax 17), shipped when asked: status 9 (else 6). */
    static String order(User buyer, User seller, boolean shipped) {
        String pid = publish(buyer, "M" + seller.phone, 3);
        String bid = bid(seller, pid, "117", "117", "17");
        buyAndPay(buyer, pid, bid);
        if (shipped) {
            ok(call("serverConfigAction!configSend", "token", seller.token, "purchaseId", pid, "bidId", bid,
                    "expressNumber", "SF100", "expressCompany", "顺丰", "phoneNumber", "95338"));
        }
        return pid;
    }

    /** The newest message of the user, as the message list hands it on. */
    static MsgBean latestMessage(User u) {
        JsonObject first = ok(call("serverMessageAction!getMesaageList", "token", u.token, "pageNo", "1", "pageSize", "20"))
                .getAsJsonArray("data").get(0).getAsJsonObject();
        return new Gson().fromJson(first, MsgBean.class);
    }

    /** The order detail as messages and the return list open it: by purchase id (and return type). */
    static MyPurchasingOrderDetailActivity orderDetail(String purchaseId, String type) {
        Intent i = new Intent(app(), MyPurchasingOrderDetailActivity.class);
        i.putExtra("purchaseId", purchaseId);
        i.putExtra("justId", true);
        i.putExtra("type", type);
        return open(MyPurchasingOrderDetailActivity.class, i);
    }

    static String flow(User u, String purchaseId) {
        return detail(u, purchaseId).get("flowStatus").getAsString();
    }

    static void awaitShown(Activity a, int id) {
        await(() -> a.findViewById(id).getVisibility() == View.VISIBLE);
    }

    static JsonObject ok(JsonObject answer) {
        assertEquals(answer.toString(), "100", answer.get("status").getAsString());
        return answer;
    }

    static JsonObject detail(User u, String purchaseId) {
        return ok(call("serverPurchaseAction!myPurchaseDetail", "token", u.token, "purchaseId", purchaseId))
                .getAsJsonObject("data");
    }

    /** The list of the tab now shown by a tabbed order screen, once it holds n rows. */
    static ListView tabList(Activity screen, int n) {
        await(() -> list(screen) != null && rows(list(screen)) == n);
        return list(screen);
    }

    /** Clicks the tab at position on a tabbed order screen. */
    static void tab(Activity screen, int position) {
        ((ViewGroup) screen.findViewById(R.id.viewpagertab)).getChildAt(position).performClick();
    }

    static ListView list(Activity screen) {
        View v = page(screen);
        return v == null ? null : (ListView) v.findViewById(R.id.order_list);
    }

    /** The view of the tab now shown. */
    static View page(Activity screen) {
        ViewPager pager = screen.findViewById(R.id.viewpager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /** Waits until the tab now shown tells it holds nothing. */
    static void awaitEmptyTab(Activity screen, String text) {
        await(() -> page(screen) != null && text.equals(text(page(screen), com.compat.R.id.on_nodate_text))
                && page(screen).findViewById(com.compat.R.id.on_nodate).getVisibility() == View.VISIBLE);
    }

    /** Data rows of a list (LoadMoreListView adds a footer). */
    static int rows(ListView l) {
        return l.getAdapter() == null ? -1 : l.getAdapter().getCount() - l.getFooterViewsCount() - l.getHeaderViewsCount();
    }

    /** The laid-out row view at position. */
    static View row(ListView l, int position) {
        l.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        l.layout(0, 0, 480, 4000);
        return l.getChildAt(position - l.getFirstVisiblePosition() + l.getHeaderViewsCount());
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void confirmDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.dialog_positive_btn).performClick();
    }

    static <T extends Activity> T follow(Class<T> screen) {
        Intent next = started();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return open(screen, next);
    }
}
