/*
 * Runs the Alipay account list against the server the same way as addresses: one account is seeded
 * with an SMS code, and the manage screen is reached from the finance menu and kept in a
 * controller so pause().resume() reloads it. Adding shows the code field and requires account,
 * name and code in that order; editing hides that field. Tapping a row opens a dialog whose
 * negative button leads to editing and whose positive button deletes.
 */
package com.ez.go.ui.tab_my;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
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

public class AlipayTest extends AppCase {

    static void submitTells(AddAlipayActivity add, String toast) {
        CustomToast.canToast = true;
        click(add, R.id.reset_btn);
        awaitToast(toast);
    }

    @Test
    public void listsAddsWithACodeEditsAndDeletes() {
        User u = loginAs(newUser());
        // The seed needs a code: one of type 5 is sent, and the stub server's code for this phone
        // and type is passed to addAlipay.
        call("serverLoginAction!smsCode", "token", u.token, "type", "5");
        call("serverUserAction!addAlipay", "token", u.token, "userAlipaysNumber", "first@ezgo.cn",
                "userAlipaysName", "张三", "verCode", EzgoServer.code(u.phone, 5));
        // Finance item 3 starts the manage screen, whose intent is taken from started() and built
        // with a controller.
        FinanceActivity finance = open(FinanceActivity.class);
        ((ListView) finance.findViewById(R.id.my_info_list)).performItemClick(null, 3, 3);
        ActivityController<AliPayManageActivity> manage = Robolectric.buildActivity(AliPayManageActivity.class, started()).setup();
        LinearLayout list = manage.get().findViewById(R.id.card_list);
        await(() -> list.getChildCount() == 1);

        click(manage.get(), R.id.add_bankcard_btn);
        AddAlipayActivity add = open(AddAlipayActivity.class, started());
        assertEquals(View.VISIBLE, add.findViewById(R.id.vercode_layout).getVisibility());
        submitTells(add, "支付宝账号不能为空");
        type(add, R.id.card_num, "second@ezgo.cn");
        submitTells(add, "姓名不能为空");
        type(add, R.id.bank_address, "李四");
        submitTells(add, "验证码不能为空");
        // After a code is sent, the test waits until the stub server holds one for this phone and
        // then types it in.
        click(add, R.id.send_code);
        await(() -> EzgoServer.code(u.phone, 5) != null);
        type(add, R.id.login_ver_code, EzgoServer.code(u.phone, 5));
        submitTells(add, "支付宝添加成功");

        manage.pause().resume();
        await(() -> list.getChildCount() == 2);
        // The new account is row 0, and the seed stays row 1.
        assertEquals("second@ezgo.cn", FinanceTest.text(list.getChildAt(0), R.id.cash_count));
        assertEquals("张三", FinanceTest.text(list.getChildAt(1), R.id.cash_name));

        list.getChildAt(0).performClick();
        // In the row dialog the negative button opens the edit screen, prefilled and without the
        // code field.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative_btn).performClick();
        Intent edit = started();
        AddAlipayActivity change = open(AddAlipayActivity.class, edit);
        assertEquals(View.GONE, change.findViewById(R.id.vercode_layout).getVisibility());
        assertEquals("李四", FinanceTest.text(change.getWindow().getDecorView(), R.id.bank_address));
        type(change, R.id.bank_address, "王五");
        CustomToast.canToast = true;
        click(change, R.id.reset_btn);
        awaitToast("支付宝修改成功");
        manage.pause().resume();
        await(() -> "王五".equals(FinanceTest.text(list.getChildAt(0), R.id.cash_name)));
        assertEquals(2, list.getChildCount());

        CustomToast.canToast = true;
        // Row 1 is the seeded account; the positive button deletes it and leaves the new one.
        list.getChildAt(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_btn).performClick();
        awaitToast("支付宝账号删除成功");
        assertEquals(1, list.getChildCount());
        assertEquals("second@ezgo.cn", FinanceTest.text(list.getChildAt(0), R.id.cash_count));
        assertEquals(1, call("serverUserAction!showAlipay", "token", u.token).getAsJsonArray("data").size());
    }
}
