/*
 * ListView that asks for more rows when scrolling stops with the last row visible, and shows a
 * footer spinner while loading. The loading flag blocks further requests until the caller calls
 * onLoadMoreComplete. The page number is kept here but changes only through addPage and resetPage;
 * addPageParams writes it into a request.
 */
package com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.tsz.afinal.http.AjaxParams;

/** 滑到底部时加载更多，并记录当前页码 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
    private OnLoadMoreListener onLoadMoreListener;
    private LinearLayout footer;
    private boolean loading;
    /**
     * Starts at 1. A load that ends without addPage asks for the same page the next time.
     */
    private int page = 1;

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new LinearLayout(context);
        footer.setGravity(Gravity.CENTER);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        footer.setPadding(0, pad, 0, pad);
        footer.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        TextView text = new TextView(context);
        text.setText("加载中...");
        text.setPadding(pad, 0, 0, 0);
        footer.addView(text);
        footer.setVisibility(GONE);
        // The footer sits inside a FrameLayout added as a non-selectable footer row with no data;
        // hiding the footer collapses the spinner and text while that row stays in the list.
        FrameLayout box = new FrameLayout(context);
        box.addView(footer);
        addFooterView(box, null, false);
        setOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires only when scrolling comes to rest, so a fling that ends at the bottom triggers
        // once. getCount includes the footer row, so the footer row must be the last visible
        // position.
        if (scrollState == SCROLL_STATE_IDLE && !loading && onLoadMoreListener != null
                && getLastVisiblePosition() == getCount() - 1) {
            loading = true;
            footer.setVisibility(VISIBLE);
            onLoadMoreListener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void onLoadMoreComplete() {
        loading = false;
        footer.setVisibility(GONE);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void addPage() {
        page++;
    }

    public void resetPage() {
        page = 1;
    }

    public void addPageParams(AjaxParams params) {
        // Sends the current page with a fixed page size of 20, for example pageNo=3 and
        // pageSize=20.
        params.put("pageNo", String.valueOf(page));
        params.put("pageSize", "20");
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
