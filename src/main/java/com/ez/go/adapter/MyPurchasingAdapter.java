/*
 * Binds each purchase order in the adapter's list to a freshly inflated row, picking labels, click
 * targets and the delete control from the numeric status string. It also sends a delete request to
 * the server once the user confirms. getView reads every value through getT() by position, both
 * while binding and later inside click handlers, so a handler sees whatever entry sits at that
 * position when it fires. A confirmed delete runs deletePurchasing, which posts the saved token
 * and purchase id and shows a progress dialog while waiting. Only on a success status does it
 * report the row position to the registered OnDelListener; the adapter never removes the entry
 * itself.
 */
package com.ez.go.adapter;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ez.go.R;
import com.ez.go.app.AssShPref;
import com.ez.go.entity.BaseBean;
import com.ez.go.entity.MyPurchasingEntity;
import com.ez.go.ui.order.MyPurchasingOrderDetailActivity;
import com.ez.go.ui.order.OrderInputListActivity;
import com.ez.go.utils.Constant;
import com.ez.go.utils.CustomToast;
import com.ez.go.utils.DialogManager;
import com.ez.go.utils.DisplayManager;
import com.ez.go.utils.NetManager;
import com.ez.go.utils.Utils;
import com.ez.go.utils.ViewManager;
import com.google.gson.Gson;
import com.utils.UIHelper;
import com.widget.CircleImageView;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 我的采购单
 */
public class MyPurchasingAdapter extends LBaseAdapter<List<MyPurchasingEntity.MyPurchasingBean>> {

    /**
     * Receives the position of a row whose purchase order the server confirmed as deleted; when it
     * is null, a successful delete only shows the toast.
     */
    private ViewManager.OnDelListener onDelListener;

    public ViewManager.OnDelListener getOnDelListener() {
        return onDelListener;
    }

    public void setOnDelListener(ViewManager.OnDelListener onDelListener) {
        this.onDelListener = onDelListener;
    }

    /**
     * Inflates a new row on every call instead of reusing v, so no listener or visibility state
     * carries over from another row.
     */
    @Override
    public View getView(final int position, View v, ViewGroup parent) {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_mypurchasing_item, null);
        CircleImageView user_img = view.findViewById(R.id.user_img);
        TextView id_or_num = view.findViewById(R.id.id_or_num);
        TextView purchasing_name = view.findViewById(R.id.purchasing_name);
        TextView purchasing_num = view.findViewById(R.id.purchasing_num);
        TextView purchasing_status = view.findViewById(R.id.purchasing_status);
        TextView purchasing_time = view.findViewById(R.id.purchasing_time);
        LinearLayout purchasing_btn = view.findViewById(R.id.purchasing_btn);
        TextView order_detail = view.findViewById(R.id.order_detail);
        LinearLayout order_delete = view.findViewById(R.id.order_delete);

