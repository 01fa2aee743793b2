/*
 * Shows one purchase order's details and lets the current user bid on it. init reads the order
 * passed under "data", sets up the toolbar and calls load, which posts the token and purchase id
 * to the detail endpoint and fills the goods rows and picture strip from the reply. Each edit in
 * the goods rows is reported through a callback that stores the sum and tax in price and shui1.
 * The bid button reads those two fields, the phone and the goods rows, and hands an
 * InputPurchasingEntity to inputPurchasing, so it depends on a successful load having set
 * productList and the amounts.
 */
package com.ez.go.ui.ezgo;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ez.go.R;
import com.ez.go.app.AssShPref;
import com.ez.go.app.BaseActivity;
import com.ez.go.entity.BaseBean;
import com.ez.go.entity.InputPurchasingEntity;
import com.ez.go.entity.PicEntity;
import com.ez.go.entity.PurchasingDetailEntity;
import com.ez.go.entity.PurchasingOrderBean;
import com.ez.go.utils.Arith;
import com.ez.go.utils.Constant;
import com.ez.go.utils.CustomToast;
import com.ez.go.utils.DialogManager;
import com.ez.go.utils.LogUtil;
import com.ez.go.utils.NetManager;
import com.ez.go.utils.Utils;
import com.ez.go.utils.ViewManager;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.utils.UIHelper;
import com.widget.LoadView;
import com.widget.Toolbar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * The layout is set by the xUtils ContentView annotation, and the ViewInject fields are filled
 * only when ViewUtils.inject runs in init, so none of them may be touched before that.
 */
@ContentView(R.layout.layout_purchasing_details)
public class PurchasingDetailsActivity extends BaseActivity {

