/*
 * Static helpers that build product rows inside a LinearLayout and read them back. addGoods
 * inflates editable rows whose only state lives in Boolean view tags and the invoice RadioGroup.
 * checkProducts, onCheckProduct and getProducts walk the same children by index and look the
 * fields up by id. The three-argument setGoodsInLayout renders a read-only list with one price
 * field per product, and its watchers keep per-row price and tax arrays. checkPrice and
 * getGoodsInLayout later read those price fields, relying on child i still matching productList
 * item i. setImgInLayout fills a row with thumbnails that open DisplayActivity at the tapped
 * index.
 */
package com.ez.go.utils;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ez.go.R;
import com.ez.go.entity.PicEntity;
import com.ez.go.entity.ProductEntity;
import com.ez.go.entity.ProductListBean;
import com.ez.go.entity.ProductListEntity;
import com.ez.go.entity.PurchasingDetailEntity;
import com.ez.go.ui.img.DisplayActivity;
import com.google.gson.Gson;
import com.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields of its own; every row keeps its state in view tags, checked radio buttons,
 * EditText contents and arrays captured by listeners.
 */
public class ViewManager {

    /**
     * Receives the two flags that onCheckProduct builds by OR-ing the invoice choice across all
     * goods rows.
     */
    public interface OnCheckResult {

        void onResult(boolean hasZengzhiInvoice, boolean hasNormalInvoice);
    }

    /**
     * Called only after a goods row has been removed from its parent, once the delete dialog is
     * confirmed.
     */
    public interface OnDeleteListener{
        void onDelete();
    }

    /**
     * Receives the merged price and tax arrays each time any price field in the three-argument
     * setGoodsInLayout changes.
     */
    public interface OnTextChange {

        void onChange(double price, double shuiAll);
    }

    public interface OnDelListener {

        void onDel(int position);
    }

