/*
 * Lists the user's saved addresses. When launched with need_pay true, it also lets one address be
 * chosen as the shipping address for an order and starts the payment. load fetches the list on
 * every onResume and builds a new AddressManageAdapter for it. payPosition is shared by the
 * adapter's item callback and the generate button and marks the chosen row. The button reads the
 * name, phone and address text from that row's views and passes them to startPay, which posts the
 * order and opens OnlinePayActivity on success.
 */
package com.ez.go.ui.tab_my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ez.go.R;
import com.ez.go.adapter.AddressManageAdapter;
import com.ez.go.alipay.OnlinePayActivity;
import com.ez.go.app.AssShPref;
import com.ez.go.app.BaseActivity;
import com.ez.go.entity.AddressManageEntity;
import com.ez.go.entity.BaseBean;
import com.ez.go.entity.InputListEntity;
import com.ez.go.utils.Constant;
import com.ez.go.utils.CustomToast;
import com.ez.go.utils.DialogManager;
import com.ez.go.utils.NetManager;
import com.ez.go.widget.ScrowllListView;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.utils.UIHelper;
import com.widget.LoadView;
import com.widget.Toolbar;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

@ContentView(R.layout.layout_address_manage)
public class AddressManageActivity extends BaseActivity {
    /**
     * Holds the most recently created instance, assigned in init and cleared when it is destroyed.
     */
    public static AddressManageActivity obj;
    @ViewInject(R.id.address_list)
    ScrowllListView address_list;
    LoadView loadView;
    @ViewInject(R.id.generate_btn)
    TextView generate_btn;
    /**
     * Set from the "need_pay" extra. It picks the title, shows or hides generate_btn, and tells
     * the adapter whether to draw a selection.
     */
    private boolean need_pay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        mContext = this;
        ViewUtils.inject(this);
        Toolbar toolbar = Toolbar.create(this);
        obj = this;
        toolbar.back();
        loadView = LoadView.create(this);

