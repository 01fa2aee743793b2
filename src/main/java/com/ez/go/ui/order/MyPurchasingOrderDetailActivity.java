/*
 * Shows the detail of one purchase order and the actions the current user may take on it. The
 * screen fetches the order as JSON from the server and renders totals, goods, invoice panels and
 * express info. It then chooses buttons from three things: whether the user is the buyer or the
 * seller, the numeric order status, and the flowStatus string. Every action posts the token and
 * purchase id to its own endpoint. On success, most actions set an "auto_refresh" flag in
 * AssApp.cache and close the screen; escalating to customer service reloads the detail instead.
 * The justId flag decides where every request reads the purchase id from, so init must run before
 * any request.
 */
package com.ez.go.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ez.go.R;
import com.ez.go.app.AssApp;
import com.ez.go.app.AssShPref;
import com.ez.go.app.BaseActivity;
import com.ez.go.entity.BaseBean;
import com.ez.go.entity.MyPurchasingEntity;
import com.ez.go.entity.OrderDetailEntity;
import com.ez.go.entity.PurchasingDetailEntity;
import com.ez.go.utils.Arith;
import com.ez.go.utils.Constant;
import com.ez.go.utils.CustomToast;
import com.ez.go.utils.DialogManager;
import com.ez.go.utils.DisplayManager;
import com.ez.go.utils.HandHelper;
import com.ez.go.utils.NetManager;
import com.ez.go.utils.ViewManager;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.widget.CircleImageView;
import com.widget.LoadView;
import com.widget.Toolbar;

import java.text.DecimalFormat;
import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * The xUtils ContentView annotation names the layout, and each ViewInject field is bound only when
 * ViewUtils.inject runs in init, so no view field may be touched before init.
 */
@ContentView(R.layout.layout_my_purchasing_details)
public class MyPurchasingOrderDetailActivity extends BaseActivity {

    /**
     * Filled only when the intent carries justId=true; otherwise the purchase id is read from bean
     * at each request.
     */
    private String strPurchaseId;

    /**
     * Receives the product rows built by ViewManager.setGoodsInLayout, and only when the order's
     * product list is non-empty.
     */
    @ViewInject(R.id.goods_list)
    LinearLayout goods_list;

    @ViewInject(R.id.total_money)
    TextView total_money;

    @ViewInject(R.id.seperate_money)
    TextView seperate_money;

    @ViewInject(R.id.img)
    CircleImageView img;

    @ViewInject(R.id.seller_id)
    TextView seller_id;

    @ViewInject(R.id.contact_and_time)
    TextView contact_and_time;

    /**
     * A multi-purpose button whose text, background, enabled state and listener are all set per
     * case in setui: request refund, escalate to customer service, "escalated", "refused" or
     * "completed" labels.
     */
    @ViewInject(R.id.apply_reback)
    TextView apply_reback;

    /**
     * Holds the two-button bar; confirm_accepte and delay_accepte are relabelled and rewired per
     * case (confirm/return, confirm/delay, agree/refuse), so their listeners depend on the last
     * render.
     */
    @ViewInject(R.id.accepte_layout)
    LinearLayout accepte_layout;

    @ViewInject(R.id.confirm_accepte)
    TextView confirm_accepte;

    @ViewInject(R.id.delay_accepte)
    TextView delay_accepte;

    @ViewInject(R.id.getting_btn)
    LinearLayout getting_btn;

    @ViewInject(R.id.layout_bottom)
    LinearLayout layout_bottom;

    @ViewInject(R.id.reback_layout)
    LinearLayout reback_layout;

    @ViewInject(R.id.reback_reason)
    EditText reback_reason;

    @ViewInject(R.id.exp_layout)
    LinearLayout exp_layout;

    @ViewInject(R.id.exp_firm)
    TextView exp_firm;

    @ViewInject(R.id.exp_no)
    TextView exp_no;

    @ViewInject(R.id.exp_phone)
    TextView exp_phone;

    /**
     * Shows a progress image for the return or refund flow; setui makes it visible only for
     * specific flowStatus values.
     */
    @ViewInject(R.id.flow_status_img)
    ImageView flow_status_img;

