/*
 * Shows one bid order in one of two modes, chosen by the boolean "status" extra. With status true,
 * it takes a MyOrderStatusBean from "data_bean" and shows the order header, the address block and
 * a button that leads to ExpInputActivity. With status false, it takes an InputListBean from
 * "data" and shows the seller header with money totals, a delete action and a button that leads to
 * AddressManageActivity. In both modes, load posts the purchase and bid ids to
 * Constant.INPUT_DETAIL and fills the contact, goods and invoice views from the BidOrderEntity
 * reply, plus the order fields in status mode. The static obj lets ExpInputActivity finish this
 * screen once shipping is submitted.
 */
package com.ez.go.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ez.go.R;
import com.ez.go.app.AssShPref;
import com.ez.go.app.BaseActivity;
import com.ez.go.entity.BaseBean;
import com.ez.go.entity.BidOrderEntity;
import com.ez.go.entity.InputListEntity;
import com.ez.go.entity.MyOrderStatusEntity;
import com.ez.go.entity.PurchasingDetailEntity;
import com.ez.go.ui.tab_my.AddressManageActivity;
import com.ez.go.utils.Constant;
import com.ez.go.utils.CustomToast;
import com.ez.go.utils.DialogManager;
import com.ez.go.utils.DisplayManager;
import com.ez.go.utils.NetManager;
import com.ez.go.utils.ViewManager;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.utils.UIHelper;
import com.widget.CircleImageView;
import com.widget.LoadView;
import com.widget.Toolbar;

import java.text.DecimalFormat;
import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

@ContentView(R.layout.layout_my_purchasing_details)
public class InputDetailActivity extends BaseActivity {
    /**
     * Set in init so ExpInputActivity can finish this screen after a successful submit; cleared
     * when it is destroyed.
     */
    public static InputDetailActivity obj;

    /**
     * Seller header, used only when status is false; status mode shows head_layout2 instead.
     */
    @ViewInject(R.id.head_layout)
    RelativeLayout head_layout;
    @ViewInject(R.id.seller_id)
    TextView seller_id;
    @ViewInject(R.id.img)
    CircleImageView img;
    @ViewInject(R.id.seperate_money)
    TextView seperate_money;
    @ViewInject(R.id.contact_and_time)
    TextView contact_and_time;
    @ViewInject(R.id.total_money)
    TextView total_money;

    @ViewInject(R.id.getting_text)
    TextView getting_text;
    /**
     * One button serves both modes. getting_text is its label, set per mode in init, and the click
     * handler branches on status.
     */
    @ViewInject(R.id.getting_btn)
    LinearLayout getting_btn;

    @ViewInject(R.id.head_layout2)
    LinearLayout head_layout2;
    @ViewInject(R.id.order_id)
    TextView order_id;
    @ViewInject(R.id.order_contact)
    TextView order_contact;
    @ViewInject(R.id.order_userid)
    TextView order_userid;
    @ViewInject(R.id.order_status)
    TextView order_status;
    @ViewInject(R.id.order_time)
    TextView order_time;

    /**
     * Shown only in status mode, where load fills it with the reply's address, phone and
     * addressee.
     */
    @ViewInject(R.id.addresee_layout)
    LinearLayout addresee_layout;
    @ViewInject(R.id.address)
    TextView address;
    @ViewInject(R.id.phone)
    TextView phone;
    @ViewInject(R.id.accepter)
    TextView accepter;

    /**
     * Rows for the reply's product list are added here by ViewManager.setGoodsInLayout.
     */
    @ViewInject(R.id.goods_list)
    LinearLayout goods_list;


    @ViewInject(R.id.normal_piao_layout)
    LinearLayout normal_piao_layout;
    @ViewInject(R.id.normal_piao_firm)
    TextView normal_piao_firm;
    @ViewInject(R.id.normal_piao_content)
    TextView normal_piao_content;

