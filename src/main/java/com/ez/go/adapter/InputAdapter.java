/*
 * Shows one row per InputListBean with the publisher's name, the summed amount, a year-month-day
 * date and an avatar loaded through DisplayManager. Each call inflates a new row and ignores the
 * recycled view.
 */
package com.ez.go.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ez.go.R;
import com.ez.go.entity.InputListEntity;
import com.ez.go.utils.DateUtils;
import com.ez.go.utils.DisplayManager;
import com.widget.CircleImageView;

import java.util.List;

public class InputAdapter extends LBaseAdapter<List<InputListEntity.InputListBean>> {
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Any exception while binding is printed and swallowed. The row is then returned partly
        // filled, or the passed-in view if inflation itself failed.
        try {
            view = LayoutInflater.from(getContext()).inflate(R.layout.layout_input_item, null);
            CircleImageView user_img = (CircleImageView) view.findViewById(R.id.user_img);
            TextView showid = (TextView) view.findViewById(R.id.showid);
            TextView show_money = (TextView) view.findViewById(R.id.show_money);
            TextView showtime = (TextView) view.findViewById(R.id.showtime);
            showid.setText(getT().get(position).getPublickerName());
            show_money.setText(getT().get(position).getSumMoney());
            showtime.setText(DateUtils.getYMD(getT().get(position).getCreateTime()));
            DisplayManager.loadImg(user_img, getT().get(position).getPublickerPic(), R.drawable.default_user);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
}