        need_pay = getIntent().getBooleanExtra("need_pay", false);
        if (need_pay) {
            toolbar.setTitle("寄送地址");
            generate_btn.setVisibility(View.VISIBLE);
            // The order bean whose purchaseId and bidId startPay sends, and which is forwarded to
            // OnlinePayActivity.
            data = (InputListEntity.InputListBean) getIntent().getSerializableExtra("data");
            generate_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // With no rows shown there is nothing to read, so only a toast appears.
                        // Any failure while reading the selected row falls into the catch and
                        // shows the order-failure toast.
                        if (address_list.getChildCount() == 0) {
                            CustomToast.makeToast(mContext, "地址不能为空");
                        } else {
                            // The values come from the text of the chosen row's views, not from
                            // the adapter's data.
                            View item = address_list.getChildAt(payPosition);
                            String name = ((TextView) item.findViewById(R.id.address_name)).getText().toString();
                            String phone = ((TextView) item.findViewById(R.id.address_phone)).getText().toString();
                            String ad = ((TextView) item.findViewById(R.id.address)).getText().toString();
                            // The argument order matches startPay's parameters: addressee, then
                            // address content, then phone.
                            startPay(name, ad, phone);
                        }
                    } catch (Exception e) {
                        CustomToast.makeToast(mContext, "订单获取失败");
                        e.printStackTrace();
                    }
                }
            });
        } else {
            toolbar.setTitle("地址管理");
            generate_btn.setVisibility(View.GONE);
        }


        findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add screen is opened without a "data" extra, so it starts in add mode. The
                // list is refreshed by onResume when this screen returns to the front.
                UIHelper.jump(mContext, AddInputActivity.class);
            }
        });
    }

    InputListEntity.InputListBean data;

    /**
     * Posts the purchase with the chosen address, the order's purchaseId and bidId, and the user
     * token to Constant.BUY.
     */
    private void startPay(String addressee, String detailAddressContext, String detailAddressTel) {
        if (checkNetwork()) {
            FinalHttp http = new FinalHttp();
            AjaxParams params = new AjaxParams();
            params.put("token", AssShPref.getToken(mContext));
            params.put("purchaseId", data.getPurchaseId());
            params.put("addressee", addressee);
            params.put("detailAddressContext", detailAddressContext);
            params.put("detailAddressTel", detailAddressTel);
            params.put("bidId", data.getBidId());
            http.post(Constant.BUY, params, new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    DialogManager.dismiss();
                    try {
                        // On success the same InputListBean is passed on under "data". A
                        // non-success status, a parse error or a transport failure each show a
                        // failure toast instead.
                        if (NetManager.SUCCESS.equals(new Gson().fromJson(s, BaseBean.class).getStatus())) {

                            Intent intent = new Intent(mContext, OnlinePayActivity.class);
                            intent.putExtra("data", data);
                            UIHelper.jump(mContext, intent);
                        } else {
                            CustomToast.makeToast(mContext, "订单获取失败");
                        }
                    } catch (Exception e) {
                        CustomToast.makeToast(mContext, "订单获取失败，服务器数据异常");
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
                    CustomToast.makeToast(mContext, "订单获取失败");
                }
            });
        } else {
            CustomToast.netError(mContext);
        }
    }

    @Override
    protected void onResume() {
        // Reloading here rather than only in init makes added, edited or deleted addresses appear
        // whenever this screen comes back to the front.
        super.onResume();
        load();
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points to this instance, so a newer
        // instance that replaced it keeps its reference.
        if (obj == this) {
            obj = null;
        }
        super.onDestroy();
    }

    /**
     * Fetches the address list for the token. A null or empty list, or a non-success status,
     * leaves the rows already shown as they are.
     */
    private void load() {
        if (checkNetwork()) {
            FinalHttp http = new FinalHttp();
            AjaxParams params = new AjaxParams();
            params.put("token", AssShPref.getToken(mContext));
            http.post(Constant.ADDRESS_LIST, params, new AjaxCallBack<String>() {
                @Override
                public void onStart() {
                    super.onStart();
                    // The loading view started here is finished on both success and failure.
                    loadView.onLoad();
                }

                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    loadView.onloadFinish();
                    try {
                        AddressManageEntity e = new Gson().fromJson(s, AddressManageEntity.class);
                        if (NetManager.SUCCESS.equals(e.getStatus())) {
                            List<AddressManageEntity.AddressManageBean> data = e.getData();
                            if (data != null && data.size() > 0) {

                                // A new adapter is built on every load, carrying the need_pay flag
                                // and, in pay mode, the current selection.
                                AddressManageAdapter adapter = new AddressManageAdapter();
                                adapter.setNeed_pay(need_pay);
                                if (need_pay) {
                                    // Keeps the previous selection across reloads while that row
                                    // is still there. payPosition starts at 0, so the first
                                    // address is preselected.
                                    if (payPosition >= data.size()) {
                                        payPosition = 0;
                                    }
                                    adapter.setSelect_position(payPosition);
                                }
                                adapter.setContext(mContext).setT(data);
                                adapter.setOnAddressDelListener(new AddressManageAdapter.OnAddressDelListener() {
                                    @Override
                                    public void onDelete(int position) {
                                        // Removes a row only when the position is within the rows
                                        // currently shown, then reloads, so the rows left get
                                        // their new positions.
                                        if (position < address_list.getChildCount()) {
                                            address_list.removeViewAt(position);
                                        }
                                        load();
                                    }
                                });
                                adapter.setOnItemListener(new AddressManageAdapter.OnItemListener() {
                                    @Override
                                    public void onItem(int position) {

                                        // Hides the line1 and line2 markers on the previously
                                        // chosen row, then shows them on the tapped row, so only
                                        // one row is marked. For example, tapping row 2 while row
                                        // 0 is chosen moves the markers from child 0 to child 2.
                                        View v = address_list.getChildAt(payPosition);
                                        v.findViewById(R.id.line1).setVisibility(View.GONE);
                                        v.findViewById(R.id.line2).setVisibility(View.GONE);

                                        payPosition = position;
                                        v = address_list.getChildAt(payPosition);
                                        v.findViewById(R.id.line1).setVisibility(View.VISIBLE);
                                        v.findViewById(R.id.line2).setVisibility(View.VISIBLE);
                                    }
                                });

                                // Child views left from the previous load are removed before the
                                // new adapter is set.
                                if (address_list.getChildCount() > 0) {
                                    address_list.removeAllViews();
                                }
                                address_list.setAdapter(adapter);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    loadView.onloadFinish();
                }
            });
        } else {
            CustomToast.netError(mContext);
        }
    }

    /**
     * Index of the chosen address row among address_list's children. It is read by generate_btn to
     * take the row's text and by onItem to move the line1/line2 markers.
     */
    int payPosition;
}