    /**
     * Builds 50dp square thumbnails with a 10dp left margin. A null or empty list returns before
     * removeAllViews, so thumbnails already in the layout stay as they were.
     */
    public static void setImgInLayout(final LinearLayout linearLayout, ArrayList<PicEntity> picPathList) {
        final Context mContext = linearLayout.getContext();
        int width = Utils.dpToPx(mContext, 50);
        int width10 = Utils.dpToPx(mContext, 10);
        if (picPathList == null || picPathList.size() == 0) {
            return;
        }
        // The full path list is collected once and shared by every click handler, so the viewer
        // always receives all images plus the index of the tapped one.
        final ArrayList<String> imgs = new ArrayList<>();
        for (int i = 0; i < picPathList.size(); i++) {
            imgs.add(picPathList.get(i).getPicPath());
        }
        linearLayout.removeAllViews();
        for (int i = 0; i < picPathList.size(); i++) {
            ImageView imageView = new ImageView(mContext);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(width, width);
            llp.setMargins(width10, 0, 0, 0);
            imageView.setLayoutParams(llp);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            DisplayManager.loadImg(imageView,picPathList.get(i).getPicPath(),R.drawable.placeholder);
            linearLayout.addView(imageView);
            // The loop index is stored as the tag, and the click handler reads it back to send as
            // "position", for example 2 for the third thumbnail.
            imageView.setTag(i);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    Intent intent = new Intent(mContext, DisplayActivity.class);
                    intent.putExtra("imgs", imgs);
                    intent.putExtra("position", pos);
                    UIHelper.jump(mContext, intent);
                }
            });
        }

    }

    /**
     * Appends one editable goods row and wires its controls. The row starts expanded, marked as
     * quality-guaranteed, with "no invoice" selected. The caller's listener is attached to the
     * invoice RadioGroup so it can react to each change.
     */
    public static  void addGoods(final LinearLayout layout, RadioGroup.OnCheckedChangeListener listener,final OnDeleteListener onDeleteListener){
        final View child = LayoutInflater.from(layout.getContext()).inflate(R.layout.layout_goods,null);
        layout.addView(child);

        final ImageView toggle_btn = (ImageView) child.findViewById(R.id.toggle_btn);
        final TextView delete_btn = (TextView) child.findViewById(R.id.delete_btn);
        final TextView is_official = (TextView) child.findViewById(R.id.is_official);

        final RadioGroup has_fapiao = (RadioGroup) child.findViewById(R.id.has_fapiao);
        final RadioButton radio_zengzhi = (RadioButton) child.findViewById(R.id.radio_zengzhi);
        final RadioButton radio_normal = (RadioButton) child.findViewById(R.id.radio_normal);
        final RadioButton radio_no = (RadioButton) child.findViewById(R.id.radio_no);

        // The default "no invoice" choice is the one that getProducts maps to invoice type 0.
        radio_zengzhi.setChecked(false);
        radio_normal.setChecked(false);
        radio_no.setChecked(true);


        final LinearLayout goods_content = (LinearLayout) child.findViewById(R.id.goods_content);
        EditText product_type  = (EditText) child.findViewById(R.id.product_type);
        EditText product_rule = (EditText) child.findViewById(R.id.product_rule);
        EditText product_count = (EditText) child.findViewById(R.id.product_count);
        EditText product_pai = (EditText) child.findViewById(R.id.product_pai);
        EditText product_memo = (EditText) child.findViewById(R.id.product_memo);
        toggle_btn.setImageResource(R.drawable.open_side);
        goods_content.setVisibility(View.VISIBLE);

        // These Boolean tags are the row's state. On toggle_btn, true means the content is shown;
        // on is_official, true means quality guarantee. getProducts casts the is_official tag
        // straight to boolean, so it must be set here before the row is read.
        toggle_btn.setTag(true);
        is_official.setTag(true);

        toggle_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isShow = (boolean) v.getTag();
                if(isShow){
                    toggle_btn.setTag(false);
                    goods_content.setVisibility(View.GONE);
                    toggle_btn.setImageResource(R.drawable.close_side);
                }else{
                    toggle_btn.setTag(true);
                    goods_content.setVisibility(View.VISIBLE);
                    toggle_btn.setImageResource(R.drawable.open_side);
                }
            }
        });

        delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion happens only from the confirm button of the dialog. The row is removed
                // first and the callback fires afterwards, so a listener that recounts rows, for
                // example by calling onCheckProduct, already sees the reduced child list.
                DialogManager.showBuider(layout.getContext(),
                        "确定删除该商品吗？", "",
                        null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogManager.dismiss();
                                // Removal is skipped when the layout is null or already has no
                                // children.
                                if(layout != null && layout.getChildCount() > 0){
                                    layout.removeView(child);
                                }
                                ////////移除后回调
                                if(onDeleteListener != null){
                                    onDeleteListener.onDelete();
                                }
                            }
                        });
            }
        });

        // Each tap flips the tag and swaps the right-hand icon to match. No icon is set in code
        // before the first tap, although the tag starts as true.
        is_official.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean tag = (boolean) v.getTag();
                if(tag){
                    is_official.setTag(false);
                    is_official.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.unchecked, 0);
                }else{
                    is_official.setTag(true);
                    is_official.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.checked, 0);
                }
            }
        });

        // The caller's listener is the only reaction to invoice changes; this method keeps no
        // invoice state itself.
        has_fapiao.setOnCheckedChangeListener(listener);

    }

    /**
     * Reports whether any row chose a VAT invoice and whether any chose a normal invoice. For
     * example, rows set to VAT, none and normal give (true, true). A null or empty layout reports
     * (false, false) at once.
     */
    public static  void onCheckProduct(final LinearLayout layout, final OnCheckResult onCheckResult){
         boolean hasZengzhiInvoice = false;     //////是否有增值发票的商品
         boolean hasNormalInvoice = false;      //////是否有普通发票的商品
        if(layout == null || layout.getChildCount() == 0){
            if(onCheckResult != null){
                onCheckResult.onResult(hasZengzhiInvoice, hasNormalInvoice);
            }
            return;
        }
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            // Each child is assumed to be a layout_goods row, so these ids resolve inside it.
            final RadioGroup group = (RadioGroup) child.findViewById(R.id.has_fapiao);
            final RadioButton radio_zengzhi = (RadioButton) child.findViewById(R.id.radio_zengzhi);
            final RadioButton radio_normal = (RadioButton) child.findViewById(R.id.radio_normal);
            final RadioButton radio_no = (RadioButton) child.findViewById(R.id.radio_no);
            if(radio_zengzhi.isChecked()){
                hasZengzhiInvoice = true;
            }
            if(radio_normal.isChecked()){
                hasNormalInvoice = true;
            }
        }
        onCheckResult.onResult(hasZengzhiInvoice, hasNormalInvoice);
    }

    /**
     * Validates every row in child order: model, then quantity, then unit. It stops at the first
     * blank field, showing a single toast and returning false. Rule, brand and memo may be empty.
     * A null or childless layout also returns false, but without a toast.
     */
    public static boolean checkProducts(LinearLayout layout) {
        if (layout == null || layout.getChildCount() == 0) {
            return false;
        }
        Context context = layout.getContext();
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            EditText product_type = (EditText) child.findViewById(R.id.product_type);
            EditText product_rule = (EditText) child.findViewById(R.id.product_rule);
            EditText product_count = (EditText) child.findViewById(R.id.product_count);
            EditText product_pai = (EditText) child.findViewById(R.id.product_pai);
            EditText product_memo = (EditText) child.findViewById(R.id.product_memo);
            EditText product_unit = (EditText) child.findViewById(R.id.product_unit);

            String productType = Utils.getText(product_type);
            if (TextUtils.isEmpty(productType)) {
                CustomToast.makeToast(context, "您有商品型号未填写");
                return false;
            }
            String prroductCount = Utils.getText(product_count);
            if (TextUtils.isEmpty(prroductCount)) {
                CustomToast.makeToast(context, "您有商品数量未填写");
                return false;
            }
            String prroductUnit = Utils.getText(product_unit);
            if (TextUtils.isEmpty(prroductUnit)) {
                CustomToast.makeToast(context, "您有商品数量单位未填写");
                return false;
            }

        }
        return true;
    }

    /**
     * Converts each goods row into a ProductEntity in child order. It returns null rather than an
     * empty list when there are no rows, so callers must check for null.
     */
    public static List<ProductEntity> getProducts(LinearLayout layout) {
        List<ProductEntity> goods = null;
        if (layout == null || layout.getChildCount() == 0) {
            return null;
        }
        goods = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            ProductEntity entity = new ProductEntity();
            View child = layout.getChildAt(i);
            TextView is_official = (TextView) child.findViewById(R.id.is_official);
            final RadioGroup has_fapiao = (RadioGroup) child.findViewById(R.id.has_fapiao);
            final RadioButton radio_zengzhi = (RadioButton) child.findViewById(R.id.radio_zengzhi);
            final RadioButton radio_normal = (RadioButton) child.findViewById(R.id.radio_normal);
            final RadioButton radio_no = (RadioButton) child.findViewById(R.id.radio_no);
            EditText product_type = (EditText) child.findViewById(R.id.product_type);
            EditText product_rule = (EditText) child.findViewById(R.id.product_rule);
            EditText product_count = (EditText) child.findViewById(R.id.product_count);
            EditText product_pai = (EditText) child.findViewById(R.id.product_pai);
            EditText product_memo = (EditText) child.findViewById(R.id.product_memo);
            EditText product_unit = (EditText) child.findViewById(R.id.product_unit);

            entity.setProductodel(Utils.getText(product_type));
            entity.setProducttandard(Utils.getText(product_rule));
            // The quantity text is stored through setMeasurementUnit and the unit text through
            // setUnit. Both display methods later concatenate the two, so "10" and "个" show as
            // "10个".
            entity.setMeasurementUnit(Utils.getText(product_count));
            entity.setProductBrand(Utils.getText(product_pai));
            entity.setRemark(Utils.getText(product_memo));
            entity.setUnit(Utils.getText(product_unit));

            // The guarantee flag comes from the tag that addGoods set and the click handler flips.
            // It is sent as "1" or "0".
            boolean isQualityGuarantee = (boolean) is_official.getTag();
            if (isQualityGuarantee) {
                entity.setQualityGuarantee("1");
            } else {
                entity.setQualityGuarantee("0");
            }

            // The invoice code is 3 for a VAT invoice, 1 for a normal invoice and 0 for none. If
            // no button is checked, no invoice type is set on the entity.
            int id = has_fapiao.getCheckedRadioButtonId();
            if (id == radio_zengzhi.getId()) {
                entity.setInvoiceType(3);
            } else if (id == radio_normal.getId()) {
                entity.setInvoiceType(1);
            } else if (id == radio_no.getId()) {
                entity.setInvoiceType(0);
            }
            goods.add(entity);
        }
        return goods;
    }

    /**
     * Renders one read-only row per product, each with an editable price, and reports merged price
     * and tax through onChange, which must be non-null. A null layout is ignored. An empty list
     * hides the layout without clearing its old children. Row i in the layout matches productList
     * item i, which checkPrice and getGoodsInLayout rely on.
     */
    public static void setGoodsInLayout(final LinearLayout layout, final List<PurchasingDetailEntity.ProductBean> productList, final OnTextChange onChange) {
        if (layout == null) {
            return;
        }
        if (productList == null || productList.size() == 0) {
            layout.setVisibility(View.GONE);
            return;
        }

        layout.removeAllViews();
        // Both arrays are shared by all the watchers. Each watcher writes only its own slot, then
        // passes both whole arrays on, so the report always covers every row.
        final double[] prices = new double[productList.size()];
        final double[] shui = new double[productList.size()];
        for (int i = 0; i < productList.size(); i++) {
            LinearLayout v = (LinearLayout) LayoutInflater.from(layout.getContext()).inflate(R.layout.layout_show_goods, null);
            layout.addView(v);
            PurchasingDetailEntity.ProductBean entity = productList.get(i);
            TextView show_goods_title = (TextView) v.findViewById(R.id.show_goods_title);
            RelativeLayout status_btn = (RelativeLayout) v.findViewById(R.id.status_btn);
            final ImageView toggle_btn = (ImageView) v.findViewById(R.id.toggle_btn);


            TextView show_goods_type = (TextView) v.findViewById(R.id.show_goods_type);
            TextView show_goods_rule = (TextView) v.findViewById(R.id.show_goods_rule);
            TextView show_goods_count = (TextView) v.findViewById(R.id.show_goods_count);
            TextView show_goods_brand = (TextView) v.findViewById(R.id.show_goods_brand);
            TextView show_goods_memo = (TextView) v.findViewById(R.id.show_goods_memo);
            TextView zengzhi_piao = (TextView) v.findViewById(R.id.zengzhi_piao);
            TextView normal_piao = (TextView) v.findViewById(R.id.normal_piao);
            TextView show_goods_upload_price_cell = (TextView) v.findViewById(R.id.show_goods_upload_price_cell);
            final ImageView show_goods_is_authority = (ImageView) v.findViewById(R.id.show_goods_is_authority);
            final EditText show_goods_upload_price = (EditText) v.findViewById(R.id.show_goods_upload_price);
            AndroidUtils.setPricePoint(show_goods_upload_price);
            final LinearLayout layout_goods_layout = (LinearLayout) v.findViewById(R.id.layout_goods_layout);
            // Picks the price suffix and invoice badge from the invoice type: "3" gives 17% and
            // the VAT badge, "1" or "2" gives 4% and the normal badge. Anything else, including
            // null (which String.valueOf turns into "null"), shows the plain currency unit with no
            // badge.
            String invoice_type = productList.get(i).getInvoiceType();
            if ("3".equals(String.valueOf(invoice_type))) {
                show_goods_upload_price_cell.setText("元 + 17%");
                zengzhi_piao.setVisibility(View.VISIBLE);
                normal_piao.setVisibility(View.GONE);
            } else if ("1".equals(String.valueOf(invoice_type)) ||  "2".equals(String.valueOf(invoice_type))) {
                show_goods_upload_price_cell.setText("元 + 4%");
                normal_piao.setVisibility(View.VISIBLE);
                zengzhi_piao.setVisibility(View.GONE);
            } else {
                zengzhi_piao.setVisibility(View.GONE);
                normal_piao.setVisibility(View.GONE);
                show_goods_upload_price_cell.setText("元");
            }

            // The index is copied into a final local so that each anonymous watcher keeps its own
            // row's slot.
            final  int temp = i;
            show_goods_upload_price.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Clearing a field zeroes both of that row's slots, so the reported totals
                    // drop that product.
                    if(TextUtils.isEmpty(s.toString())){
                        prices[temp] = 0;
                        shui[temp] = 0;
                    }else{
                        // The invoice type is read again from the product list, and the rate
                        // follows it: 0.17 for "3", 0.04 for "1" or "2", applied to this row's
                        // price through Arith.mul.
                        String invoice_type = productList.get(temp).getInvoiceType();
                        prices[temp] = Double.parseDouble(s.toString());
                        // For "0", or any type other than 3, 1 or 2, the tax slot is not written.
                        // It therefore keeps its initial 0, since a product's type does not
                        // change.
                        if(!"0".equals(invoice_type)){
                            if ("3".equals(invoice_type)) {
                                shui[temp] = Arith.mul(prices[temp], 0.17);
                            } else if ("1".equals(invoice_type) || "2".equals(invoice_type)) {
                                shui[temp] = Arith.mul(prices[temp], 0.04);
                            }
                        }
                    }
                    // Fires after every edit of any price field, not only when input is complete.
                    onChange.onChange(Utils.mergeDouble(prices), Utils.mergeDouble(shui));
                }
            });

            // Titles are numbered from 1, so the first product is titled 采购商品1.
            show_goods_title.setText(String.format("采购商品%d", i + 1));
            show_goods_type.setText(entity.getProductodel());
            show_goods_rule.setText(entity.getProducttandard());
            show_goods_count.setText(entity.getMeasurementUnit() + entity.getUnit());
            show_goods_brand.setText(entity.getProductBrand());
            show_goods_memo.setText(entity.getRemark());
            // Only "1" shows the checked guarantee icon. "0", null and any other value show it
            // unchecked.
            if ("0".equals(entity.getQualityGuarantee())) {
                show_goods_is_authority.setImageResource(R.drawable.unchecked);
            } else if ("1".equals(entity.getQualityGuarantee())) {
                show_goods_is_authority.setImageResource(R.drawable.checked);
            } else {
                show_goods_is_authority.setImageResource(R.drawable.unchecked);
            }

            // Rows start expanded, and here a tag of true means shown. The whole status_btn header
            // toggles the row, reading the tag from toggle_btn rather than from the clicked view.
            toggle_btn.setImageResource(R.drawable.open_side);
            toggle_btn.setTag(true);
            status_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isShow = (boolean) toggle_btn.getTag();
                    if (isShow) {
                        toggle_btn.setTag(false);
                        toggle_btn.setImageResource(R.drawable.close_side);
                        layout_goods_layout.setVisibility(View.GONE);
                    } else {
                        toggle_btn.setTag(true);
                        toggle_btn.setImageResource(R.drawable.open_side);
                        layout_goods_layout.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Renders read-only order-status rows, with no price input and no callback. An empty or null
     * list returns early without clearing existing rows. Here the toggle tag has the opposite
     * meaning to the three-argument version: false means the content is shown.
     */
    public static void setGoodsInLayout(final LinearLayout layout, ArrayList<PurchasingDetailEntity.ProductBean> productList) {

        if (productList == null || productList.size() == 0) {
            return;
        }
        layout.removeAllViews();
        for (PurchasingDetailEntity.ProductBean product : productList) {
            View v = LayoutInflater.from(layout.getContext()).inflate(R.layout.layout_order_status_goods_info, null);
            final ImageView toggle_btn = (ImageView) v.findViewById(R.id.toggle_btn);
            TextView show_goods_type = (TextView) v.findViewById(R.id.show_goods_type);
            TextView show_goods_rule = (TextView) v.findViewById(R.id.show_goods_rule);
            TextView show_goods_count = (TextView) v.findViewById(R.id.show_goods_count);
            TextView show_goods_brand = (TextView) v.findViewById(R.id.show_goods_brand);
            TextView show_goods_memo = (TextView) v.findViewById(R.id.show_goods_memo);
            TextView zengzhi_piao = (TextView) v.findViewById(R.id.zengzhi_piao);
            TextView normal_piao = (TextView) v.findViewById(R.id.normal_piao);
            TextView is_official = (TextView) v.findViewById(R.id.is_official);
            TextView show_money = (TextView) v.findViewById(R.id.show_money);
            LinearLayout quto_layout = (LinearLayout) v.findViewById(R.id.quto_layout);
            RelativeLayout status_btn = (RelativeLayout) v.findViewById(R.id.status_btn);
            final LinearLayout layout_goods_layout = (LinearLayout) v.findViewById(R.id.layout_goods_layout);
            layout_goods_layout.setVisibility(View.VISIBLE);
            show_goods_memo.setHint("产品备注");
            show_goods_memo.setText(product.getRemark());
            show_goods_type.setText(product.getProductodel());
            show_goods_rule.setText(product.getProducttandard());
            show_goods_count.setText(product.getMeasurementUnit() + product.getUnit());
            show_goods_brand.setText(product.getProductBrand());
            String invoice_type = product.getInvoiceType();
            String qualityGuarantee = product.getQualityGuarantee();
            // The guarantee label is shown only for "1" and hidden for every other value.
            if ("1".equals(qualityGuarantee)) {
                is_official.setVisibility(View.VISIBLE);
            } else {
                is_official.setVisibility(View.GONE);
            }
            // The quote section is hidden when the product has no quote text.
            if (TextUtils.isEmpty(product.getQuote())) {
                quto_layout.setVisibility(View.GONE);
            } else {
                quto_layout.setVisibility(View.VISIBLE);
            }
            if ("3".equals(String.valueOf(invoice_type))) {
                zengzhi_piao.setVisibility(View.VISIBLE);
                // The quote text and the rate suffix are joined directly, so quote "200" with type
                // "3" shows "200元 +  17%".
                show_money.setText(product.getQuote() + "元 +  17%");
                normal_piao.setVisibility(View.GONE);
            } else if ("1".equals(String.valueOf(invoice_type)) || "2".equals(String.valueOf(invoice_type))) {
                normal_piao.setVisibility(View.VISIBLE);
                zengzhi_piao.setVisibility(View.GONE);
                show_money.setText(product.getQuote() + "元 +  4%");
            } else {
                zengzhi_piao.setVisibility(View.GONE);
                normal_piao.setVisibility(View.GONE);
                show_money.setText(product.getQuote() + "元");
            }
            toggle_btn.setImageResource(R.drawable.open_side);
            // Rows start expanded with the tag false, matching the inverted meaning used by the
            // click handler below.
            toggle_btn.setTag(false);

            status_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isShow = (boolean) toggle_btn.getTag();
                    if (isShow) {
                        toggle_btn.setTag(false);
                        toggle_btn.setImageResource(R.drawable.open_side);
                        layout_goods_layout.setVisibility(View.VISIBLE);
                    } else {
                        toggle_btn.setTag(true);
                        toggle_btn.setImageResource(R.drawable.close_side);
                        layout_goods_layout.setVisibility(View.GONE);
                    }
                }
            });

            toggle_btn.setImageResource(R.drawable.open_side);
            toggle_btn.setTag(false);
            // The row is added only after it has been fully set up, appended after any rows kept
            // from earlier calls.
            layout.addView(v);
        }
    }

    /**
     * Requires every child to be a LinearLayout holding show_goods_upload_price, as built by the
     * three-argument setGoodsInLayout. The first empty price shows one toast and returns false. A
     * layout with no children passes and returns true.
     */
    public static boolean checkPrice(LinearLayout layout){
         ProductListEntity entity = new ProductListEntity();
         List<ProductListBean> productListBeen = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            LinearLayout child = (LinearLayout) layout.getChildAt(i);
            final EditText show_goods_upload_price = (EditText) child.findViewById(R.id.show_goods_upload_price);
            String price = Utils.getText(show_goods_upload_price);
            if(TextUtils.isEmpty(price)){
                CustomToast.makeToast(layout.getContext(), "您有商品报价未填写，请将商品报价填写完整");
                return false;
            }
        }
        return true;
    }

    /**
     * Pairs the price text in child i with the product id of productList item i and serialises the
     * result as JSON with Gson. productList must not be longer than the layout's child count, or
     * getChildAt returns null. Prices are sent as raw text, empty if blank, so checkPrice is meant
     * to run first.
     */
    public static String getGoodsInLayout(LinearLayout layout, List<PurchasingDetailEntity.ProductBean> productList) {
        ProductListEntity entity = new ProductListEntity();
        List<ProductListBean> productListBeen = new ArrayList<>();
        for (int i = 0; i < productList.size(); i++) {
            LinearLayout child = (LinearLayout) layout.getChildAt(i);
            ProductListBean bean = new ProductListBean();
            final EditText show_goods_upload_price = (EditText) child.findViewById(R.id.show_goods_upload_price);
            // The quote is the field's current text, not a value parsed by the watcher, so the
            // JSON carries exactly what the user typed.
            bean.setQuote(Utils.getText(show_goods_upload_price));
            bean.setProductId(productList.get(i).getProductId());
            productListBeen.add(bean);
        }
        entity.setProductList(productListBeen);
        return new Gson().toJson(entity);
    }
}
