/*
 * Shows a statement grouped by month. Each list item is a month header with its income and expense
 * totals, followed by one nested row per account entry inside the month_rows container. The change
 * type of each entry picks what that nested row shows. Month views are recycled through a
 * ViewHolder, but the nested rows are rebuilt on every bind.
 */
package com.ez.go.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ez.go.R;
import com.ez.go.entity.MyAccountEntity;
import com.ez.go.utils.DisplayManager;
import com.widget.CircleImageView;

import java.util.List;

public class MyAccountAdapter extends LBaseAdapter<List<MyAccountEntity.MonthData>> {

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
       ViewHolder holder;
        if(view ==null){
            view = LayoutInflater.from(getContext()).inflate(R.layout.layout_my_account,null);
            holder = new ViewHolder();
            holder.show_month = (TextView) view.findViewById(R.id.show_month);
            holder.show_allcome = (TextView) view.findViewById(R.id.show_allcome);
            holder.show_allout = (TextView) view.findViewById(R.id.show_allout);

            holder.dingdan = (TextView) view.findViewById(R.id.dingdan);
            holder.how_much = (TextView) view.findViewById(R.id.how_much);
            holder.balance_type = (TextView) view.findViewById(R.id.balance_type);
            holder.user_img = (CircleImageView) view.findViewById(R.id.user_img);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        MyAccountEntity.MonthData month = getT().get(position);
        holder.show_month.setText(month.getMonthStr());
        // The income and expense totals are shown after fixed labels, as given by the entity with
        // no formatting.
        holder.show_allcome.setText("收入：" + month.getSumincome());
        holder.show_allout.setText("支出：" + month.getExpense());
        LinearLayout rows = (LinearLayout) view.findViewById(R.id.month_rows);
        // Clearing first is needed because a recycled month view still holds the rows of the month
        // it showed before; without it, rows would pile up.
        rows.removeAllViews();
        // getAccountList must not be null. An empty list leaves the month with only its header.
        for (MyAccountEntity.MyAccountBean b : month.getAccountList()) {
            // Inflated with the container as parent but not attached, so its layout params fit the
            // container before addView adds it.
            View row = LayoutInflater.from(getContext()).inflate(R.layout.layout_my_account_row, rows, false);
            // Change type 1 is an incoming order: the row shows the purchase id, a "+" sign and
            // the income label. Any other type shows the formatted time, a "-" sign and the
            // withdrawal label. For example, type 1 with fee 50 shows "+50" and type 2 shows
            // "-50".
            DisplayManager.loadImg((CircleImageView) row.findViewById(R.id.user_img), b.getHeadPic(), R.drawable.default_user);
            ((TextView) row.findViewById(R.id.dingdan)).setText(b.getChangeType() == 1 ? "订单号：" + b.getPurchaseId() : b.getFormatTime());
            ((TextView) row.findViewById(R.id.how_much)).setText((b.getChangeType() == 1 ? "+" : "-") + b.getFee());
            ((TextView) row.findViewById(R.id.balance_type)).setText(b.getChangeType() == 1 ? "收入" : "提现");
            rows.addView(row);
        }
        return  view;
    }

    class ViewHolder{
        TextView show_month;
        TextView show_allcome;
        TextView show_allout;

        TextView dingdan;
        TextView how_much;
        TextView balance_type;
        CircleImageView user_img;
    }
}
