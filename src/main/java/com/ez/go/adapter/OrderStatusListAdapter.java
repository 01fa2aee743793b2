/*
 * Binds bid-status rows for purchase orders, reusing recycled row views through a ViewHolder kept
 * in the view's tag. Each bind fills the date, publisher, order name and number and loads the
 * avatar. It then uses the bidStatus string to decide which badge shows and whether the row opens
 * InputDetailActivity.
 */
package com.ez.go.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ez.go.R;
import com.ez.go.entity.MyOrderStatusEntity;
import com.ez.go.ui.order.InputDetailActivity;
import com.ez.go.utils.DisplayManager;
import com.utils.UIHelper;
import com.widget.CircleImageView;

import java.util.List;

/**
 * 订单状态列表适配器
 */
public class OrderStatusListAdapter extends LBaseAdapter<List<MyOrderStatusEntity.MyOrderStatusBean>> {

    @Override
    public View getView(final int position, View v, ViewGroup parent) {

        // A null v means a new row is inflated and its views cached in a ViewHolder; otherwise the
        // holder stored by setTag is reused, so each bind must reset all state it changes.
        ViewHolder holder;
        if (v == null) {
            holder = new ViewHolder();

            v = LayoutInflater.from(context).inflate(R.layout.layout_my_order_status_item, null);
            holder.show_date = v.findViewById(R.id.show_date);
            holder.show_name = v.findViewById(R.id.show_name);
            holder.show_content = v.findViewById(R.id.show_content);
            holder.show_order_num = v.findViewById(R.id.show_order_num);
            holder.user_img = v.findViewById(R.id.user_img);
            holder.pass_img = v.findViewById(R.id.pass_img);
            holder.exp_btn = v.findViewById(R.id.exp_btn);
            holder.unpass_layout = v.findViewById(R.id.unpass_layout);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        MyOrderStatusEntity.MyOrderStatusBean bean = getT().get(position);
        holder.show_date.setText(bean.getCreateTime());
        holder.show_name.setText(String.format("发布人：%s", bean.getPublickerName()));
        holder.show_content.setText(String.format("采购单：%s", bean.getPurchaseName()));
        holder.show_order_num.setText(String.format("订单编号：%s", bean.getPurchaseId()));
        DisplayManager.loadImg(holder.user_img, bean.getPublickerPic(), R.drawable.default_user);

        String status = bean.getBidStatus();

        // Each branch sets both badge visibilities and the row listener explicitly, because a
        // recycled row may still carry the badge or click handler of another status. Putting the
        // literal first makes a null status fall to the last branch.
        if ("0".equals(status)) {
            holder.pass_img.setVisibility(View.GONE);
            holder.unpass_layout.setVisibility(View.GONE);

            v.setOnClickListener(null);
        } else if ("1".equals(status)) {
            holder.pass_img.setVisibility(View.GONE);
            holder.unpass_layout.setVisibility(View.VISIBLE);
            holder.exp_btn.setVisibility(View.GONE);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), InputDetailActivity.class);
                    intent.putExtra("data_bean", getT().get(position));
                    intent.putExtra("status", true);
                    UIHelper.jump(getContext(), intent);
                }
            });
        } else if ("2".equals(status)) {
            holder.pass_img.setVisibility(View.VISIBLE);
            holder.unpass_layout.setVisibility(View.GONE);

            v.setOnClickListener(null);
        } else {
            holder.pass_img.setVisibility(View.GONE);
            holder.unpass_layout.setVisibility(View.GONE);

            v.setOnClickListener(null);
        }

        return v;
    }

    /**
     * Caches the row's child views so a recycled row skips repeated findViewById lookups.
     */
    class ViewHolder {
        //发布日期
        TextView show_date;
        //发布人
        TextView show_name;
        //采购单
        TextView show_content;
        //订单编号
        TextView show_order_num;
        //用户头像
        CircleImageView user_img;
        //通过图标
        ImageView pass_img;
        //未通过
        LinearLayout unpass_layout;
        /**
         * Button inside the not-passed layout; getView hides it for status "1" and no branch sets
         * it visible.
         */
        TextView exp_btn;
    }

}
