/*
 * Checks the seller's view of a purchase's details: goods rows with their invoice tax rates,
 * totals that update as prices are typed, picture thumbnails, the validation toasts before a bid
 * goes out, and the amounts the server stores. details() reaches the screen the way a user does:
 * it logs in, opens the home list and taps the purchase's row. The row, price and text helpers
 * then work on that screen's goods_list rows.
 */
package com.ez.go.ui.ezgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ez.go.AppCase;
import com.ez.go.R;
import com.ez.go.entity.PurchasingOrderBean;
import com.ez.go.ui.img.DisplayActivity;
import com.ez.go.utils.Constant;
import com.ez.go.utils.CustomToast;
import com.ez.go.utils.PostFile;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class PurchasingDetailsTest extends AppCase {

    /** As the viewer: the home list's row of the purchase, tapped, opens the details screen. */
    static PurchasingDetailsActivity details(User viewer, String purchaseId) {
        loginAs(viewer);
        View home = ((ViewGroup) open(MainActivity.class).findViewById(R.id.main_content)).getChildAt(0);
        ListView list = (ListView) home.findViewById(R.id.load_list);
        // More than one item is awaited because the loop below never looks at the list's last
        // position, which it treats as the footer rather than a purchase.
        await(() -> list.getCount() > 1);
        for (int i = 0; i < list.getCount() - 1; i++) {
            if (purchaseId.equals(((PurchasingOrderBean) list.getItemAtPosition(i)).getPurchaseId())) {
                list.performItemClick(null, i, i);
                Intent next = started();
                assertEquals(PurchasingDetailsActivity.class.getName(), next.getComponent().getClassName());
                PurchasingDetailsActivity d = open(PurchasingDetailsActivity.class, next);
                // The goods rows arrive after the screen opens, so the helper returns only once
                // goods_list exists and holds at least one row.
                await(() -> d.findViewById(R.id.goods_list) != null
                        && ((LinearLayout) d.findViewById(R.id.goods_list)).getChildCount() > 0);
                return d;
            }
        }
        throw new AssertionError("purchase not listed");
    }

    static View row(PurchasingDetailsActivity d, int i) {
        return ((LinearLayout) d.findViewById(R.id.goods_list)).getChildAt(i);
    }

    /**
     * Writes straight into the row's price field. The tests read the totals right after this call
     * with no idling, so the screen must recompute from the text change itself.
     */
    static void price(PurchasingDetailsActivity d, int i, String price) {
        ((TextView) row(d, i).findViewById(R.id.show_goods_upload_price)).setText(price);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void listsGoodsWithTaxAndSendsTheBid() throws Exception {
        User buyer = newUser(), seller = newUser();
        Map<String, String> form = new HashMap<>();
        form.put("token", buyer.token);
        form.put("purchase", purchaseJson("", "D1", 3, 1, 0));
        Map<String, File> pics = new HashMap<>();
        for (int i = 0; i < 2; i++) {
            File f = File.createTempFile("pic", ".png");
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", f);
            pics.put("file" + i, f);
        }
        // The purchase is created together with two 8 by 8 pictures, which is why the details
        // screen later shows two thumbnails.
        String id = JsonParser.parseString(PostFile.post(Constant.PUB_LIST, form, pics)).getAsJsonObject()
                .getAsJsonObject("data").get("purchaseId").getAsString();

        PurchasingDetailsActivity d = details(seller, id);
        assertEquals(3, ((LinearLayout) d.findViewById(R.id.goods_list)).getChildCount());
        assertEquals("元 + 17%", text(row(d, 0), R.id.show_goods_upload_price_cell));
        assertEquals(View.VISIBLE, row(d, 0).findViewById(R.id.zengzhi_piao).getVisibility());
        assertEquals("元 + 4%", text(row(d, 1), R.id.show_goods_upload_price_cell));
        assertEquals(View.VISIBLE, row(d, 1).findViewById(R.id.normal_piao).getVisibility());
        assertEquals("元", text(row(d, 2), R.id.show_goods_upload_price_cell));
        assertEquals("5个", text(row(d, 2), R.id.show_goods_count));
        assertTrue(d.findViewById(R.id.getting_btn).isClickable());

        LinearLayout thumbs = (LinearLayout) d.findViewById(R.id.show_goods_imgs_parent);
        assertEquals(2, thumbs.getChildCount());
        // Tapping the second thumbnail opens the viewer at a one-based index, 2 of /2.
        thumbs.getChildAt(1).performClick();
        DisplayActivity viewer = open(DisplayActivity.class, started());
        assertEquals("2", text(viewer.getWindow().getDecorView(), R.id.crt_index));
        assertEquals("/2", text(viewer.getWindow().getDecorView(), R.id.total_index));

        price(d, 0, "100");
        price(d, 1, "50.5");
        // Worked totals: 100 + 50.50 = 150.50. Tax is 100 × 17% = 17.00 plus 50.50 × 4% = 2.02, so
        // 19.02, and the grand total is 150.50 + 19.02 = 169.52. Row 2 has no price yet, so the
        // bid is refused.
        assertEquals("总额：150.50 税额：19.02", text(d.getWindow().getDecorView(), R.id.seperate_money));
        assertEquals("合计：169.52", text(d.getWindow().getDecorView(), R.id.total_money));
        click(d, R.id.getting_btn);
        awaitToast("您有商品报价未填写，请将商品报价填写完整");

        price(d, 2, "10");
        // Row 2 carries no tax, so its price of 10 raises the grand total to 179.52 while the tax
        // stays at 19.02.
        assertEquals("合计：179.52", text(d.getWindow().getDecorView(), R.id.total_money));
        CustomToast.canToast = true;
        click(d, R.id.getting_btn);
        // With every price filled, the next check in line is the contact phone.
        awaitToast("联系电话不能为空");

        type(d, R.id.show_goods_upload_phone, seller.phone);
        CustomToast.canToast = true;
        click(d, R.id.getting_btn);
        awaitToast("投标成功");
        // A successful bid closes the screen. The buyer's bid list then holds the grand total as
        // sumMoney and the tax alone as revenueMoney.
        assertTrue(d.isFinishing());
        JsonObject bid = call("serverBidAction!purchaseBidList", "token", buyer.token, "purchaseId", id)
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("179.52", bid.get("sumMoney").getAsString());
        assertEquals("19.02", bid.get("revenueMoney").getAsString());

        // When the purchase's own buyer opens it, the bid button is not clickable and has a plain
        // color background with the asserted value.
        PurchasingDetailsActivity own = details(buyer, id);
        View btn = own.findViewById(R.id.getting_btn);
        assertFalse(btn.isClickable());
        assertEquals(0xFF787878, ((ColorDrawable) btn.getBackground()).getColor());
    }

    @Test
    public void taxFollowsInvoiceTypeAndPricesKeepTwoDecimals() {
        User buyer = newUser();
        String id = purchase(buyer, "", "D2", 3, 2, 0);
        PurchasingDetailsActivity d = details(newUser(), id);
        View screen = d.getWindow().getDecorView();
        assertEquals("元 + 4%", text(row(d, 1), R.id.show_goods_upload_price_cell));

        price(d, 0, "10.555");
        // Entered prices are kept to two decimals, so 10.555 shows as 10.55, and a bare leading
        // dot gets a zero, so .5 shows as 0.5.
        assertEquals("10.55", text(row(d, 0), R.id.show_goods_upload_price));
        price(d, 1, ".5");
        assertEquals("0.5", text(row(d, 1), R.id.show_goods_upload_price));
        price(d, 2, "30");
        // The figures match row 0 taxed at 17%, row 1 at 4% and row 2 untaxed. The sum is 10.55 +
        // 0.50 + 30 = 41.05; the tax is 1.7935 + 0.02 = 1.8135, shown as 1.81; the total is 42.86.
        assertEquals("总额：41.05 税额：1.81", text(screen, R.id.seperate_money));
        assertEquals("合计：42.86", text(screen, R.id.total_money));

        // Clearing row 0 removes both its amount and its tax: 0.50 + 30 = 30.50, tax 0.02, total
        // 30.52.
        price(d, 0, "");
        assertEquals("总额：30.50 税额：0.02", text(screen, R.id.seperate_money));
        assertEquals("合计：30.52", text(screen, R.id.total_money));
    }
}
