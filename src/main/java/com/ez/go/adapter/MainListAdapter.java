/*
 * Shows purchase orders as list rows with the publisher's avatar and name, the purchase city, the
 * publish date, the purchase name and the order id. Rows are recycled through a ViewHolder kept in
 * the view's tag. Each bind sets every field again, so no content from an earlier position stays
 * on a reused row.
 */
package com.ez.go.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ez.go.R;
import com.ez.go.entity.PurchasingOrderBean;
import com.ez.go.utils.DateUtils;
import com.ez.go.utils.DisplayManager;
import com.widget.CircleImageView;

import java.util.List;

public class MainListAdapter extends LBaseAdapter<List<PurchasingOrderBean>> {

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.layout_main_list_item, null);
            holder.show_loc_info = (TextView) view.findViewById(R.id.show_loc_info);
            holder.show_date = (TextView) view.findViewById(R.id.show_date);
            holder.show_name = (TextView) view.findViewById(R.id.show_name);
            holder.show_content = (TextView) view.findViewById(R.id.show_content);
            holder.show_order_num = (TextView) view.findViewById(R.id.show_order_num);
            holder.user_img = (CircleImageView) view.findViewById(R.id.user_img);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        PurchasingOrderBean bean = getT().get(i);
        DisplayManager.loadImg(holder.user_img, bean.getPublickerPic(), R.drawable.default_user);
        // The city line is hidden when the city is null or empty. Both branches set the
        // visibility, because a recycled row may have been hidden by its earlier item.
        if (TextUtils.isEmpty(bean.getBuyCity())) {
            holder.show_loc_info.setVisibility(View.GONE);
        } else {
            holder.show_loc_info.setVisibility(View.VISIBLE);
            holder.show_loc_info.setText(bean.getBuyCity());
        }
        holder.show_date.setText(DateUtils.getYMD(bean.getPublishTime()));
        holder.show_name.setText(bean.getPublicerName());
        holder.show_content.setText(bean.getPurchaseName());

        // An empty purchase name still shows its fixed label with nothing after it; otherwise the
        // name follows the label.
        if (!TextUtils.isEmpty(bean.getPurchaseName())) {
            holder.show_content.setText(String.format("采购单:%s", bean.getPurchaseName()));
        } else {
            holder.show_content.setText("采购单:");
        }

        // The order id follows the same rule: with id "1024" the row shows the label followed by
        // 1024, and with no id the row shows the label alone.
        if (!TextUtils.isEmpty(bean.getPurchaseId())) {
            holder.show_order_num.setText(String.format("订单编号:%s", bean.getPurchaseId()));
        } else {
            holder.show_order_num.setText("订单编号:");
        }

        return view;
    }

    class ViewHolder {
        TextView show_loc_info;
        TextView show_content;
        TextView show_date;
        TextView show_order_num;
        TextView show_name;
        CircleImageView user_img;
    }
}
