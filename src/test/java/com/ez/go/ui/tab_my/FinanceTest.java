/*
 * Covers the balance and withdrawal flow. earn() pushes one order through the server's purchase,
 * bid, payment, shipping and receipt steps so the seller's balance rises by the bid sum, and
 * addCard() registers bank cards through the API. The withdrawal screen gets its card back from
 * BankCardActivity as a result, refuses a sum above the balance and then sends 30 of 100.50. The
 * month timeline then shows both movements. Last, an error page answering every request checks
 * that the form reports the failure.
 */
package com.ez.go.ui.tab_my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ez.go.AppCase;
import com.ez.go.R;
import com.ez.go.utils.CustomToast;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.EzgoServer;

public class FinanceTest extends AppCase {

    /** The seller wins one order of the given sum, ships it and the buyer receives it: returns the order id. */
    static String earn(User seller, String sum) {
        User buyer = newUser();
        // The buyer posts a one-product purchase. The seller then reads the product id back from
        // the purchase detail, because the bid quotes per product id.
        String pid = call("serverPurchaseAction!addPurchase", "token", buyer.token, "purchase",
                "{\"productList\":[{\"productodel\":\"F1\",\"unit\":\"1\",\"invoiceType\":0}]}")
                .getAsJsonObject("data").get("purchaseId").getAsString();
        String product = call("serverPurchaseAction!purchaseDetail", "token", seller.token, "purchaseId", pid)
                .getAsJsonObject("data").getAsJsonArray("productList").get(0).getAsJsonObject()
                .get("productId").getAsString();
        // The bid quotes the whole sum on that one product, with sumMoney equal to the same string
        // and revenueMoney 0, so the seller earns exactly sum, e.g. 100.50.
        String bid = call("serverBidAction!bidOrder", "token", seller.token, "purchaseId", pid, "goodsQuotes",
                "{\"productList\":[{\"productId\":\"" + product + "\",\"quote\":\"" + sum + "\"}]}",
                "biderPhone", seller.phone, "sumMoney", sum, "revenueMoney", "0")
                .getAsJsonObject("data").get("bidId").getAsString();
        call("serverConfigAction!configBuy", "token", buyer.token, "purchaseId", pid, "bidId", bid,
                "addressee", "张三", "detailAddressContext", "北京路1号", "detailAddressTel", buyer.phone);
        // Posts the payment notification the server expects from the payment provider, with the
        // purchase id as out_trade_no. This marks the order paid without going through the in-app
        // payment.
        call("serverPayAction!notify", "out_trade_no", pid, "trade_status", "TRADE_SUCCESS");
        call("serverConfigAction!configSend", "token", seller.token, "purchaseId", pid, "bidId", bid,
                "expressNumber", "SF100", "expressCompany", "顺丰", "phoneNumber", seller.phone);
        // The buyer's finishOrder closes the order. After it the seller's balance holds the sum,
        // as the withdrawal test reads 100.50.
        call("serverConfigAction!finishOrder", "token", buyer.token, "purchaseId", pid);
        return pid;
    }

    static void addCard(User u, String number, String bankId) {
        // An SMS code of type 4 is requested first so that EzgoServer.code can supply it to the
        // add call. The cardholder name is fixed.
        call("serverLoginAction!smsCode", "token", u.token, "type", "4");
        call("serverUserAction!addBankCards", "token", u.token, "bankCardsNumber", number, "cardHolder", "张三",
                "bankId", bankId, "verCode", EzgoServer.code(u.phone, 4));
    }