    @ViewInject(R.id.show_goods_is_authority)
    ImageView show_goods_is_authority;
    @ViewInject(R.id.show_goods_upload_phone)
    EditText show_goods_upload_phone;
    @ViewInject(R.id.seperate_money)
    TextView seperate_money;
    @ViewInject(R.id.total_money)
    TextView total_money;
    @ViewInject(R.id.show_goods_imgs_layout)
    RelativeLayout show_goods_imgs_layout;
    @ViewInject(R.id.show_goods_imgs_parent)
    LinearLayout show_goods_imgs_parent;
    @ViewInject(R.id.getting_btn)
    LinearLayout getting_btn;
    @ViewInject(R.id.goods_list)
    LinearLayout goods_list;
    LoadView loadView;
    PurchasingOrderBean bean;
    /**
     * Goods total before tax as last reported by the goods-row callback; it stays 0.0 until that
     * callback first runs.
     */
    private double price;
    /**
     * Tax amount from the same callback; sent as revenueMoney and added to price for sumMoney.
     */
    private double shui1;
    /**
     * Product rows from the detail reply; null until a successful load and reused when the bid
     * text is built.
     */
    List<PurchasingDetailEntity.ProductBean> productList;
    /**
     * Renders amounts with exactly two decimals, e.g. 12.5 becomes "12.50" and 3 becomes "3.00".
     */
    DecimalFormat df = new DecimalFormat("0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    private void init() {
        // mContext is used by the toasts, preference reads and dialogs below, so it is set before
        // anything else.
        mContext = this;
        ViewUtils.inject(this);

        loadView = LoadView.create(this);
        // Fragmeng_Home puts the tapped PurchasingOrderBean under this key.
        bean = (PurchasingOrderBean) getIntent()
                .getSerializableExtra("data");

        Toolbar toolbar = Toolbar.create(this);
        toolbar.back();
        toolbar.setRight(String.format("订单编号：%s", bean.getPurchaseId()));

        load();

        // After an error state, reloading repeats the same detail request.
        loadView.setReloadListener(new LoadView.ReloadListener() {
            @Override
            public void reload() {
                load();
            }
        });

        getting_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the price check fails the click ends here and no request is sent.
                if (!ViewManager.checkPrice(goods_list)) {
                    return;
                }


                if (TextUtils.isEmpty(Utils.getText(show_goods_upload_phone))) {
                    CustomToast.makeToast(mContext, "联系电话不能为空");
                } else {
                    InputPurchasingEntity entity = new InputPurchasingEntity();
                    entity.setPurchaseId(bean.getPurchaseId());
                    entity.setBiderPhone(Utils.getText(show_goods_upload_phone));
                    // The rows in goods_list are combined with productList into one string sent as
                    // goodsQuotes.
                    String info = ViewManager.getGoodsInLayout(goods_list, productList);
                    entity.setGoodsQuotes(info);
                    entity.setRevenueMoney(String.valueOf(shui1));
                    // Plain double addition, e.g. price 100.0 and shui1 17.0 give "117.0", which
                    // inputPurchasing later renders as "117.00".
                    entity.setSumMoney(String.valueOf(price + shui1));
                    inputPurchasing(entity);
                }

            }
        });
    }

    /**
     * Posts the bid; the amounts arrive as String.valueOf text and are parsed and re-rendered
     * through df, while an empty amount is sent as "0.00".
     */
    private void inputPurchasing(InputPurchasingEntity entity) {
        // Without a network only the network-error toast is shown and nothing is posted.
        if (checkNetwork()) {
            FinalHttp http = new FinalHttp();
            AjaxParams params = new AjaxParams();
            params.put("token", AssShPref.getToken(mContext));
            params.put("purchaseId", entity.getPurchaseId());
            params.put("goodsQuotes", entity.getGoodsQuotes());
            params.put("biderPhone", entity.getBiderPhone());
            if (TextUtils.isEmpty(entity.getSumMoney())) {
                params.put("sumMoney", "0.00");
            } else {
                params.put("sumMoney", df.format(Double.parseDouble(entity.getSumMoney())));
            }

            if (TextUtils.isEmpty(entity.getRevenueMoney())) {
                params.put("revenueMoney", "0.00");
            } else {
                params.put("revenueMoney", df.format(Double.parseDouble(entity.getRevenueMoney())));
            }

            http.post(Constant.BID_ORDER, params, new AjaxCallBack<String>() {
                @Override
                public void onStart() {
                    super.onStart();
                    // The dialog stays up for the request and is dismissed in both onSuccess and
                    // onFailure.
                    DialogManager.showDialog(mContext, "投标中，请稍后");
                }

                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    DialogManager.dismiss();
                    try {
                        // A reply that parses to null or throws ends in the generic failure toast.
                        BaseBean e = new Gson().fromJson(s, BaseBean.class);
                        if (e != null) {
                            if (NetManager.SUCCESS.equals(e.getStatus())) {
                                CustomToast.makeToast(mContext, "投标成功");
                                // Only a success status closes this screen; otherwise the user
                                // stays to correct and retry.
                                UIHelper.finish(mContext);
                            } else {
                                // The server's message is preferred, with the generic failure text
                                // when it is empty.
                                if (TextUtils.isEmpty(e.getMsg())) {
                                    CustomToast.makeToast(mContext, "投标失败");
                                } else {
                                    CustomToast.makeToast(mContext, e.getMsg());
                                }
                            }
                        } else {
                            CustomToast.makeToast(mContext, "投标失败");
                        }
                    } catch (Exception e) {
                        CustomToast.makeToast(mContext, "投标失败");
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    CustomToast.makeToast(mContext, "投标失败");
                    DialogManager.dismiss();
                }
            });

        } else {
            CustomToast.netError(mContext);
        }
    }

    /**
     * Fetches the order details; loadView shows loading in onStart and its error state on
     * transport failure, a null or unparsable body, or a non-success status.
     */
    private void load() {
        if (checkNetwork()) {
            FinalHttp http = new FinalHttp();
            AjaxParams params = new AjaxParams();
            params.put("token", AssShPref.getToken(mContext));
            params.put("purchaseId", bean.getPurchaseId());
            // The query string carries the token, so only the endpoint is logged
            LogUtil.d(Constant.PURCHASING_DETAIL);
            http.post(Constant.PURCHASING_DETAIL, params, new AjaxCallBack<String>() {
                @Override
                public void onStart() {
                    super.onStart();
                    loadView.onLoad();
                }

                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    // The loading state is ended before parsing, so it ends on every reply path.
                    loadView.onloadFinish();
                    try {
                        PurchasingDetailEntity e = new Gson().fromJson(s, PurchasingDetailEntity.class);
                        if (e != null) {
                            if (NetManager.SUCCESS.equals(e.getStatus())) {
                                PurchasingDetailEntity.PurchasingDetailBean data = e.getData();
                                // The buyer cannot bid on their own order
                                if (AssShPref.getUserId(mContext).equals(data.getBuyerId())) {
                                    // setOnClickListener in init makes the view clickable, and
                                    // this reply arrives after that, so this is what actually
                                    // disables the button; each reload decides again.
                                    getting_btn.setClickable(false);
                                    getting_btn.setBackgroundColor(Color.parseColor("#787878"));
                                } else {
                                    getting_btn.setClickable(true);
                                    getting_btn.setBackgroundColor(Color.parseColor("#58b6e4"));
                                }
                                // Kept for the bid click, which pairs these beans with the rows
                                // built below.
                                productList = data.getProductList();
                                if (productList == null || productList.size() == 0) {
                                    // With no products the goods rows are not built and the
                                    // no-data state is shown.
                                    loadView.onNoDate("暂无相关商品数据");
                                } else {
                                    // The callback fires on edits in the rows and keeps the fields
                                    // used by the bid in step with the shown totals.
                                    ViewManager.setGoodsInLayout(goods_list, productList, new ViewManager.OnTextChange() {
                                        @Override
                                        public void onChange(double sigle, double shui) {
                                            price = sigle;
                                            shui1 = shui;
                                            seperate_money.setText("总额：" + df.format(sigle) + " 税额：" + df.format(shui));
                                            // Total via Arith.addX, e.g. 100 and 17 give "117.00"
                                            // after the label.
                                            total_money.setText("合计：" + df.format(Arith.addX(sigle, shui)));
                                        }
                                    });
                                }
                                ArrayList<PicEntity> picPathList = data.getPicPathList();
                                // Both picture containers are hidden together when the reply has
                                // no pictures.
                                if (picPathList == null || picPathList.size() == 0) {
                                    show_goods_imgs_layout.setVisibility(View.GONE);
                                    show_goods_imgs_parent.setVisibility(View.GONE);
                                } else {
                                    show_goods_imgs_layout.setVisibility(View.VISIBLE);
                                    show_goods_imgs_parent.setVisibility(View.VISIBLE);
                                    ViewManager.setImgInLayout(show_goods_imgs_parent, picPathList);
                                }
                            } else {
                                loadView.onError();
                            }
                        } else {
                            loadView.onError();
                        }
                    } catch (Exception e) {
                        loadView.onError();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    loadView.onError();
                }
            });
        } else {
            CustomToast.netError(mContext);
        }
    }
}
