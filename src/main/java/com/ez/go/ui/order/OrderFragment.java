/*
 * Shows bid orders for one status in a pull-to-refresh list. newInstance maps a tab position to a
 * status string kept in the arguments, onCreate restores it, and onCreateView wires the list,
 * adapter and refresh header before the first load(). Each load() posts the token and, unless the
 * status is "-1", a bidStatus filter. Its callbacks close every spinner through complete() and
 * pass the body to setUi, which appends the returned rows. No page parameters are sent and no
 * load-more listener is set.
 */
package com.ez.go.ui.order;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ez.go.R;
import com.ez.go.adapter.OrderStatusListAdapter;
import com.ez.go.app.AssShPref;
import com.ez.go.entity.MyOrderStatusEntity;
import com.ez.go.utils.Constant;
import com.ez.go.utils.NetManager;
import com.google.gson.Gson;
import com.utils.RefreshUtils;
import com.widget.LoadMoreListView;
import com.widget.LoadView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class OrderFragment extends Fragment {
    PtrFrameLayout item_ptr_layout;
    private LoadView loadView;
    private LoadMoreListView order_list;
    private String caseStatus;
    private boolean refresh = false;
    private Context mContext;
    OrderStatusListAdapter adapter;
    /**
     * Backing list shared with the adapter, so clearing or adding in place before
     * notifyDataSetChanged is enough to update the list.
     */
    List<MyOrderStatusEntity.MyOrderStatusBean> data;
    public OrderFragment() {

    }

    /**
     * Positions are shifted by one: 0 gives "-1", 1 gives "0", 2 gives "1" and 3 gives "2". Any
     * other position gives "-1", which sends no status filter.
     */
    public static OrderFragment newInstance(int position) {
        String orderStatus = "-1";
        switch (position) {
            case 0:
                orderStatus = "-1";
                break;
            case  1:
                orderStatus = "0";
                break;
            case 2:
                orderStatus = "1";
                break;
            case 3:
                orderStatus = "2";
                break;
            default:
                orderStatus = "-1";
                break;
        }

        OrderFragment newFragment = new OrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderStatus", orderStatus);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            caseStatus = args.getString("orderStatus");
        }
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item, null);
        loadView = LoadView.create(v);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        order_list = (LoadMoreListView) v.findViewById(R.id.order_list);
        data = new ArrayList<>();
        adapter = new OrderStatusListAdapter();
        adapter.setContext(mContext).setT(data);
        order_list.setAdapter(adapter);
        item_ptr_layout = (PtrFrameLayout) v.findViewById(R.id.item_ptr_layout);
        MaterialHeader header = new MaterialHeader(mContext);
        RefreshUtils.initRefresh(mContext, header, item_ptr_layout);
        item_ptr_layout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The rows are cleared here, before the request, so the list stays empty while the
                // refresh runs.
                order_list.resetPage();
                refresh = true;
                data.clear();
                adapter.notifyDataSetChanged();
                load();
            }
        });
        load();
        return v;
    }

    private void load() {
        FinalHttp http = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("token", AssShPref.getToken(mContext));
        // With "-1" no bidStatus is sent, so the request carries no status filter.
        if(!"-1".equals(caseStatus)) {
            params.put("bidStatus", caseStatus);
        }

        http.post(Constant.MY_ORDER_STATUS, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // complete() runs before setUi and resets refresh, so setUi sees false; emptying
                // the list for a refresh happens in onRefreshBegin instead.
                complete();
                setUi(response);

            }

            @Override
            public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                super.onFailure(throwable, errorNo, strMsg);
                // On failure the spinners close and the current rows stay as they are.
                complete();
            }

            @Override
            public void onStart() {
                super.onStart();
                // The loading view is shown for every request, refreshes included, and complete()
                // hides it again.
                loadView.onLoad();
            }
        });
    }

    /**
     * Hides the loading view, closes the load-more footer and the refresh header, and ends the
     * refresh state.
     */
    private void complete(){
        loadView.onloadFinish();
        order_list.onLoadMoreComplete();
        item_ptr_layout.refreshComplete();
        refresh = false;
    }

    private void setUi(String json){
        MyOrderStatusEntity entity;
        try {
            entity = new Gson().fromJson(json, MyOrderStatusEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Only status "100" is handled. Any other status, an empty answer or one that is no JSON
        // leaves the list and the view unchanged without a message.
        if(entity != null && NetManager.SUCCESS.equals(entity.getStatus())){
            List<MyOrderStatusEntity.MyOrderStatusBean> temp = entity.getData();
            if(temp != null && temp.size() >0 ){
                if (refresh) {
                    data.clear();
                }
                data.addAll(temp);
                if(data.size()>0) {
                    adapter.notifyDataSetChanged();
                }else{
                    loadView.onNoDate("暂无投标订单数据");
                }
            }
            // A successful answer that leaves no rows, e.g. an empty data list after a refresh has
            // cleared the list, shows the no-data message.
            if(data.size()==0){
                loadView.onNoDate("暂无投标订单数据");
            }
        }

    }
}
