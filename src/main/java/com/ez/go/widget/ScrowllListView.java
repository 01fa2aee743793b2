/*
 * Vertical LinearLayout that builds one child view per adapter row all at once, so the rows can
 * sit inside a ScrollView.
 */
package com.ez.go.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/** 竖向排列适配器的每一行，可放在 ScrollView 中 */
public class ScrowllListView extends LinearLayout {

    public ScrowllListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(BaseAdapter adapter) {
        // Each call appends rows after any already present, and later adapter changes are not
        // shown. Rows get no convertView, so each is created fresh.
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
    }
}
