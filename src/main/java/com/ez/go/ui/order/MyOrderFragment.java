/*
 * Builds an order-list page whose status code is fixed at creation: newInstance turns a tab
 * position into a status string kept in the fragment arguments, and onCreate reads it back into
 * caseStatus along with the host activity as context. onCreateView inflates the shared list layout
 * and returns it as is, and the load-more callback has an empty body.
 */
package com.ez.go.ui.order;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ez.go.R;
import com.widget.LoadMoreListView;
import com.widget.LoadView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class MyOrderFragment extends Fragment implements LoadMoreListView.OnLoadMoreListener {

    PtrFrameLayout item_ptr_layout;
    private LoadView loadView;
    private LoadMoreListView order_list;
    private String caseStatus;
    private boolean refresh = false;
    private Context mContext;
    public MyOrderFragment() {

    }

    /**
     * Positions 0 to 4 map to the same digit as a string, e.g. 3 gives "3"; any other position,
     * negative ones included, gives "0".
     */
    public static MyOrderFragment newInstance(int position) {
        String orderStatus = "0";
        switch (position) {
            case 0:
                orderStatus = "0";
                break;
            case 1:
                orderStatus = "1";
                break;
            case 2:
                orderStatus = "2";
                break;
            case 3:
                orderStatus = "3";
                break;
            case 4:
                orderStatus = "4";
                break;
            default:
                orderStatus = "0";
                break;
        }

        // The status travels in the arguments, so a fragment the framework recreates keeps the
        // same status.
        MyOrderFragment newFragment = new MyOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderStatus", orderStatus);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // With no arguments, caseStatus stays null.
        Bundle args = getArguments();
        if (args != null) {
            caseStatus = args.getString("orderStatus");
        }
        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item, null);
        return v;
    }


    @Override
    public void onLoadMore() {
    }
}
