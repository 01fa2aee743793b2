/*
 * Runs the form for publishing a purchase order. The form has product rows kept in the products
 * layout, up to nine photos, an optional city and two invoice sections that appear or hide
 * according to the product rows. init must run from onCreate before anything else, because it sets
 * mContext, injects the annotated views and sizes the thumbnails that refreshImg uses. The photo
 * picker and the city screen send their results back through onActivityResult, which updates
 * selectedPhotos or cityId. The publish button checks the form, turns it into a ProcuctPost JSON
 * string and uploads it through FileUtils together with the compressed photos and the stored
 * token.
 */
package com.ez.go.ui.ezgo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ez.go.R;
import com.ez.go.app.AssApp;
import com.ez.go.app.AssShPref;
import com.ez.go.app.BaseActivity;
import com.ez.go.entity.BaseBean;
import com.ez.go.entity.CityBean;
import com.ez.go.entity.ProcuctPost;
import com.ez.go.entity.ProductEntity;
import com.ez.go.utils.Constant;
import com.ez.go.utils.CustomToast;
import com.ez.go.utils.DialogManager;
import com.ez.go.utils.FilePamars;
import com.ez.go.utils.FileUtil;
import com.ez.go.utils.FileUtils;
import com.ez.go.utils.HandHelper;
import com.ez.go.utils.NetManager;
import com.ez.go.utils.Utils;
import com.ez.go.utils.ViewManager;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.utils.UIHelper;
import com.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPagerActivity;
import me.iwf.photopicker.PhotoPickerActivity;
import me.iwf.photopicker.utils.PhotoPickerIntent;

/**
 * 发布采购单页面
 */
@ContentView(R.layout.layout_purchasing)
public class PurchasingActivity extends BaseActivity {
    /**
     * The annotated view fields are filled by ViewUtils.inject in init and stay null until then,
     * so no method that touches them may run earlier.
     */
    @ViewInject(R.id.register_address)
    EditText register_address;
    @ViewInject(R.id.type_firm_piao)
    RadioButton type_firm_piao;
    @ViewInject(R.id.select_city)
    RelativeLayout select_city;
    @ViewInject(R.id.img_parent)
    LinearLayout img_parent;
    @ViewInject(R.id.products)
    LinearLayout products;
    @ViewInject(R.id.register_tel)
    EditText register_tel;
    @ViewInject(R.id.show_city)
    TextView show_city;
    @ViewInject(R.id.add_btn)
    RelativeLayout add_btn;
    @ViewInject(R.id.qr_num)
    EditText qr_num;
    @ViewInject(R.id.zhengzhi_piao)
    LinearLayout zhengzhi_piao;
    @ViewInject(R.id.bank_name)
    EditText bank_name;
    @ViewInject(R.id.firm_name)
    EditText firm_name;
    @ViewInject(R.id.content_piao)
    EditText content_piao;
    @ViewInject(R.id.normal_piao)
    LinearLayout normal_piao;
    @ViewInject(R.id.type_person_piao)
    RadioButton type_person_piao;
    @ViewInject(R.id.type_piao)
    RadioGroup type_piao;
    @ViewInject(R.id.bank_account)
    EditText bank_account;
    @ViewInject(R.id.title_piao)
    EditText title_piao;
    /**
     * Holds the photo paths from the last picker or pager result, in order. Each thumbnail's tag
     * is its index in this list, and the whole list is handed to the pager.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    /**
     * Set only from a city result under request code 103. When it is empty or null, no city is put
     * into the posted entity.
     */
    private String cityId;

    /**
     * Side length in pixels of each thumbnail and of the add tile. init computes it as 60dp before
     * it first calls refreshImg.
     */
    private int width;

