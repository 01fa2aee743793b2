/*
 * Shows a menu of rows, each pairing a string from the list with an image from drawbles at the
 * same position. A new row is inflated on every call.
 */
package com.ez.go.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ez.go.R;

import java.util.List;

public class MyInfoAdapter extends LBaseAdapter<List<String>> {

    /**
     * Drawable resource ids matched to list items by index. Set it before the list is shown, with
     * at least as many entries as there are strings.
     */
    int[] drawbles;

    public int[] getDrawbles() {
        return drawbles;
    }

    public void setDrawbles(int[] drawbles) {
        this.drawbles = drawbles;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_myinfo_item, null);
        ImageView show_info_img = (ImageView) v.findViewById(R.id.show_info_img);
        TextView show_info_text = (TextView) v.findViewById(R.id.show_info_text);
        show_info_text.setText(getT().get(position));
        // A null or too-short array throws here for the missing positions.
        show_info_img.setImageResource(drawbles[position]);
        return v;
    }

}