        // With a null list, the inflated layout is returned as is, with no text, image or
        // listeners set.
        if (getT() != null) {

            // The avatar is loaded only for a non-empty URL; otherwise the CircleImageView keeps
            // whatever the layout gives it.
            String target = getT().get(position).getPublickerPic();
            if (!TextUtils.isEmpty(target)) {
                DisplayManager.loadImg(user_img, target, R.drawable.default_user);
            }

            // A null or non-integer status throws inside the try, leaves status at 0 and falls to
            // the default branch; for example "6" parses to 6 and selects the paid case, while
            // "abc" ends as 0.
            int status = 0;
            try {
                status = Integer.parseInt(getT().get(position).getStatus());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The delete control starts hidden and is shown only by case 3 and the default branch,
            // so paid, shipped and completed orders offer no delete.
            order_delete.setVisibility(View.GONE);
            switch (status) {
                // Bidding in progress: the header shows the bid count as large red HTML text.
                // purchasing_btn opens the list of received bids and order_detail opens the detail
                // screen, both passing the whole bean under "data".
                case 3:
                    //选标中
                    id_or_num.setText(Html.fromHtml("已有<big><font color='#ff0000'>" + getT().get(position).getBidCount() + "</font></big>人报价"));
                    purchasing_name.setText(String.format("采购单：%s", getT().get(position).getPurchaseName()));
                    purchasing_num.setText(String.format("订单编号：%s", getT().get(position).getPurchaseId()));
                    purchasing_status.setText("选标中");
                    purchasing_time.setText(getT().get(position).getPublishTime());
                    order_delete.setVisibility(View.VISIBLE);
                    purchasing_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), OrderInputListActivity.class);
                            intent.putExtra("data", getT().get(position));
                            UIHelper.jump(getContext(), intent);
                        }
                    });
                    order_detail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), MyPurchasingOrderDetailActivity.class);
                            intent.putExtra("data", getT().get(position));
                            UIHelper.jump(getContext(), intent);
                        }
                    });
                    break;
                // Cases 6, 9 and 12 (paid, shipped, completed) share one layout: the publisher id
                // in the header, the total price formatted by Utils.getPrice with a yuan suffix,
                // and only order_detail wired up; purchasing_btn gets no listener in these
                // branches.
                case 6:
                    //已付款

                    id_or_num.setText(String.format("ID:%s", getT().get(position).getPublickerId()));
                    purchasing_name.setText(String.format("订单报价：%s元", Utils.getPrice(getT().get(position).getSumMoney())));
                    purchasing_num.setText(String.format("订单编号：%s", getT().get(position).getPurchaseId()));
                    purchasing_status.setText("已付款");
                    purchasing_time.setText(getT().get(position).getPublishTime());
                    order_detail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), MyPurchasingOrderDetailActivity.class);
                            intent.putExtra("data", getT().get(position));
                            UIHelper.jump(getContext(), intent);
                        }
                    });
                    break;
                case 9:
                    //已发货
                    id_or_num.setText(String.format("ID:%s", getT().get(position).getPublickerId()));
                    purchasing_name.setText(String.format("订单报价：%s元", Utils.getPrice(getT().get(position).getSumMoney())));
                    purchasing_num.setText(String.format("订单编号：%s", getT().get(position).getPurchaseId()));
                    purchasing_status.setText("已发货");
                    purchasing_time.setText(getT().get(position).getPublishTime());
                    order_detail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), MyPurchasingOrderDetailActivity.class);
                            intent.putExtra("data", getT().get(position));
                            UIHelper.jump(getContext(), intent);
                        }
                    });
                    break;
                case 12:
                    //已完成
                    id_or_num.setText(String.format("ID:%s", getT().get(position).getPublickerId()));
                    purchasing_name.setText(String.format("订单报价：%s元", Utils.getPrice(getT().get(position).getSumMoney())));
                    purchasing_num.setText(String.format("订单编号：%s", getT().get(position).getPurchaseId()));
                    purchasing_status.setText("已完成");
                    purchasing_time.setText(getT().get(position).getPublishTime());
                    order_detail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), MyPurchasingOrderDetailActivity.class);
                            intent.putExtra("data", getT().get(position));
                            UIHelper.jump(getContext(), intent);
                        }
                    });
                    break;
                // Any other status, including 0 from a failed parse, is labelled as bidding in
                // progress like case 3. Here, though, order_detail opens OrderInputListActivity
                // and purchasing_btn is left without a listener.
                default:
                    id_or_num.setText(Html.fromHtml("已有<big><font color='#ff0000'>" + getT().get(position).getBidCount() + "</font></big>人报价"));
                    purchasing_name.setText(String.format("采购单：%s", getT().get(position).getPurchaseName()));
                    purchasing_num.setText(String.format("订单编号：%s", getT().get(position).getPurchaseId()));
                    purchasing_status.setText("选标中");
                    purchasing_time.setText(getT().get(position).getPublishTime());
                    order_delete.setVisibility(View.VISIBLE);
                    order_detail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), OrderInputListActivity.class);
                            intent.putExtra("data", getT().get(position));
                            UIHelper.jump(getContext(), intent);
                        }
                    });
                    break;
            }

            // Attached in every branch but only reachable where the control was made visible; the
            // confirmation dialog's positive action carries out the delete.
            order_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogManager.showBuider(getContext(), "确定删除该采购订单吗？", "", null, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Closes the confirmation dialog, then reads the purchase id from the
                            // list at click time and sends it with the position captured at bind
                            // time.
                            DialogManager.dismiss();
                            deletePurchasing(getT().get(position).getPurchaseId(), position);
                        }
                    });
                }
            });
        }
        return view;
    }

    /**
     * Posts the token from AssShPref and the given purchase id to Constant.DELETE_PURCHASING;
     * position is only handed back to onDelListener and never used to change the list here.
     */
    void deletePurchasing(String purchaseNo, final int position) {
        FinalHttp finalHttp = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("token", AssShPref.getToken(getContext()));
        params.put("purchaseId", purchaseNo);
        finalHttp.post(Constant.DELETE_PURCHASING, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // The progress dialog opened here is closed in both onSuccess and onFailure, so
                // each finished request dismisses it.
                DialogManager.showDialog(getContext(), "删除中，请稍后");
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                DialogManager.dismiss();
                // A body Gson cannot parse, or one that yields a null bean, throws inside the try
                // and ends in the same failure toast as a non-success status.
                try {
                    BaseBean bean = new Gson().fromJson(s, BaseBean.class);
                    // Only a status equal to NetManager.SUCCESS counts as deleted; any other value
                    // shows the failure toast and leaves the listener uncalled.
                    if (NetManager.SUCCESS.equals(bean.getStatus())) {
                        CustomToast.makeToast(getContext(), "采购单删除成功");
                        if (onDelListener != null) {
                            onDelListener.onDel(position);
                        }
                    } else {
                        CustomToast.makeToast(getContext(), "采购单删除失败");
                    }
                } catch (Exception e) {
                    CustomToast.makeToast(getContext(), "采购单删除失败");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                CustomToast.makeToast(getContext(), "采购单删除失败");
                DialogManager.dismiss();
            }
        });
    }

}