    /**
     * Finds the view with the id under v and returns its text. It fails with a cast or null error
     * when the id is absent or the view is not a TextView.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void withdrawsToAChosenCardAndListsTheMonth() {
        User u = loginAs(newUser());
        String order = earn(u, "100.50");
        addCard(u, "6222020000000000123", "2");
        addCard(u, "6217000000000000456", "3");
        FinanceActivity finance = open(FinanceActivity.class);
        ListView menu = finance.findViewById(R.id.my_info_list);

        // Menu position 0 opens CashingActivity, which loads the balance into show_text.
        menu.performItemClick(null, 0, 0);
        CashingActivity cash = open(CashingActivity.class, started());
        awaitText(cash.findViewById(R.id.show_text), "100.50");
        click(cash, R.id.bank_name);
        // The pick Intent carries isFromCash, which makes a row click in BankCardActivity finish
        // and return that card.
        Intent pick = started();
        assertTrue(pick.getBooleanExtra("isFromCash", false));
        BankCardActivity cards = open(BankCardActivity.class, pick);
        LinearLayout list = cards.findViewById(R.id.card_list);
        await(() -> list.getChildCount() == 2);
        // Cards list newest first. Bank id 3, added second, is 建设银行 at row 0, so row 1 is the 工商银行
        // card.
        assertEquals("建设银行", text(list.getChildAt(0), R.id.bank_name));
        list.getChildAt(1).performClick();
        assertTrue(cards.isFinishing());
        // The finished picker's result code and Intent are handed to the withdrawal screen with
        // receiveResult, which then shows that card's bank.
        shadowOf(cash).receiveResult(pick, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
        assertEquals("工商银行", text(cash.getWindow().getDecorView(), R.id.bank_name));

        click(cash, R.id.send_code);
        // Withdrawal uses SMS code type 6.
        await(() -> EzgoServer.code(u.phone, 6) != null);
        type(cash, R.id.login_ver_code, EzgoServer.code(u.phone, 6));
        // One cent over the 100.50 balance is refused before any request is made. canToast is
        // raised before the next attempt so its toast can show.
        type(cash, R.id.cash_count, "100.51");
        click(cash, R.id.reset_btn);
        awaitToast("提现金额不能大于当前余额");
        CustomToast.canToast = true;
        type(cash, R.id.cash_count, "30");
        click(cash, R.id.reset_btn);
        awaitToast("提现要求已发送");
        // Withdrawing 30 from 100.50 leaves 70.50, in the server's two-decimal format.
        assertEquals("70.50", call("serverUserAction!myBalance", "token", u.token)
                .getAsJsonObject("data").get("account").getAsString());

        menu.performItemClick(null, 1, 1);
        MyCashTimeLineActivity timeline = open(MyCashTimeLineActivity.class, started());
        ListView months = timeline.findViewById(R.id.account_list);
        await(() -> months.getAdapter() != null);
        // Both movements fall in the current month, so the timeline has a single group whose
        // header sums income and expense with two decimals.
        assertEquals(1, months.getAdapter().getCount());
        View month = months.getAdapter().getView(0, null, months);
        assertEquals(new SimpleDateFormat("yyyy-MM").format(new Date()), text(month, R.id.show_month));
        assertEquals("收入：100.50", text(month, R.id.show_allcome));
        assertEquals("支出：30.00", text(month, R.id.show_allout));
        LinearLayout rows = month.findViewById(R.id.month_rows);
        assertEquals(2, rows.getChildCount());
        // Rows run newest first: the withdrawal as -30.00, then the order income as +100.50 with
        // its order id.
        assertEquals("-30.00", text(rows.getChildAt(0), R.id.how_much));
        assertEquals("提现", text(rows.getChildAt(0), R.id.balance_type));
        assertEquals("+100.50", text(rows.getChildAt(1), R.id.how_much));
        assertEquals("订单号：" + order, text(rows.getChildAt(1), R.id.dingdan));

        // error pages in place of the balance and of the answer: the form stays and tells the failure
        answering("<html>502 Bad Gateway</html>", () -> {
            CashingActivity again = open(CashingActivity.class);
            // The earlier card result is fed in again, and a code and an amount of 0 are typed, so
            // the form reaches its request and the error page is what it answers.
            shadowOf(again).receiveResult(pick, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
            type(again, R.id.login_ver_code, "123456");
            type(again, R.id.cash_count, "0");
            CustomToast.canToast = true;
            click(again, R.id.reset_btn);
            awaitToast("提现要求发送失败");
        });
    }
}
