/*
 * Horizontal tab strip built from a ViewPager whose adapter must be a SmartTabAdapter returning
 * OrderTitle titles. setViewPager creates one equal-width text tab per page, and tapping a tab
 * moves the pager. The pager's page listener recolours the tabs and passes the position to
 * onItemSelected, so taps and swipes report the same way.
 */
package com.ogaclejapan.smarttablayout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 订单状态标签栏: 每页一个标签(标题为 SmartTabAdapter.getTitle 的 orderName), 点击切换页面
 */
public class SmartTabLayout extends LinearLayout {

    public interface OnItemSelected {
        void onSelected(int position);
    }

    private OnItemSelected onItemSelected;

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnItemSelected(OnItemSelected onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    public void setViewPager(final ViewPager viewPager) {
        // Clears tabs from an earlier call, so setting a pager again does not double them.
        removeAllViews();
        // The cast throws for any other adapter type, and getTitle must return an OrderTitle for
        // every position.
        SmartTabAdapter adapter = (SmartTabAdapter) viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(((OrderTitleEntity.OrderTitleBean.OrderTitle) adapter.getTitle(i)).getOrderName());
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 shares the strip equally: four pages give each tab a quarter.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // setOnPageChangeListener replaces any single listener already set on this pager.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mark(position);
                if (onItemSelected != null) {
                    onItemSelected.onSelected(position);
                }
            }
        });
        // Colours the starting page directly, because no page change fires for it; onItemSelected
        // is not called here.
        mark(viewPager.getCurrentItem());
    }

    /**
     * The tab at position turns orange and every other tab grey; a position with no tab leaves all
     * tabs grey.
     */
    private void mark(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? 0xFFFF6600 : 0xFF666666);
        }
    }
}
