package com.ez.go.ui.ezgo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ez.go.R;
import com.ez.go.adapter.MyInfoAdapter;
import com.ez.go.ui.ezgo.PurchasingActivity;
import com.ez.go.ui.order.MyPurchasingOrderActivity;
import com.ez.go.ui.order.OrderStatusActivity;
import com.ez.go.ui.order.ReturnOrderListActivity;
import com.utils.UIHelper;

import java.util.Arrays;

/**
 * Orders tab: three order screens in a list, plus a publish button that opens the purchasing
 * screen.
 */
public class Fragmeng_Service extends Fragment {

    private View content;
    private ListView my_info_list;
    /**
     * Order must match R.array.orders and the positions in the click switch (0 purchasing, 1
     * status, 2 return); a mismatch shows the wrong icon or opens the wrong screen.
     */
    int[] drawbles = {R.drawable.order_purchasing, R.drawable.order_status, R.drawable.order_return};
    MyInfoAdapter adapter;
    RelativeLayout publish_btn;
    private Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once and reused; init still runs on every call and rebinds the adapter and
        // listeners.
        if (content == null) {
            content = inflater.inflate(R.layout.layout_order, null);
        }
        init(content);
        return content;
    }

    private void init(View v) {
        my_info_list = (ListView) v.findViewById(R.id.my_info_list);
        publish_btn = (RelativeLayout) v.findViewById(R.id.publish_btn);
        adapter = new MyInfoAdapter();
        adapter.setDrawbles(drawbles);
        adapter.setContext(getActivity()).setT(Arrays.asList(getResources().getStringArray(R.array.orders)));
        my_info_list.setAdapter(adapter);
        my_info_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        UIHelper.jump(getActivity(), MyPurchasingOrderActivity.class);
                        break;
                    case 1:
                        UIHelper.jump(getActivity(), OrderStatusActivity.class);
                        break;
                    case 2:
                        UIHelper.jump(getActivity(), ReturnOrderListActivity.class);
                        break;
                    default:
                        break;
                }
            }
        });
        publish_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.jump(getActivity(), PurchasingActivity.class);
            }
        });
    }
}
