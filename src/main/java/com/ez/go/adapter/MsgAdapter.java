/*
 * Shows notices as list rows with an unread marker, an avatar, a title, content text and a
 * year-month-day date. Rows are recycled through a ViewHolder kept in the tag. The read flag and
 * the buyerOrSeller value decide what the marker and the avatar show.
 */
package com.ez.go.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ez.go.R;
import com.ez.go.entity.MsgBean;
import com.ez.go.utils.DateUtils;
import com.ez.go.utils.DisplayManager;
import com.widget.CircleImageView;

import java.util.List;

public class MsgAdapter extends LBaseAdapter<List<MsgBean>> {

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(getContext()).inflate(R.layout.layout_msg_item, null);
            holder.isRead = (TextView) view.findViewById(R.id.show_loc_info);
            holder.user_img = (CircleImageView) view.findViewById(R.id.user_img);
            holder.show_name = (TextView) view.findViewById(R.id.show_name);
            holder.show_order_num = (TextView) view.findViewById(R.id.show_order_num);
            holder.show_date = (TextView) view.findViewById(R.id.show_date);
            // This second lookup is the one that stays, so isRead is bound to the R.id.isRead
            // view.
            holder.isRead = (TextView) view.findViewById(R.id.isRead);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        MsgBean mb =getT().get(i);
        // A null entry is skipped, so a recycled row keeps whatever an earlier position put in it.
        if(null!=mb) {
            String isRead = mb.getIsRead();
            // Only the string "0" counts as unread and shows the marker; null or any other value
            // hides it.
            if("0".equals(isRead)){
                holder.isRead.setVisibility(View.VISIBLE);
            }else{
                holder.isRead.setVisibility(View.GONE);
            }
            String buyerOrseller = mb.getBuyerOrSeller();
            // Both "1" and "2" load the buyer head image. Any other value shows the default image;
            // title, content and date are set in every case.
            if("1".equals(buyerOrseller)) {
                DisplayManager.loadImg(holder.user_img, mb.getBuyerHeadUrl(), R.drawable.default_user);
            }else if("2".equals(buyerOrseller)){
                DisplayManager.loadImg(holder.user_img, mb.getBuyerHeadUrl(), R.drawable.default_user);
            }else {
                holder.user_img.setImageResource(R.drawable.default_user);
            }
            holder.show_name.setText(mb.getNoticeTitle());
            holder.show_order_num.setText(mb.getNoticeContent());
            // Looks up the same entry as mb again.
            holder.show_date.setText(DateUtils.getYMD(getT().get(i).getIntime()));
        }
        return view;
    }

    class ViewHolder {
        TextView isRead;
        CircleImageView user_img;
        TextView show_name;
        TextView show_order_num;
        TextView show_date;
    }
}
