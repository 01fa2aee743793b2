// Replaces the com.lx.wheeladap ArrayWheelAdapter (no registry package). Working replacement:
// one row per array item, in the given typeface, colour and size; the current row is shaded.
package com.lx.wheeladap.view.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

/**
 * Each row is a centred CheckedTextView with 8dp padding showing String.valueOf(item) in the set
 * typeface, colour and sp size (black, 18 by default); checked rows get a translucent dark
 * background, and a null array gives no rows.
 */
public class ArrayWheelAdapter<T> extends BaseAdapter {

    private final Context context;
    private final T[] items;
    private Typeface textTypeface;
    private int textColor = Color.BLACK;
    private int textSize = 18;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    public void setTextTypeface(Typeface typeface) {
        this.textTypeface = typeface;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView view = (CheckedTextView) convertView;
        if (view == null) {
            view = new CheckedTextView(context);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                    context.getResources().getDisplayMetrics());
            view.setPadding(pad, pad, pad, pad);
            view.setGravity(Gravity.CENTER);
            StateListDrawable bg = new StateListDrawable();
            bg.addState(new int[]{android.R.attr.state_checked}, new ColorDrawable(0x22000000));
            bg.addState(new int[0], new ColorDrawable(Color.TRANSPARENT));
            view.setBackground(bg);
        }
        view.setTypeface(textTypeface);
        view.setTextColor(textColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setText(String.valueOf(items[position]));
        return view;
    }
}
