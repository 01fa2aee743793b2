/*
 * Runs the address book against the server: one address is seeded by a call, then the manage
 * screen is driven through add, edit and delete. The manage screen is built through an
 * ActivityController so that pause().resume() can reload its list after each child screen. Each
 * required field of the input screen is checked by committing with it empty, in the order the
 * screen validates them. New addresses appear at the top of the list, which the final loop relies
 * on when it deletes the two newest.
 */
package com.ez.go.ui.tab_my;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;

import com.ez.go.AppCase;
import com.ez.go.R;
import com.ez.go.utils.CustomToast;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class AddressTest extends AppCase {

    /**
     * Sets the toast flag, commits and waits for the given toast, so each validation message is
     * checked on its own.
     */
    static void commitTells(AddInputActivity input, String toast) {
        CustomToast.canToast = true;
        click(input, R.id.commit);
        awaitToast(toast);
    }

    @Test
    public void listsAddsEditsAndDeletesWithEachFieldRequired() {
        User u = loginAs(newUser());
        call("serverUserAction!addAddress", "token", u.token, "addressee", "张三",
                "detailAddressTel", "13800000001", "detailAddressContext", "北京路1号");
        ActivityController<AddressManageActivity> manage = Robolectric.buildActivity(AddressManageActivity.class).setup();
        LinearLayout list = manage.get().findViewById(R.id.address_list);
        await(() -> list.getChildCount() == 1);

        click(manage.get(), R.id.add);
        AddInputActivity input = open(AddInputActivity.class, started());
        // Validation goes detail address, then phone, then addressee, held in exp_num, exp_firm
        // and exp_phone.
        commitTells(input, "详细地址不能为空");
        type(input, R.id.exp_num, "上海路2号");
        commitTells(input, "电话不能为空");
        type(input, R.id.exp_firm, "13800000002");
        commitTells(input, "收件人不能为空");
        type(input, R.id.exp_phone, "李四");
        commitTells(input, "地址添加成功");

        // Pause and resume stand for coming back from the input screen; the list reloads with the
        // new address as row 0.
        manage.pause().resume();
        await(() -> list.getChildCount() == 2);
        assertEquals("李四", FinanceTest.text(list.getChildAt(0), R.id.address_name));
        assertEquals("13800000002", FinanceTest.text(list.getChildAt(0), R.id.address_phone));
        assertEquals("上海路2号", FinanceTest.text(list.getChildAt(0), R.id.address));

        // Row 1 is the seeded address, and its edit opens the input screen prefilled.
        list.getChildAt(1).findViewById(R.id.address_reset).performClick();
        AddInputActivity edit = open(AddInputActivity.class, started());
        assertEquals("北京路1号", FinanceTest.text(edit.getWindow().getDecorView(), R.id.exp_num));
        type(edit, R.id.exp_num, "北京路9号");
        commitTells(edit, "地址修改成功");
        manage.pause().resume();
        await(() -> "北京路9号".equals(FinanceTest.text(list.getChildAt(1), R.id.address)));
        assertEquals("张三", FinanceTest.text(list.getChildAt(1), R.id.address_name));

        CustomToast.canToast = true;
        // Deleting row 0 after the dialog leaves only the seed, on screen and on the server.
        list.getChildAt(0).findViewById(R.id.address_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_btn).performClick();
        awaitToast("地址删除成功");
        assertEquals(1, list.getChildCount());
        assertEquals("张三", FinanceTest.text(list.getChildAt(0), R.id.address_name));
        assertEquals(1, call("serverUserAction!showAddress", "token", u.token).getAsJsonArray("data").size());

        // two more, and the first row deleted twice: the row left is the one the server keeps
        call("serverUserAction!addAddress", "token", u.token, "addressee", "王五",
                "detailAddressTel", "13800000003", "detailAddressContext", "南京路3号");
        call("serverUserAction!addAddress", "token", u.token, "addressee", "赵六",
                "detailAddressTel", "13800000004", "detailAddressContext", "淮海路4号");
        manage.pause().resume();
        await(() -> list.getChildCount() == 3);
        // The newest address is row 0, so deleting row 0 twice removes the two added ones, newest
        // first, and leaves the seed.
        for (String gone : new String[]{"赵六", "王五"}) {
            assertEquals(gone, FinanceTest.text(list.getChildAt(0), R.id.address_name));
            CustomToast.canToast = true;
            list.getChildAt(0).findViewById(R.id.address_delete).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_btn).performClick();
            awaitToast("地址删除成功");
        }
        // The list may rebuild after the delete, so the final check polls instead of asserting
        // once.
        await(() -> list.getChildCount() == 1 && "张三".equals(FinanceTest.text(list.getChildAt(0), R.id.address_name)));
    }
}