    @ViewInject(R.id.zhengzhi_piao)
    LinearLayout zhengzhi_piao;
    @ViewInject(R.id.firm_name)
    TextView firm_name;
    @ViewInject(R.id.qr_num)
    TextView qr_num;
    @ViewInject(R.id.register_address)
    TextView register_address;
    @ViewInject(R.id.register_tel)
    TextView register_tel;
    @ViewInject(R.id.bank_name)
    TextView bank_name;
    @ViewInject(R.id.bank_account)
    TextView bank_account;


    LoadView loadView;
    Toolbar toolbar;


    /**
     * init sets exactly one of data and bean, depending on status, and the other stays null. Every
     * use must therefore sit behind the matching status branch. deleteBid uses data, and it is
     * only reachable in non-status mode.
     */
    InputListEntity.InputListBean data;
    MyOrderStatusEntity.MyOrderStatusBean bean;

    /**
     * Read once from the intent in init and never changed, so load and the click handler always
     * see the same mode.
     */
    boolean status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onDestroy() {
        // Cleared only while it still points at this instance, so a newer InputDetailActivity that
        // has already replaced obj keeps its reference.
        if (obj == this) {
            obj = null;
        }
        super.onDestroy();
    }

    private void init() {
        mContext = this;
        // Published as soon as init starts, so the static reference is in place before
        // ExpInputActivity can be opened from this screen.
        obj = this;
        ViewUtils.inject(this);
        loadView = LoadView.create(this);
        toolbar = Toolbar.create(this);

        // Defaults to false when the extra is absent, which selects the list-item mode and so
        // requires the "data" extra.
        status = getIntent().getBooleanExtra("status", false);

        if (status) {
            bean = (MyOrderStatusEntity.MyOrderStatusBean) getIntent().getSerializableExtra("data_bean");
            toolbar.setTitle("订单号：" + bean.getPurchaseId());

            // Status mode hides the seller header. Its money lines are filled later by load from
            // the server reply, because init sets no money in this branch.
            head_layout.setVisibility(View.GONE);
            head_layout2.setVisibility(View.VISIBLE);
            getting_text.setText("填写物流");
            addresee_layout.setVisibility(View.VISIBLE);
            getting_text.setVisibility(View.VISIBLE);
            getting_btn.setVisibility(View.VISIBLE);
        } else {
            data = (InputListEntity.InputListBean) getIntent().getSerializableExtra("data");

            head_layout.setVisibility(View.VISIBLE);
            head_layout2.setVisibility(View.GONE);
            addresee_layout.setVisibility(View.GONE);
            getting_text.setText("确认购买");
            toolbar.setTitle("订单号：" + data.getPurchaseId());
            toolbar.setRight("删除");
            seller_id.setText(data.getPublickerName());

            // In this mode the money comes straight from the list item, and an empty string counts
            // as 0. For example, sumMoney "100" and revenueMoney "6" show 总额 94.00, 税额 6.00 and 合计
            // 100.00, so the first figure is the total minus tax.
            float total;
            if (TextUtils.isEmpty(data.getSumMoney())) {
                total = 0;
            } else {
                total = Float.parseFloat(data.getSumMoney());
            }
            float shui;
            if (TextUtils.isEmpty(data.getRevenueMoney())) {
                shui = 0;
            } else {
                shui = Float.parseFloat(data.getRevenueMoney());
            }
            // The 0.00 pattern always prints two decimals and at least one integer digit; for
            // example, 0.5 becomes 0.50.
            DecimalFormat s = new DecimalFormat();
            s.applyPattern("0.00");
            seperate_money.setText("总额：" + s.format(total - shui) + "  税额：" + s.format(shui));
            total_money.setText("合计：" + s.format(total));
            DisplayManager.loadImg(img, data.getPublickerPic(), R.drawable.default_user);
        }


        getting_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Status mode passes its MyOrderStatusBean under "data", the key and type that
                // ExpInputActivity casts back. The other mode passes the list bean, with need_pay
                // set, to AddressManageActivity.
                if (status) {
                    Intent i = new Intent(mContext, ExpInputActivity.class);
                    i.putExtra("data", bean);
                    UIHelper.jump(mContext, i);
                } else {
                    Intent intent = new Intent(mContext, AddressManageActivity.class);
                    intent.putExtra("need_pay", true);
                    intent.putExtra("data", data);
                    UIHelper.jump(mContext, intent);
                }
            }
        });

        toolbar.back();
        // The first load starts right away. The reload listener lets the LoadView retry the same
        // request after an error.
        load();
        loadView.setReloadListener(new LoadView.ReloadListener() {
            @Override
            public void reload() {
                load();
            }
        });

    }

    void load() {
        if (checkNetwork()) {
            FinalHttp http = new FinalHttp();
            AjaxParams params = new AjaxParams();
            params.put("token", AssShPref.getToken(mContext));
            // Ids come from whichever bean this mode set, so both branches send the same two keys.
            if (status) {
                params.put("purchaseId", bean.getPurchaseId());
                params.put("bidId", bean.getBidId());
            } else {
                params.put("purchaseId", data.getPurchaseId());
                params.put("bidId", data.getBidId());
            }

            http.post(Constant.INPUT_DETAIL, params, new AjaxCallBack<String>() {
                @Override
                public void onStart() {
                    super.onStart();
                    loadView.onLoad();
                }

                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    // The load view is finished before parsing. A null entity or a non-success
                    // status then switches it to the error state, while a parse exception is only
                    // printed.
                    loadView.onloadFinish();
                    try {
                        BidOrderEntity e = new Gson().fromJson(s, BidOrderEntity.class);
                        if (e != null && NetManager.SUCCESS.equals(e.getStatus())) {
                            BidOrderEntity.BidOrderBean result = e.getData();

                            // Filled in both modes, along with the goods rows and invoice blocks
                            // that follow.
                            contact_and_time.setText("联系电话：" + result.getBiderPhone());

                            //类型的判断
                            ArrayList<PurchasingDetailEntity.ProductBean> productList = result.getProductList();
                            ViewManager.setGoodsInLayout(goods_list, productList);
                            setvoidceType(result);

                            if (status) {
                                order_id.setText("订单编号：" + result.getPurchaseId());
                                order_contact.setText("联系电话：" + result.getPublicerPhone());
                                order_userid.setText("用户ID：" + result.getPublicerId());
                                order_time.setText(result.getCreateTime());
                                address.setText("详细地址　　" + result.getDetailAddressContext());
                                phone.setText("电话　　　　" + result.getDetailAddressTel());
                                accepter.setText("收件人　　　" + result.getAddressee());

                                // The server status decides the button. "9" and "12" hide it and
                                // set the matching status text. "6" hides it unless flowStatus is
                                // "1". Any other value leaves the button visible and order_status
                                // unchanged.
                                String st = result.getStatus();
                                if ("9".equals(st)) {
                                    getting_btn.setVisibility(View.GONE);
                                    order_status.setText("订单已发货");
                                } else if ("12".equals(st)) {
                                    getting_btn.setVisibility(View.GONE);
                                    order_status.setText("订单已完成");
                                } else if ("6".equals(st) && !"1".equals(result.getFlowStatus())) {
                                    getting_btn.setVisibility(View.GONE);
                                }

                                // Uses the same arithmetic as list-item mode in init, but reads
                                // from the reply, since init fills no money in status mode.
                                float total;
                                if (TextUtils.isEmpty(result.getSumMoney())) {
                                    total = 0;
                                } else {
                                    total = Float.parseFloat(result.getSumMoney());
                                }
                                float shui;
                                if (TextUtils.isEmpty(result.getRevenueMoney())) {
                                    shui = 0;
                                } else {
                                    shui = Float.parseFloat(result.getRevenueMoney());
                                }
                                DecimalFormat format = new DecimalFormat();
                                format.applyPattern("0.00");
                                seperate_money.setText("总额：" + format.format(total - shui) + "  税额：" + format.format(shui));
                                total_money.setText("合计：" + format.format(total));
                            } else {
                                // The delete action is wired only in list-item mode, and only
                                // after a successful load. It asks for confirmation before
                                // deleteBid runs.
                                toolbar.forword(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        DialogManager.showBuider(mContext, "确认删除当前投标单？", "", null, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                deleteBid();
                                            }
                                        });
                                    }
                                });
                            }
                        } else {
                            loadView.onError();
                        }
                    } catch (Exception e) {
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

    /**
     * Posts the list item's bid id with the token to Constant.DELETE_BID. It relies on data, which
     * is set only when status is false; the toolbar action that calls it also exists only in that
     * mode. A success status shows a success dialog and closes the screen. A parse exception or
     * transport failure shows a failure dialog, and any other status only dismisses the progress
     * dialog.
     */
    private void deleteBid() {
        if (checkNetwork()) {
            FinalHttp http = new FinalHttp();
            AjaxParams params = new AjaxParams();
            params.put("token", AssShPref.getToken(mContext));
            params.put("bidId", data.getBidId());
            http.post(Constant.DELETE_BID, params, new AjaxCallBack<String>() {
                @Override
                public void onStart() {
                    super.onStart();
                    DialogManager.showDialog(mContext, "删除中，请稍后");
                }

                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    // The progress dialog is closed before the reply is examined, for every parsed
                    // outcome.
                    DialogManager.dismiss();

                    try {
                        BaseBean bb = new Gson().fromJson(s, BaseBean.class);
                        if (NetManager.SUCCESS.equals(bb.getStatus())) {
                            DialogManager.showDialog(mContext, "删除成功");
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DialogManager.showDialog(mContext, "删除失败");
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    DialogManager.showDialog(mContext, "删除失败");
                }
            });
        } else {
            CustomToast.netError(mContext);
        }
    }


    /**
     * Decides which invoice blocks to show from the invoice types of all products. Any product
     * with type "1" shows normal_piao_layout with the invoice head and content. Any product with
     * "3" shows zhengzhi_piao with the company, number, address, phone and bank fields, and both
     * blocks can show at once. Other types are ignored: types "1","2" show only the first block,
     * and types "2","4" hide both.
     */
    void setvoidceType(BidOrderEntity.BidOrderBean result) {
        ArrayList<PurchasingDetailEntity.ProductBean> productList = result.getProductList();

        // A null or empty list hides both blocks and returns before the loop, which would
        // otherwise fail on null.
        if (productList == null || productList.size() == 0) {
            normal_piao_layout.setVisibility(View.GONE);
            zhengzhi_piao.setVisibility(View.GONE);
            return;
        }

        boolean normal = false;
        boolean zengzhi = false;

        // Every product is checked. The flags only go from false to true, so one matching product
        // is enough.
        for (PurchasingDetailEntity.ProductBean e : productList) {
            if ("1".equals(e.getInvoiceType())) normal = true;
            if ("3".equals(e.getInvoiceType())) zengzhi = true;
        }

        if (normal) {
            normal_piao_layout.setVisibility(View.VISIBLE);
            // Label and value share one TextView, separated by a newline.
            normal_piao_firm.setText("单位\n" + result.getInvoiceHead());
            normal_piao_content.setText("发票内容\n" + result.getInvoiceContext());
        } else {
            normal_piao_layout.setVisibility(View.GONE);
        }

        if (zengzhi) {
            zhengzhi_piao.setVisibility(View.VISIBLE);
            firm_name.setText(result.getInvoiceCompany());
            qr_num.setText(result.getInvoiceNumber());
            register_address.setText(result.getInvoiceRegisterAddress());
            register_tel.setText(result.getInvoiceRegisterTel());
            bank_name.setText(result.getInvoiceBank());
            bank_account.setText(result.getInvoiceBankNumber());
        } else {
            zhengzhi_piao.setVisibility(View.GONE);
        }
    }
}
