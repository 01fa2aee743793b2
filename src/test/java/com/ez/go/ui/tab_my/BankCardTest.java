/*
 * Drives the bank-card screens end to end against the EzgoServer test server. One card is added
 * through the API, and the list is opened from the finance menu. A second card is then added
 * through the form, after each validation message has been seen in turn, and the newest card is
 * deleted. The list Activity is kept in a controller across the add, so pausing and resuming it
 * reloads the rows. The last check asks the server how many cards remain.
 */
package com.ez.go.ui.tab_my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ez.go.AppCase;
import com.ez.go.R;
import com.ez.go.utils.CustomToast;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.EzgoServer;

public class BankCardTest extends AppCase {

    /**
     * Clicks the form's submit button (reset_btn) and waits for the given toast. canToast is
     * raised first, as it is before every awaited toast in these tests.
     */
    static void submitTells(AddBankCardActivity add, String toast) {
        CustomToast.canToast = true;
        click(add, R.id.reset_btn);
        awaitToast(toast);
    }

    @Test
    public void listsAddsWithTheWheelAndACodeAndDeletes() {
        User u = loginAs(newUser());
        // The card ending 0123 with bank id 2 later shows as 工商银行, so the list holds one row
        // before the form is used.
        FinanceTest.addCard(u, "6222020000000000123", "2");
        FinanceActivity finance = open(FinanceActivity.class);
        ((ListView) finance.findViewById(R.id.my_info_list)).performItemClick(null, 2, 2);
        ActivityController<BankCardActivity> manage = Robolectric.buildActivity(BankCardActivity.class, started()).setup();
        LinearLayout list = manage.get().findViewById(R.id.card_list);
        await(() -> list.getChildCount() == 1);

        click(manage.get(), R.id.add_bankcard_btn);
        Intent next = started();
        assertEquals(AddBankCardActivity.class.getName(), next.getComponent().getClassName());
        AddBankCardActivity add = open(AddBankCardActivity.class, next);
        // Each submit fixes one field at a time. The sequence therefore depends on the form
        // checking name, name length, card length (14 digits refused, 15 the minimum), bank and
        // code in that order.
        submitTells(add, "持卡人姓名不能为空");
        type(add, R.id.card_name, "李");
        submitTells(add, "持卡人姓名不能小于两个汉字");
        type(add, R.id.card_name, "李四");
        type(add, R.id.card_num, "62258800000001");
        submitTells(add, "卡号不能小于15位数字");
        type(add, R.id.card_num, "622588000000017890");
        submitTells(add, "开户行不能为空");
        click(add, R.id.bank_name);
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((ListView) wheel.findViewById(R.id.wheel_first)).performItemClick(null, 3, 3);
        wheel.findViewById(R.id.dialog_positive_btn).performClick();
        assertEquals("招商银行", FinanceTest.text(add.getWindow().getDecorView(), R.id.bank_name));
        submitTells(add, "验证码不能为空");
        click(add, R.id.send_code);
        // Type 4 is the SMS code kind used for adding a card, the same one addCard in FinanceTest
        // sends. The wait covers the request made off the main thread.
        await(() -> EzgoServer.code(u.phone, 4) != null);
        type(add, R.id.login_ver_code, EzgoServer.code(u.phone, 4));
        submitTells(add, "银行卡添加成功");

        // On resume the list reloads with the new card first. Its number is masked to the last
        // four digits, and its bank selects the cmb_bank drawable.
        manage.pause().resume();
        await(() -> list.getChildCount() == 2);
        assertEquals("招商银行", FinanceTest.text(list.getChildAt(0), R.id.bank_name));
        assertEquals("**** **** **** 7890", FinanceTest.text(list.getChildAt(0), R.id.bank_card_no));
        assertEquals(R.drawable.cmb_bank, shadowOf(((ImageView) list.getChildAt(0).findViewById(R.id.bank_img))
                .getDrawable()).getCreatedFromResId());

        CustomToast.canToast = true;
        // Deleting the first row removes the card just added, leaving the 工商银行 row both on screen
        // and on the server.
        list.getChildAt(0).findViewById(R.id.delete_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_btn).performClick();
        awaitToast("银行卡删除成功");
        assertEquals(1, list.getChildCount());
        assertEquals("工商银行", FinanceTest.text(list.getChildAt(0), R.id.bank_name));
        assertEquals(1, call("serverUserAction!showBankCards", "token", u.token).getAsJsonArray("data").size());
    }
}
