/*
 * Shows one tab of purchase orders, filtered by a status code and loaded page by page from the
 * server. onCreateView wires the list, adapter, pull-to-refresh header and reload button, then
 * calls load(). load() posts the token, page parameters and optional status, and its callback
 * passes the body to setUI, which merges the rows and decides whether more pages remain.
 * Pull-to-refresh, load-more, reload and an auto-refresh flag in AssApp.cache all lead into
 * load(), and they share the refresh flag, finishLoad and the entities list, so the order in which
 * complete() resets them matters.
 */
package com.ez.go.ui.order;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ez.go.R;
import com.ez.go.adapter.MyPurchasingAdapter;
import com.ez.go.app.AssApp;
import com.ez.go.app.AssShPref;
import com.ez.go.entity.MyPurchasingEntity;
import com.ez.go.utils.Constant;
import com.ez.go.utils.CustomToast;
import com.ez.go.utils.LogUtil;
import com.ez.go.utils.NetManager;
import com.ez.go.utils.NetUtils;
import com.ez.go.utils.ViewManager;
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

public class MyPurchasingFragment extends Fragment implements LoadMoreListView.OnLoadMoreListener {

    PtrFrameLayout item_ptr_layout;
    private LoadView loadView;
    /**
     * True from the start of a pull-to-refresh until complete(); setUI reads it to replace the
     * rows rather than append to them.
     */
    private boolean refresh = false;
    /**
     * Set by setUI when a page returns fewer than 20 rows, so that onLoadMore stops sending
     * requests.
     */
    private boolean finishLoad;
    private Context mContext;
    private LoadMoreListView order_list;
    /**
     * Backing list shared with the adapter; rows are added and removed in place so the adapter
     * sees each change.
     */
    List<MyPurchasingEntity.MyPurchasingBean> entities;
    MyPurchasingAdapter adapter;
    private String caseStatus;

    public MyPurchasingFragment() {

    }


    /**
     * The status is stored exactly as given; "0" later means that no status filter is sent.
     */
    public static MyPurchasingFragment newInstance(String status) {
        MyPurchasingFragment newFragment = new MyPurchasingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderStatus", status);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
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
        order_list = (LoadMoreListView) v.findViewById(R.id.order_list);
        loadView = LoadView.create(v);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        order_list = (LoadMoreListView) v.findViewById(R.id.order_list);
        order_list.setOnLoadMoreListener(this);
        entities = new ArrayList<>();
        adapter = new MyPurchasingAdapter();
        adapter.setContext(mContext).setT(entities);
        order_list.setAdapter(adapter);
        // The adapter reports a row position, and removing that row from the shared list and
        // notifying redraws the list without a reload.
        adapter.setOnDelListener(new ViewManager.OnDelListener() {
            @Override
            public void onDel(int position) {
                entities.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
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
                // The page counter returns to the first page, but the old rows stay on screen
                // until setUI clears them when the answer arrives.
                order_list.resetPage();
                refresh = true;
                load();
            }
        });

        loadView.setReloadListener(new LoadView.ReloadListener() {
            @Override
            public void reload() {
                load();
            }
        });
        load();
        return v;
    }

    @Override
    public void onResume() {
        // The flag makes the fragment scroll to the top and start a pull-to-refresh. The null
        // check skips fragments whose view is not built yet, and clear() empties the whole cache,
        // so only the first fragment to resume after the flag was set refreshes.
        if (AssApp.cache.containsKey("auto_refresh") && (boolean) AssApp.cache.get("auto_refresh") && item_ptr_layout != null) {
            //自动下拉刷新
            if (order_list.getAdapter().getCount() > 0) {
                order_list.setSelection(0);
            }
            item_ptr_layout.autoRefresh();
            AssApp.cache.clear();
        }
        super.onResume();
    }

    @Override
    public void onLoadMore() {
        // When no further page exists, only the footer is closed and no request is sent.
        if (finishLoad) {
            complete();
        } else {
            load();
        }
    }

    private void load() {
        // Without a network only a toast appears, and no request is made.
        if (NetUtils.checkNetwork(getActivity())) {
            FinalHttp http = new FinalHttp();
            AjaxParams params = new AjaxParams();
            params.put("token", AssShPref.getToken(mContext));
            // The page parameters come from the list's page counter, which setUI advances after
            // each full page.
            order_list.addPageParams(params);
            // Status "0" sends no purchaseStatus, so the request carries no status filter.
            if (!"0".equals(caseStatus)) {
                params.put("purchaseStatus", caseStatus);
            }
            LogUtil.d(FinalHttp.getUrlWithQueryString(Constant.MY_PURCHASING_LIST, params));
            http.post(Constant.MY_PURCHASING_LIST, params, new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String response) {
                    super.onSuccess(response);
                    loadView.onloadFinish();
                    setUI(response);
                }

                @Override
                public void onStart() {
                    super.onStart();
                    // The full-screen loading view appears only when nothing is shown yet and no
                    // refresh is running; later pages rely on the list footer instead.
                    if (ifisFirstLoad()) {
                        loadView.onLoad();
                    }
                }


                @Override
                public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                    super.onFailure(throwable, errorNo, strMsg);
                    loadView.onloadFinish();
                    // complete() clears refresh before this check, so a failed refresh over an
                    // empty list also counts as a first load and shows the error view.
                    complete();
                    if (ifisFirstLoad()) {
                        loadView.onError();
                    }
                }
            });
        } else {
            CustomToast.netError(getActivity());
        }
    }

    /**
     * Status "100" is success. A page of exactly 20 rows advances the page counter and keeps
     * load-more open, e.g. 20 rows goes on to the next page, while 7 rows sets finishLoad. An
     * empty data list leaves the page and finishLoad unchanged, and the rows too unless it
     * answers a refresh.
     */
    private void setUI(String json) {
        try {
            final MyPurchasingEntity entity = new Gson().fromJson(json, MyPurchasingEntity.class);
            if (entity != null) {
                if (NetManager.SUCCESS.equals(entity.getStatus())) {
                    List<MyPurchasingEntity.MyPurchasingBean> temp = entity.getData();
                    if (temp != null && temp.size() > 0) {
                        if (refresh) {
                            entities.clear();
                        }
                        entities.addAll(temp);
                        adapter.notifyDataSetChanged();
                        if (temp.size() == 20) {
                            order_list.addPage();
                            finishLoad = false;
                        } else {
                            finishLoad = true;
                        }
                    } else if (refresh) {
                        entities.clear();
                        adapter.notifyDataSetChanged();
                    }
                    if (entities.size() == 0) {
                        loadView.onNoDate("暂无相关采购单");
                    }
                } else {
                    if (!TextUtils.isEmpty(entity.getMsg())) {
                        CustomToast.makeToast(mContext, entity.getMsg());
                    }
                }
            }
            // complete() runs for every response, including non-"100" statuses. A parse exception
            // also shows a toast.
            complete();
        } catch (Exception e) {
            complete();
            CustomToast.makeToast(mContext, "数据异常");
            e.printStackTrace();
        }

    }

    /**
     * 首次加载
     */
    private boolean ifisFirstLoad() {

        // True only when no row is shown and no refresh is running, e.g. again after a refresh
        // that returned no rows.
        return entities.size() == 0 && !refresh;
    }

    /**
     * Must run only after setUI has read refresh, because it resets the flag; it also closes the
     * load-more footer and the refresh header.
     */
    private void complete() {
        order_list.onLoadMoreComplete();
        item_ptr_layout.refreshComplete();
        refresh = false;
    }
}