    /**
     * Clears the photo strip and rebuilds it: one ImageView per entry in selectedPhotos, then an
     * add tile while fewer than nine children exist. For example, three photos give three images
     * plus the tile, and nine photos give nine images and no tile.
     */
    private void refreshImg() {
        if (img_parent != null) {
            img_parent.removeAllViews();
        }
        if (selectedPhotos != null && selectedPhotos.size() > 0) {
            for (int i = 0; i < selectedPhotos.size(); i++) {
                LinearLayout.LayoutParams llp1 = new LinearLayout.LayoutParams(width, width);
                // Only a left margin of 10dp is set, so the thumbnails sit 10dp apart.
                llp1.setMargins(Utils.dpToPx(mContext, 10), 0, 0, 0);
                ImageView img = new ImageView(mContext);
                img.setLayoutParams(llp1);
                Glide.with(mContext)
                        .load(selectedPhotos.get(i))
                        .centerCrop()
                        .thumbnail(0.1f)
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .into(img);
                img_parent.addView(img);
                // The index stored here is read back on click so the pager opens at the photo that
                // was tapped.
                img.setTag(i);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, PhotoPagerActivity.class);
                        intent.putExtra(PhotoPagerActivity.EXTRA_CURRENT_ITEM, (int) img.getTag());
                        // The pager gets the full list with delete allowed. Its result returns
                        // under REQUEST_CODE, the same code as the picker, so onActivityResult
                        // handles both the same way.
                        intent.putExtra(PhotoPagerActivity.EXTRA_PHOTOS, selectedPhotos);
                        intent.putExtra(PhotoPagerActivity.EXTRA_SHOW_DELETE, true);

                        startActivityForResult(intent, REQUEST_CODE);
                    }
                });
            }
        }
        // After removeAllViews the strip holds only the photo views, so this count equals the
        // number of photos.
        if (img_parent.getChildCount() < 9) {
            TextView defBtn = new TextView(mContext);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(width, width);
            llp.setMargins(Utils.dpToPx(mContext, 10), 0, Utils.dpToPx(mContext, 10), 0);
            defBtn.setLayoutParams(llp);
            defBtn.setTextColor(Color.parseColor("#3e464c"));
            defBtn.setText("+");
            defBtn.setTextSize(25);
            defBtn.setBackgroundResource(R.drawable.img_add_bg);
            defBtn.setGravity(Gravity.CENTER);
            img_parent.addView(defBtn);
            defBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoPickerIntent intent = new PhotoPickerIntent(PurchasingActivity.this);
                    // The picker is capped at nine, and its result replaces selectedPhotos instead
                    // of adding to it, so the strip never needs more than nine slots.
                    intent.setPhotoCount(9);
                    startActivityForResult(intent, REQUEST_CODE);
                }
            });
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (data != null) {

                // 103 matches the request code passed to UIHelper.jumpForResult in the select_city
                // listener.
                if (requestCode == 103) {
                    CityBean cy = (CityBean) data.getSerializableExtra("result");

                    if (cy == null) {
                        return;
                    }
                    cityId = cy.getCityId();

                    // An empty id clears the label, so the screen never shows a city name whose id
                    // would not be sent.
                    if (TextUtils.isEmpty(cityId)) {
                        show_city.setText("");
                    } else {
                        show_city.setText(cy.getCityName());
                    }
                } else if (requestCode == REQUEST_CODE) {
                    List<String> photos = null;
                    if (data != null) {
                        photos = data.getStringArrayListExtra(PhotoPickerActivity.KEY_SELECTED_PHOTOS);
                    }
                    // The list is cleared before the copy so that the result replaces the
                    // selection. When the extra is missing, the list ends up empty and the strip
                    // is not redrawn.
                    selectedPhotos.clear();
                    if (photos != null) {
                        selectedPhotos.addAll(photos);
                        refreshImg();
                    }
                }

            }
        } catch (Exception e) {
            // Exceptions are caught and printed, so super.onActivityResult below still runs.
            e.printStackTrace();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The order of steps matters. mContext and the injected views must exist before any view is
     * touched, and width before refreshImg. Both invoice sections start hidden, and one product
     * row is added at once so the form opens with a row.
     */
    private void init() {
        mContext = this;
        ViewUtils.inject(this);
        Toolbar toolbar = Toolbar.create(this);
        toolbar.setTitle("发布采购单");
        toolbar.back();
        width = Utils.dpToPx(this, 60);

        normal_piao.setVisibility(View.GONE);
        zhengzhi_piao.setVisibility(View.GONE);
        refreshImg();
        addGoods();

        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addGoods();
            }
        });

        // Opens CityActivity with the extra data set to 1. The chosen CityBean comes back under
        // request code 103.
        findViewById(R.id.select_city).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, CityActivity.class);
                i.putExtra("data", 1);
                UIHelper.jumpForResult(mContext, i, 103);
            }
        });

        // Checks run in order and each failure shows a toast and returns, so nothing is sent until
        // every visible required field is filled.
        findViewById(R.id.pub_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (products.getChildCount() == 0) {
                    CustomToast.makeToast(mContext, "请添加产品");
                    return;
                }

                // Publishing goes on only when ViewManager.checkProducts accepts the rows. If it
                // does not, this listener shows nothing and stops.
                if (ViewManager.checkProducts(products)) {
                    List<ProductEntity> productEntities = ViewManager.getProducts(products);
                    if (productEntities == null || productEntities.size() == 0) {
                        CustomToast.makeToast(mContext, "商品不能为空");
                        return;
                    }

                    ProcuctPost entity = new ProcuctPost();
                    entity.setProductList(productEntities);

                    // Visibility here comes from checkPiao, so only the invoice types that the
                    // current product rows call for are checked and sent.
                    if (normal_piao.getVisibility() == View.VISIBLE) { //普通发票

                        // The company option needs a title. Any other choice sends the fixed head
                        // 个人.
                        if (type_firm_piao.isChecked()) { //是公司
                            if (TextUtils.isEmpty(Utils.getText(title_piao))) {
                                CustomToast.makeToast(mContext, "请输入您的开票单位名称");
                                title_piao.requestFocus();
                                return;
                            }
                            entity.setInvoiceHead(Utils.getText(title_piao));

                        } else {
                            entity.setInvoiceHead("个人");
                        }

                        if (TextUtils.isEmpty(Utils.getText(content_piao))) {
                            CustomToast.makeToast(mContext, "请输入发票内容");
                            content_piao.requestFocus();
                            return;
                        }

                        entity.setInvoiceContext(Utils.getText(content_piao));

                    }

                    if (zhengzhi_piao.getVisibility() == View.VISIBLE) { //增值税

                        // The six VAT fields are checked in display order. The values are copied
                        // into the entity only after all six are non-empty.
                        if (TextUtils.isEmpty(Utils.getText(firm_name))) {
                            CustomToast.makeToast(mContext, "请输入增值税单位名称");
                            return;
                        }

                        if (TextUtils.isEmpty(Utils.getText(qr_num))) {
                            CustomToast.makeToast(mContext, "请输入纳税人的识别号");
                            return;
                        }

                        if (TextUtils.isEmpty(Utils.getText(register_address))) {
                            CustomToast.makeToast(mContext, "请输入注册地址");
                            return;
                        }

                        if (TextUtils.isEmpty(Utils.getText(register_tel))) {
                            CustomToast.makeToast(mContext, "请输入注册电话");
                            return;
                        }

                        if (TextUtils.isEmpty(Utils.getText(bank_name))) {
                            CustomToast.makeToast(mContext, "请输入开户行");
                            return;
                        }

                        if (TextUtils.isEmpty(Utils.getText(bank_account))) {
                            CustomToast.makeToast(mContext, "请输入您的银行账户");
                            return;
                        }


                        entity.setInvoiceCompany(Utils.getText(firm_name));
                        entity.setInvoiceNumber(Utils.getText(qr_num));
                        entity.setInvoiceRegisterAddress(Utils.getText(register_address));
                        entity.setInvoiceRegisterTel(Utils.getText(register_tel));
                        entity.setInvoiceBank(Utils.getText(bank_name));
                        entity.setInvoiceBankNumber(Utils.getText(bank_account));

                    }

                    // When no city is chosen, the field stays unset, and Gson leaves null fields
                    // out of its JSON by default.
                    if (!TextUtils.isEmpty(cityId)) {
                        entity.setCityId(cityId);
                    }


                    // The entity is turned into JSON here and sent as the single form field
                    // purchase.
                    String purchase = new Gson().toJson(entity);


                    FilePamars pamars = new FilePamars();

                    if (selectedPhotos != null && selectedPhotos.size() > 0) {
                        List<String> uploadUrls = new ArrayList<>();
                        for (int i = 0; i < selectedPhotos.size(); i++) {
                            // Photos whose compression gives an empty path are left out.
                            // FileUtil.compress runs once for the check and again for the value
                            // that is added.
                            if (!TextUtils.isEmpty(FileUtil.compress(mContext, selectedPhotos.get(i)))) {
                                uploadUrls.add(FileUtil.compress(mContext, selectedPhotos.get(i)));
                            }
                        }
                        // Files are added only when at least one compressed path remains.
                        // Otherwise the request carries just the form fields.
                        if (uploadUrls != null && uploadUrls.size() > 0) {
                            pamars.put(uploadUrls);
                        }
                    }


                    pamars.put("token", AssShPref.getToken(mContext));
                    pamars.put("purchase", purchase);
                    pamars.setUrl(Constant.PUB_LIST);

                    // onStart shows a waiting dialog, and both onSuccess and onFailure dismiss it
                    // before any toast appears.
                    FileUtils fileUtils = new FileUtils(pamars, new FileUtils.FileCallback() {
                        @Override
                        public void onStart() {
                            DialogManager.showDialog(mContext, "请稍后");
                        }

                        @Override
                        public void onSuccess(String result) {
                            DialogManager.dismiss();
                            try {
                                // Success depends on the status field matching NetManager.SUCCESS.
                                // A reply that cannot be parsed or read throws, and the catch
                                // below closes the screen without a message.
                                BaseBean baseBean = new Gson().fromJson(result, BaseBean.class);
                                if (NetManager.SUCCESS.equals(baseBean.getStatus())) {
                                    CustomToast.makeToast(mContext, "采购单发布成功");
                                    // After 1000 ms, the main_refresh flag is put in AssApp.cache
                                    // and the activity finishes.
                                    HandHelper.getHandler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            AssApp.cache.put("main_refresh", true);
                                            finish();
                                        }
                                    }, 1000);
                                } else {
                                    CustomToast.makeToast(mContext, "采购单发布失败");
                                }

                            } catch (Exception e) {
                                finish();
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure() {
                            DialogManager.dismiss();
                            CustomToast.makeToast(mContext, "发布失败");
                        }
                    });
                    // Starts the upload built above. The callbacks report its progress and result.
                    fileUtils.execute();
                }
            }
        });

    }

    /**
     * Appends one product row to products through ViewManager. A change of the row's radio group
     * and a deletion of the row both rerun checkPiao, so the invoice sections follow the current
     * rows.
     */
    void addGoods() {
        ViewManager.addGoods(products, new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        checkPiao();
                    }
                }, new ViewManager.OnDeleteListener() {
                    @Override
                    public void onDelete() {
                        checkPiao();
                    }
                }
        );

    }

    /**
     * Hides both invoice sections first, then shows the ones that onResult reports as needed. A
     * section therefore stays visible only while the products still call for it.
     */
    private void checkPiao() {
        normal_piao.setVisibility(View.GONE);
        zhengzhi_piao.setVisibility(View.GONE);
        ViewManager.onCheckProduct(products, new ViewManager.OnCheckResult() {
            @Override
            public void onResult(boolean zengzhi, boolean normal) {
                if (zengzhi) {
                    zhengzhi_piao.setVisibility(View.VISIBLE);
                }
                if (normal) {
                    normal_piao.setVisibility(View.VISIBLE);
                }

            }
        });


    }

    /**
     * The request code shared by the photo picker and the photo pager. It differs from 103, which
     * onActivityResult uses for the city result.
     */
    public static final int REQUEST_CODE = 1;

}
