/*
 * Runs the whole publish flow of the purchase form, starting from the home screen. It covers
 * adding, collapsing and deleting goods rows, the order of the validation toasts, the invoice
 * sections, the city picker, the photo picker and pager, and what the home list and the server
 * then report for the new purchase. fill types a goods row. publishTells presses publish and waits
 * for the named toast. find locates the first view of a given class in a tree.
 */
package com.ez.go.ui.ezgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ez.go.AppCase;
import com.ez.go.R;
import com.ez.go.entity.PurchasingOrderBean;
import com.ez.go.utils.CustomToast;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import me.iwf.photopicker.PhotoPagerActivity;
import me.iwf.photopicker.PhotoPickerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

public class PurchasingTest extends AppCase {

    static void fill(View row, String model, String count, String unit) {
        ((TextView) row.findViewById(R.id.product_type)).setText(model);
        ((TextView) row.findViewById(R.id.product_count)).setText(count);
        ((TextView) row.findViewById(R.id.product_unit)).setText(unit);
    }

    static void publishTells(Activity p, String toast) {
        CustomToast.canToast = true;
        click(p, R.id.pub_btn);
        awaitToast(toast);
    }

    /**
     * Depth-first, pre-order search: it returns the root itself if it matches, otherwise the first
     * match among the children in child order, or null when nothing matches.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T t = find(((ViewGroup) root).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    @Test
    public void publishesProductsInvoicesCityAndPhotos() throws Exception {
        User buyer = loginAs(newUser());
        // The main activity is built through a controller kept in mc. After publishing, it can
        // then be paused and resumed before the home list is checked for the new row.
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        View home = ((ViewGroup) mc.get().findViewById(R.id.main_content)).getChildAt(0);
        home.findViewById(R.id.purchasing).performClick();
        PurchasingActivity p = open(PurchasingActivity.class, started());
        LinearLayout products = p.findViewById(R.id.products);
        View vat = p.findViewById(R.id.zhengzhi_piao), normal = p.findViewById(R.id.normal_piao);
        assertEquals(1, products.getChildCount());
        click(p, R.id.add_btn);
        click(p, R.id.add_btn);
        assertEquals(3, products.getChildCount());
        View r0 = products.getChildAt(0), r1 = products.getChildAt(1), r2 = products.getChildAt(2);

        // The toggle collapses a row's goods content to GONE, and a second tap shows it again.
        r0.findViewById(R.id.toggle_btn).performClick();
        assertEquals(View.GONE, r0.findViewById(R.id.goods_content).getVisibility());
        r0.findViewById(R.id.toggle_btn).performClick();
        assertEquals(View.VISIBLE, r0.findViewById(R.id.goods_content).getVisibility());

        // The VAT section shows once row 2 picks the VAT invoice and hides again when that row is
        // deleted through the confirm dialog, leaving two rows.
        r2.findViewById(R.id.radio_zengzhi).performClick();
        assertEquals(View.VISIBLE, vat.getVisibility());
        assertEquals(View.GONE, normal.getVisibility());
        r2.findViewById(R.id.delete_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定删除该商品吗？", ((TextView) confirm.findViewById(R.id.dialog_title)).getText().toString());
        confirm.findViewById(R.id.dialog_positive_btn).performClick();
        assertEquals(2, products.getChildCount());
        assertEquals(View.GONE, vat.getVisibility());

        // Publish is pressed after each missing field to pin the order of the checks: goods model,
        // invoice company name, invoice content once a personal invoice is chosen, VAT company
        // name, then bank account.
        publishTells(p, "您有商品型号未填写");
        fill(r0, "M1", "10", "箱");
        fill(r1, "M2", "3", "台");
        r1.findViewById(R.id.is_official).performClick();
        r0.findViewById(R.id.radio_zengzhi).performClick();
        r1.findViewById(R.id.radio_normal).performClick();
        assertEquals(View.VISIBLE, vat.getVisibility());
        assertEquals(View.VISIBLE, normal.getVisibility());

        publishTells(p, "请输入您的开票单位名称");
        click(p, R.id.type_person_piao);
        publishTells(p, "请输入发票内容");
        type(p, R.id.content_piao, "办公用品");
        publishTells(p, "请输入增值税单位名称");
        type(p, R.id.firm_name, "乙公司");
        type(p, R.id.qr_num, "91310000");
        type(p, R.id.register_address, "上海路1号");
        type(p, R.id.register_tel, "02100000000");
        type(p, R.id.bank_name, "工商银行");
        publishTells(p, "请输入您的银行账户");
        type(p, R.id.bank_account, "6222000011112222");

        click(p, R.id.select_city);
        pickCity(p, started(), "杭州");
        assertEquals("杭州", ((TextView) p.findViewById(R.id.show_city)).getText().toString());

        // Ten 8 by 8 images are put in the shared Pictures folder, so the picker has more than the
        // nine that get chosen.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        for (int i = 0; i < 10; i++) {
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "p" + i + ".png"));
        }
        // At first the only child is the add tile. After nine photos are picked, the ninth child
        // is an image, so no add tile is left.
        LinearLayout imgs = p.findViewById(R.id.img_parent);
        assertEquals(1, imgs.getChildCount());
        imgs.getChildAt(0).performClick();
        Intent pick = started();
        PhotoPickerActivity picker = open(PhotoPickerActivity.class, pick);
        GridView grid = find(picker.getWindow().getDecorView(), GridView.class);
        for (int i = 0; i < 9; i++) {
            grid.performItemClick(null, i, i);
        }
        // The first Button in the picker's window is pressed to end the choice.
        find(picker.getWindow().getDecorView(), Button.class).performClick();
        answer(p, pick, picker);
        assertEquals(9, imgs.getChildCount());
        assertTrue(imgs.getChildAt(8) instanceof android.widget.ImageView);

        imgs.getChildAt(2).performClick();
        Intent view = started();
        // The pager opens on the tapped photo, so current_item is 2.
        assertEquals(2, view.getIntExtra("current_item", -1));
        PhotoPagerActivity pager = open(PhotoPagerActivity.class, view);
        // After the pager's first Button is pressed and the pager returns, eight photos remain and
        // the ninth child is the + tile again. The server later lists eight pictures for the
        // purchase.
        find(pager.getWindow().getDecorView(), Button.class).performClick();
        pager.finish();
        answer(p, view, pager);
        assertEquals(9, imgs.getChildCount());
        assertEquals("+", ((TextView) imgs.getChildAt(8)).getText().toString());

        // The form does not finish at once, hence one second of main-looper time before
        // isFinishing is checked.
        publishTells(p, "采购单发布成功");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(p.isFinishing());
        mc.pause().resume();
        ListView list = home.findViewById(R.id.load_list);
        // The new row is named after its first model and its goods count, M1 followed by 等2件商品.
        settle(() -> list.getCount() > 1 && "M1等2件商品".equals(((PurchasingOrderBean) list.getItemAtPosition(0)).getPurchaseName()));
        PurchasingOrderBean row = (PurchasingOrderBean) list.getItemAtPosition(0);
        assertEquals("杭州", row.getBuyCity());

        JsonObject d = call("serverPurchaseAction!myPurchaseDetail", "token", buyer.token, "purchaseId", row.getPurchaseId())
                .getAsJsonObject("data");
        assertEquals("个人", d.get("invoiceHead").getAsString());
        assertEquals("办公用品", d.get("invoiceContext").getAsString());
        assertEquals("6222000011112222", d.get("invoiceBankNumber").getAsString());
        JsonArray goods = d.getAsJsonArray("productList");
        // Row 0 was given the VAT invoice and row 1 the normal one; the server holds them as
        // invoiceType 3 and 1.
        assertEquals("10箱 3 1", str(goods, 0, "measurementUnit") + str(goods, 0, "unit") + " "
                + str(goods, 0, "invoiceType") + " " + str(goods, 0, "qualityGuarantee"));
        assertEquals("M2 1 0", str(goods, 1, "productodel") + " " + str(goods, 1, "invoiceType") + " "
                + str(goods, 1, "qualityGuarantee"));
        assertEquals(8, call("serverPurchaseAction!purchaseDetail", "token", buyer.token, "purchaseId", row.getPurchaseId())
                .getAsJsonObject("data").getAsJsonArray("picPathList").size());
    }

    static String str(JsonArray a, int i, String k) {
        return a.get(i).getAsJsonObject().get(k).getAsString();
    }
}