    /**
     * Header area that setui hides for buyer status 3 and shows for most refund and return flow
     * states.
     */
    @ViewInject(R.id.head_layout)
    RelativeLayout head_layout;

    @ViewInject(R.id.complete_reback)
    TextView complete_reback;

    @ViewInject(R.id.type_person_piao)
    RadioButton change_goods;

    @ViewInject(R.id.type_firm_piao)
    RadioButton reback_money;

    @ViewInject(R.id.time_cut_down)
    TextView time_cut_down;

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

    @ViewInject(R.id.type_piao)
    RadioGroup type_piao;

    /**
     * Assigned to the newest instance in init; this class only writes it.
     */
    public static MyPurchasingOrderDetailActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init relies on the content view set up by super.onCreate, so it must come after it.
        init();
    }

    /**
     * Order summary passed as the serializable "data" extra; filled only when justId is false.
     */
    MyPurchasingEntity.MyPurchasingBean bean;

    /**
     * Read from the "type" extra only in the justId branch. Seller-side flowStatus 7 compares it
     * with "3" to choose the "refused exchange" text over "refused refund", so a screen opened
     * with the bean always shows the refund wording.
     */
    private String type;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 156 is used only by the buyer's return/exchange button (status 9,
        // flowStatus 1), which opens ReturnCashActivity. On RESULT_OK with data, that same button
        // becomes "extend receipt time" and calls accepteAndDelay(false), i.e. the COMPLETE_DELAY
        // endpoint. A cancel or a null result leaves the button as it was.
        if (requestCode == 156) {//延长收货
            if (data != null && resultCode == RESULT_OK) {
                delay_accepte.setText("延长收获时间");
                delay_accepte.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        accepteAndDelay(false);
                    }
                });
            }
        }
    }

    /**
     * Read once from the "justId" extra, default false. It decides the purchase id source in load,
     * rebackOperate, accepteAndDelay, rebackRefused and toService.
     */
    private boolean justId;

    private void init() {
        // mContext must be set first, because load reads the token through it and every toast and
        // dialog uses it.
        this.mContext = this;
        instance = this;
        // Binds all ViewInject fields; the visibility calls and the toolbar setup below depend on
        // it.
        ViewUtils.inject(this);
        loadView = LoadView.create(this);
        Toolbar toolbar = Toolbar.create(this);
        toolbar.back();
        // Two launch modes: by id alone (purchaseId and optional type extras), or with a full
        // summary bean. Either way the toolbar title is the purchase id.
        justId = getIntent().getBooleanExtra("justId", false);
        if (justId) {
            this.type = getIntent().getStringExtra("type");
            strPurchaseId = getIntent().getStringExtra("purchaseId");
            toolbar.setTitle(strPurchaseId);
        } else {
            // The bean is dereferenced at once for the title, so this mode requires the "data"
            // extra to be present.
            bean = (MyPurchasingEntity.MyPurchasingBean) getIntent().getSerializableExtra("data");
            toolbar.setTitle(bean.getPurchaseId());
        }
        // Both action areas start hidden; setui shows only what the role and status allow.
        getting_btn.setVisibility(View.GONE);
        apply_reback.setVisibility(View.GONE);
        load();
        // The reload listener lets LoadView retry the same request after an error state.
        loadView.setReloadListener(new LoadView.ReloadListener() {
            @Override
            public void reload() {
                load();
            }
        });
    }

    /**
     * Created in init. load and setui switch it between the loading, finished and error states.
     */
    LoadView loadView;

    /**
     * Without network it only toasts and returns, leaving LoadView untouched. Otherwise it posts
     * the token and purchaseId to MY_PURCHASING_DETAIL, shows loading in onStart and passes the
     * raw body to setui.
     */
    private void load() {
        if (!checkNetwork()) {
            CustomToast.netError(mContext);
            return;
        }
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("token", AssShPref.getToken(mContext));
        if (justId)
            params.put("purchaseId", strPurchaseId);
        else
            params.put("purchaseId", bean.getPurchaseId());
        Log.d("URL", Constant.MY_PURCHASING_DETAIL);
        fh.post(Constant.MY_PURCHASING_DETAIL, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                loadView.onLoad();
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                loadView.onloadFinish();
                // setui throws on bad JSON and on a non-numeric money or status value
                // (NumberFormatException). Catching it here turns such data into the LoadView
                // error state, from which the user can reload.
                try {
                    setui(s);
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

    }

    /**
     * Parses the body as OrderDetailEntity and draws the screen. A null body or a non-success
     * status shows the error state. Missing ids or status close the screen through onErrorMsg.
     * Otherwise it fills the common info and then branches on role and status.
     */
    void setui(String s) throws Exception {
        loadView.onloadFinish();
        Gson gson = new Gson();
        OrderDetailEntity body = gson.fromJson(s, OrderDetailEntity.class);
        // Success is decided only by comparing the status field with NetManager.SUCCESS; data is
        // read only after that.
        if (body != null && NetManager.SUCCESS.equals(body.getStatus())) {
            OrderDetailEntity.OrderDetailBean result = body.getData();
            // Runs before the id and status checks, so the invoice panels are filled even when the
            // screen then closes through onErrorMsg.
            setvoidceType(result);
            String buyerId = result.getBuyerId();
            String sellerid = result.getSellerId();
            // Each id is tested on its own: the order is accepted if at least one of them is
            // present. The role test below then decides which one matches.
            if (TextUtils.isEmpty(buyerId) && TextUtils.isEmpty(sellerid)) {
                onErrorMsg();
                return;
            }
            String status = result.getStatus();
            if (TextUtils.isEmpty(status)) {
                onErrorMsg();
                return;
            }
            // Missing money fields count as 0; a non-numeric value throws and is caught in load.
            float sum = 0;
            if (!TextUtils.isEmpty(result.getSumMoney()))
                sum = Float.parseFloat(result.getSumMoney());

            float tax = 0;
            if (!TextUtils.isEmpty(result.getRevenueMoney()))
                tax = Float.parseFloat(result.getRevenueMoney());

            DecimalFormat df = new DecimalFormat();
            df.applyPattern("0.00");
            // Pattern "0.00" always gives two decimals: sum 106 prints "合计：106.00", and tax 6
            // prints "税额：6.00" beside the Arith.sub(sum, tax) figure.
            seperate_money.setText("总额：" + df.format(Arith.sub(sum, tax)) + "  税额：" + df.format(tax));
            total_money.setText("合计：" + df.format(sum));
            String flowStatus = result.getFlowStatus();
            ArrayList<PurchasingDetailEntity.ProductBean> list = result.getProductList();
            // An empty or null product list leaves goods_list exactly as inflated.
            if (list != null && list.size() > 0)
                ViewManager.setGoodsInLayout(goods_list, list);

            // The express panel is first hidden and then shown after its texts are filled, so it
            // ends up visible unless a status case below hides it again.
            apply_reback.setVisibility(View.GONE);
            exp_layout.setVisibility(View.GONE);
            exp_no.setText("快递单号：" + result.getExpressNumber());
            exp_firm.setText("快递公司：" + result.getExpressCompany());
            exp_phone.setText("联系电话：" + result.getExpressPhone());
            exp_layout.setVisibility(View.VISIBLE);

            // The buyer test comes first, so a user id equal to both ids gets the buyer view. The
            // empty-string check keeps an empty stored user id from matching an empty buyerId; a
            // null id never matches because equals(null) is false.
            if (AssShPref.getUserId(mContext).equals(buyerId) && !"".equals(buyerId)) {
                //当前用户是买家，对方是卖家
                seller_id.setText("卖家ID:" + result.getBiderId());
                contact_and_time.setText("联系电话：" + result.getBiderPhone() + "\n订单时间：" + result.getCreateTime());
                //订单状态,可用操作
                DisplayManager.loadImg(img, result.getSellerHeadUrl(), R.drawable.default_user);
                // A non-numeric status throws NumberFormatException here, which load turns into
                // the error state.
                switch (Integer.parseInt(status)) {
                    // Status 3 hides the header, express and bottom bar, leaving only the order
                    // summary.
                    case 3:
                        head_layout.setVisibility(View.GONE);
                        exp_layout.setVisibility(View.GONE);
                        layout_bottom.setVisibility(View.GONE);
                        break;
                    // Status 6 is the buyer's refund flow, keyed on flowStatus. After any branch,
                    // the express panel is hidden by the final line of this case. An unknown
                    // flowStatus only toasts here and keeps the screen open, unlike status 9.
                    case 6:
                        if ("1".equals(flowStatus)) {
                            head_layout.setVisibility(View.VISIBLE);
                            apply_reback.setVisibility(View.VISIBLE);
                            // The click first asks for confirmation; only the dialog's positive
                            // listener sends the request.
                            apply_reback.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    DialogManager.showBuider(mContext, "确定申请退款吗？", "", null, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Sends flowStatus "1" with an empty reason, so
                                            // rebackOperate omits the reason parameter.
                                            rebackOperate("1", "");
                                        }
                                    });
                                }
                            });
                        } else if ("2".equals(flowStatus)) {
                            head_layout.setVisibility(View.VISIBLE);
                            flow_status_img.setVisibility(View.VISIBLE);
                            //审核中
                            flow_status_img.setImageResource(R.drawable.flow1_wait_for_check);
                        } else if ("3".equals(flowStatus)) {
                            head_layout.setVisibility(View.VISIBLE);
                            flow_status_img.setVisibility(View.VISIBLE);
                            flow_status_img.setImageResource(R.drawable.flow8_wati_seller_get);
                        } else if ("4".equals(flowStatus)) {
                            head_layout.setVisibility(View.VISIBLE);
                            flow_status_img.setVisibility(View.VISIBLE);
                            flow_status_img.setImageResource(R.drawable.flow3_cash_backed);
                        } else if ("5".equals(flowStatus)) {
                            exp_layout.setVisibility(View.GONE);
                        } else if ("7".equals(flowStatus)) {
                            head_layout.setVisibility(View.VISIBLE);
                            flow_status_img.setVisibility(View.VISIBLE);
                            flow_status_img.setImageResource(R.drawable.flow7_seller_refused);
                            apply_reback.setVisibility(View.VISIBLE);
                            // flowStatus 7 is shown with the seller-refused image, and the button
                            // becomes a blue "escalate to customer service" action that calls
                            // toService.
                            apply_reback.setText("客服介入");
                            apply_reback.setBackgroundResource(R.drawable.bluese_bg);
                            apply_reback.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    toService();
                                }
                            });
                        } else if ("8".equals(flowStatus)) {
                            // flowStatus 8 keeps the refused image but turns the button into a
                            // disabled grey "customer service involved" label.
                            head_layout.setVisibility(View.VISIBLE);
                            flow_status_img.setVisibility(View.VISIBLE);
                            flow_status_img.setImageResource(R.drawable.flow7_seller_refused);
                            apply_reback.setVisibility(View.VISIBLE);
                            apply_reback.setText("客服已介入");
                            apply_reback.setEnabled(false);
                            apply_reback.setBackgroundResource(R.drawable.grese_bg);
                        } else {
                            exp_layout.setVisibility(View.GONE);
                            CustomToast.makeToast(mContext, "数据异常，退款状态" + flowStatus + "不存在");
                        }
                        // Runs for every flowStatus, so the buyer never sees express info in
                        // status 6.
                        exp_layout.setVisibility(View.GONE);
                        break;
                    // Status 9 is the buyer's receive/return flow. flowStatus 1 offers confirm
                    // receipt or a return; 2, 3 and 4 show progress images; 5 offers confirm or
                    // delay; 7 and 8 match the refund escalation states.
                    case 9:
                        if ("1".equals(flowStatus)) {
                            accepte_layout.setVisibility(View.VISIBLE);
                            confirm_accepte.setText("确认收货");
                            delay_accepte.setText("退换货");
                            // confirm_accepte posts to COMPLETE through accepteAndDelay(true).
                            confirm_accepte.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    accepteAndDelay(true);
                                }
                            });
                            delay_accepte.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(mContext, ReturnCashActivity.class);
                                    // The whole detail bean is handed to ReturnCashActivity; the
                                    // reply comes back through onActivityResult with code 156.
                                    intent.putExtra("data", result);
                                    startActivityForResult(intent, 156);
                                }
                            });
                        } else if ("2".equals(flowStatus)) {
                            head_layout.setVisibility(View.VISIBLE);
                            flow_status_img.setVisibility(View.VISIBLE);
                            //审核中
                            flow_status_img.setImageResource(R.drawable.flow4_wait_for_check);
                        } else if ("3".equals(flowStatus)) {
                            head_layout.setVisibility(View.VISIBLE);
                            flow_status_img.setVisibility(View.VISIBLE);
                            flow_status_img.setImageResource(R.drawable.flow8_wati_seller_get);
                        } else if ("4".equals(flowStatus)) {
                            head_layout.setVisibility(View.VISIBLE);
                            flow_status_img.setVisibility(View.VISIBLE);
                            flow_status_img.setImageResource(R.drawable.flow6_isbacked);
                        } else if ("5".equals(flowStatus)) {
                            // flowStatus 5 rewires both buttons but sets no text, so they show
                            // whatever text they already carry.
                            head_layout.setVisibility(View.VISIBLE);
                            accepte_layout.setVisibility(View.VISIBLE);
                            confirm_accepte.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    accepteAndDelay(true);
                                }
                            });
                            delay_accepte.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    accepteAndDelay(false);
                                }
                            });
                        } else if ("7".equals(flowStatus)) {
                            head_layout.setVisibility(View.VISIBLE);
                            flow_status_img.setVisibility(View.VISIBLE);
                            flow_status_img.setImageResource(R.drawable.flow7_seller_refused);
                            apply_reback.setVisibility(View.VISIBLE);
                            apply_reback.setText("客服介入");
                            apply_reback.setBackgroundResource(R.drawable.bluese_bg);
                            apply_reback.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    toService();
                                }
                            });
                        } else if ("8".equals(flowStatus)) {
                            head_layout.setVisibility(View.VISIBLE);
                            flow_status_img.setVisibility(View.VISIBLE);
                            flow_status_img.setImageResource(R.drawable.flow7_seller_refused);
                            apply_reback.setVisibility(View.VISIBLE);
                            apply_reback.setText("客服已介入");
                            apply_reback.setEnabled(false);
                            apply_reback.setBackgroundResource(R.drawable.grese_bg);
                        } else {
                            exp_layout.setVisibility(View.GONE);
                            CustomToast.makeToast(mContext, "数据异常，退款状态" + flowStatus + "不存在");
                            // An unknown flowStatus in status 9 toasts and closes the screen.
                            finish();
                        }

                        break;
                    // Status 12 only shows a grey "order completed" label; no click listener is
                    // set on it here.
                    case 12:
                        apply_reback.setVisibility(View.VISIBLE);
                        apply_reback.setText("订单已完成");
                        apply_reback.setBackgroundResource(R.drawable.grese_bg);
                        break;
                    // Any other status shows only the common order info.
                    default:
                        break;
                }

            } else if (AssShPref.getUserId(mContext).equals(sellerid) && !"".equals(sellerid)) {
                //当前用户是卖家，对方是买家
                seller_id.setText("买家ID:" + result.getPublicerId());
                // Seller view: the counterpart is the publicer (buyer), shown with their phone and
                // the buyer's avatar. As in the buyer branch, a non-numeric status throws and
                // lands in load's error state.
                contact_and_time.setText("联系电话：" + result.getPublicerPhone() + "\n订单时间：" + result.getCreateTime());
                //订单状态,可用操作
                DisplayManager.loadImg(img, result.getBuyerHeadUrl(), R.drawable.default_user);
                switch (Integer.parseInt(status)) {
                    case 9:
                        // flowStatus 1 or 2 in status 9 lets the seller answer a return: "agree"
                        // sends rebackRefused(false), type "1", and "refuse" sends
                        // rebackRefused(true), type "2".
                        if ("1".equals(flowStatus) || "2".equals(flowStatus)) {
                            head_layout.setVisibility(View.VISIBLE);
                            accepte_layout.setVisibility(View.VISIBLE);
                            confirm_accepte.setText("同意");
                            confirm_accepte.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    rebackRefused(false);
                                }
                            });
                            delay_accepte.setText("拒绝");
                            delay_accepte.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    rebackRefused(true);
                                }
                            });
                        } else if ("3".equals(flowStatus)) {
                            // flowStatus 3 lets the seller confirm receipt of the returned goods
                            // through the COMPLETE endpoint.
                            head_layout.setVisibility(View.VISIBLE);
                            apply_reback.setVisibility(View.VISIBLE);
                            apply_reback.setText("确认收货");
                            apply_reback.setBackgroundResource(R.drawable.bluese_bg);
                            apply_reback.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    accepteAndDelay(true);
                                }
                            });
                        } else if ("4".equals(flowStatus)) {
                            head_layout.setVisibility(View.VISIBLE);
                            apply_reback.setVisibility(View.VISIBLE);
                            apply_reback.setText("订单已完成");
                            apply_reback.setBackgroundResource(R.drawable.grese_bg);
                        } else if ("7".equals(flowStatus)) {
                            head_layout.setVisibility(View.VISIBLE);
                            apply_reback.setVisibility(View.VISIBLE);
                            // Only a justId launch can set type to "3"; any other value gives the
                            // refund wording.
                            if ("3".equals(type))
                                apply_reback.setText("您已拒绝换货");
                            else
                                apply_reback.setText("您已拒绝退款");
                            apply_reback.setEnabled(false);
                            apply_reback.setBackgroundResource(R.drawable.grese_bg);
                        } else if ("8".equals(flowStatus)) {
                            head_layout.setVisibility(View.VISIBLE);
                            flow_status_img.setVisibility(View.VISIBLE);
                            flow_status_img.setImageResource(R.drawable.flow7_seller_refused);
                            apply_reback.setVisibility(View.VISIBLE);
                            apply_reback.setText("客服已介入");
                            apply_reback.setEnabled(false);
                            apply_reback.setBackgroundResource(R.drawable.grese_bg);
                        } else {
                            exp_layout.setVisibility(View.GONE);
                            CustomToast.makeToast(mContext, "数据异常，退款状态" + flowStatus + "不存在");
                            finish();
                        }
                        break;
                    // Status 6 for the seller: flowStatus 1 shows only the header with no action;
                    // flowStatus 2 offers agree or refuse; 4, 7 and 8 show final or escalated
                    // labels. An unknown value toasts and closes.
                    case 6:
                        if ("1".equals(flowStatus)) {
                            head_layout.setVisibility(View.VISIBLE);
                            apply_reback.setVisibility(View.GONE);
                        } else if ("2".equals(flowStatus)) {
                            head_layout.setVisibility(View.VISIBLE);
                            accepte_layout.setVisibility(View.VISIBLE);
                            confirm_accepte.setText("同意");
                            confirm_accepte.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    rebackRefused(false);
                                }
                            });
                            delay_accepte.setText("拒绝");
                            delay_accepte.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    rebackRefused(true);
                                }
                            });
                        } else if ("4".equals(flowStatus)) {
                            head_layout.setVisibility(View.VISIBLE);
                            apply_reback.setVisibility(View.VISIBLE);
                            apply_reback.setText("订单已完成");
                            apply_reback.setBackgroundResource(R.drawable.grese_bg);
                        } else if ("7".equals(flowStatus)) {
                            head_layout.setVisibility(View.VISIBLE);
                            apply_reback.setVisibility(View.VISIBLE);
                            if ("3".equals(type))
                                apply_reback.setText("您已拒绝换货");
                            else
                                apply_reback.setText("您已拒绝退款");
                            apply_reback.setEnabled(false);
                            apply_reback.setBackgroundResource(R.drawable.grese_bg);
                        } else if ("8".equals(flowStatus)) {
                            head_layout.setVisibility(View.VISIBLE);
                            flow_status_img.setVisibility(View.VISIBLE);
                            flow_status_img.setImageResource(R.drawable.flow7_seller_refused);
                            apply_reback.setVisibility(View.VISIBLE);
                            apply_reback.setText("客服已介入");
                            apply_reback.setEnabled(false);
                            apply_reback.setBackgroundResource(R.drawable.grese_bg);
                        } else {
                            exp_layout.setVisibility(View.GONE);
                            CustomToast.makeToast(mContext, "数据异常，退款状态" + flowStatus + "不存在");
                            finish();
                        }
                        // As on the buyer side, the express panel is always hidden in status 6.
                        exp_layout.setVisibility(View.GONE);
                        break;
                    // Case 12 has no break and falls into default, which only breaks, so nothing
                    // more happens.
                    case 12:
                        apply_reback.setVisibility(View.VISIBLE);
                        apply_reback.setText("订单已完成");
                        apply_reback.setBackgroundResource(R.drawable.grese_bg);
                    default:
                        break;
                }

            } else {
                // A user who is neither buyer nor seller gets the error toast and the screen
                // closes.
                onErrorMsg();
            }
        } else {
            // Shows the error state, and toasts the server's message only when one is present.
            loadView.onError();
            if (body != null && !TextUtils.isEmpty(body.getMsg()))
                CustomToast.makeToast(mContext, body.getMsg());
        }
    }

    /**
     * finish is posted 600 ms later on the handler from HandHelper, so setui returns before the
     * screen closes.
     */
    void onErrorMsg() {
        CustomToast.makeToast(mContext, "服务器数据异常");
        HandHelper.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 600);
    }

    /**
     * 退款/退货操作
     */
    private void rebackOperate(String flowStatus, String reason) {
        // Sends the token, purchaseId, an optional reason and flowStatus to RETURN. A progress
        // dialog shows from onStart until success or failure. A success status flags auto_refresh
        // and closes the screen; any other status only toasts. A parse exception is only printed.
        if (!checkNetwork()) {
            CustomToast.netError(mContext);
            return;
        }

        FinalHttp finalHttp = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("token", AssShPref.getToken(mContext));
        if (justId)
            params.put("purchaseId", strPurchaseId);
        else
            params.put("purchaseId", bean.getPurchaseId());
        // A null or empty reason is left out of the request.
        if (!TextUtils.isEmpty(reason))
            params.put("reason", reason);

        params.put("flowStatus", flowStatus);
        finalHttp.post(Constant.RETURN, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                DialogManager.dismiss();
                try {
                    Gson gson = new Gson();
                    BaseBean baseBean = gson.fromJson(s, BaseBean.class);
                    if (NetManager.SUCCESS.equals(baseBean.getStatus())) {
                        CustomToast.makeToast(mContext, "操作成功");
                        // The auto_refresh flag is put in AssApp.cache before finish.
                        AssApp.cache.put("auto_refresh", true);
                        finish();
                    } else {
                        CustomToast.makeToast(mContext, "操作失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                DialogManager.showDialog(mContext);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogManager.dismiss();
                CustomToast.makeToast(mContext, "操作失败");
            }
        });
    }

    /**
     * 确认收货/延长收货
     */
    private void accepteAndDelay(final boolean acp) {
        // acp=true posts to COMPLETE (confirm receipt) and false posts to COMPLETE_DELAY (extend
        // receipt), with the same token and purchaseId. Unlike rebackOperate, a failed status
        // toasts the server's message when present and the generic text only when it is empty.
        if (!checkNetwork()) {
            CustomToast.netError(mContext);
            return;
        }

        FinalHttp finalHttp = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("token", AssShPref.getToken(mContext));
        if (justId)
            params.put("purchaseId", strPurchaseId);
        else
            params.put("purchaseId", bean.getPurchaseId());
        String requesetUri;
        // Example: the buyer's confirm button passes true and hits COMPLETE; the relabelled button
        // after request 156 passes false and hits COMPLETE_DELAY.
        if (acp)
            requesetUri = Constant.COMPLETE;
        else
            requesetUri = Constant.COMPLETE_DELAY;
        finalHttp.post(requesetUri, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                DialogManager.dismiss();
                try {
                    Gson gson = new Gson();
                    BaseBean baseBean = gson.fromJson(s, BaseBean.class);
                    if (NetManager.SUCCESS.equals(baseBean.getStatus())) {
                        CustomToast.makeToast(mContext, "操作成功");
                        AssApp.cache.put("auto_refresh", true);
                        finish();
                    } else if (TextUtils.isEmpty(baseBean.getMsg()))
                        CustomToast.makeToast(mContext, "操作失败");
                    else
                        CustomToast.makeToast(mContext, baseBean.getMsg());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                DialogManager.showDialog(mContext);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogManager.dismiss();
                CustomToast.makeToast(mContext, "操作失败");
            }
        });
    }

    private int REBACK_CODE = 0;


    /**
     * 是否同意退款
     */
    private void rebackRefused(final boolean refused) {
        // Posts token, purchaseId and a type flag to REBACK_URL. On success it sets auto_refresh
        // and closes; other outcomes only toast or print the exception.
        if (!checkNetwork()) {
            CustomToast.netError(mContext);
            return;
        }
        FinalHttp finalHttp = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("token", AssShPref.getToken(mContext));
        if (justId)
            params.put("purchaseId", strPurchaseId);
        else
            params.put("purchaseId", bean.getPurchaseId());
        // This local type shadows the field type, so the field used for seller labels is not
        // changed. refused=false sends "1" and refused=true sends "2".
        String type = "1";//是否同意
        if (refused)
            type = "2";
        params.put("type", type);
        finalHttp.post(Constant.REBACK_URL, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                DialogManager.dismiss();
                try {
                    Gson gson = new Gson();
                    BaseBean baseBean = gson.fromJson(s, BaseBean.class);
                    if (NetManager.SUCCESS.equals(baseBean.getStatus())) {
                        CustomToast.makeToast(mContext, "操作成功");
                        AssApp.cache.put("auto_refresh", true);
                        finish();
                    } else {
                        CustomToast.makeToast(mContext, "操作失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                DialogManager.showDialog(mContext);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogManager.dismiss();
                CustomToast.makeToast(mContext, "操作失败");
            }
        });

    }


    /**
     * Scans every product's invoice type: any "1" shows the normal-invoice panel with head and
     * content, any "3" shows the VAT panel with company and bank fields. Example: types "1", "3"
     * and "2" show both panels; only "2" shows neither.
     */
    void setvoidceType(OrderDetailEntity.OrderDetailBean result) {
        ArrayList<PurchasingDetailEntity.ProductBean> list = result.getProductList();
        if (list != null && list.size() != 0) {
            boolean use_normol = false;
            boolean use_zengzhi = false;
            for (PurchasingDetailEntity.ProductBean e :
                    list) {
                // Both flags are checked on every product, so one list can turn on both panels.
                if ("1".equals(e.getInvoiceType())) {//普票
                    use_normol = true;
                }
                if ("3".equals(e.getInvoiceType())) {//增票
                    use_zengzhi = true;
                }
            }

            if (use_normol) {
                normal_piao_layout.setVisibility(View.VISIBLE);
                normal_piao_firm.setText("单位\n" + result.getInvoiceHead());
                normal_piao_content.setText("发票内容\n" + result.getInvoiceContext());
            } else {
                normal_piao_layout.setVisibility(View.GONE);
            }
            if (use_zengzhi) {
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
        } else {
            // A missing or empty product list hides both invoice panels.
            normal_piao_layout.setVisibility(View.GONE);
            zhengzhi_piao.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the server for customer-service intervention through TO_SERVICE. On success it reloads
     * the detail instead of closing, so the screen re-renders with the new flowStatus.
     */
    private void toService() {
        if (!checkNetwork()) {
            CustomToast.netError(mContext);
            return;
        }

        FinalHttp finalHttp = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("token", AssShPref.getToken(mContext));
        if (justId)
            params.put("purchaseId", strPurchaseId);
        else
            params.put("purchaseId", bean.getPurchaseId());

        finalHttp.post(Constant.TO_SERVICE, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                DialogManager.dismiss();
                try {
                    Gson gson = new Gson();
                    BaseBean baseBean = gson.fromJson(s, BaseBean.class);
                    if (NetManager.SUCCESS.equals(baseBean.getStatus())) {
                        CustomToast.makeToast(mContext, "操作成功");
                        AssApp.cache.put("auto_refresh", true);
                        // setui does not reset views that a branch leaves untouched, so visibility
                        // from the previous render can carry over into the reloaded screen.
                        load(); //refresh
                    } else if (TextUtils.isEmpty(baseBean.getMsg()))
                        CustomToast.makeToast(mContext, "操作失败");
                    else
                        CustomToast.makeToast(mContext, baseBean.getMsg());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                DialogManager.showDialog(mContext);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogManager.dismiss();
                CustomToast.makeToast(mContext, "操作失败");
            }
        });
    }
}
