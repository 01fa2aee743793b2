/*
 * Shows the home list of purchase orders with pull-to-refresh and page-by-page loading. init
 * builds the views, binds the adapter to the purchases list and issues the first load; load posts
 * the token, an optional cityId and the list's page parameters, and setui merges each reply into
 * purchases. The refresh flag, set when a pull starts, makes the next non-empty reply replace the
 * list instead of appending, and finishLoad, set when a page is short, stops further load-more
 * requests. Picking a city (request 102) or a "main_refresh" cache entry seen in onResume triggers
 * a refresh, and tapping a row opens PurchasingDetailsActivity with that order.
 */
package com.ez.go.ui.ezgo.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ez.go.R;
import com.ez.go.adapter.MainListAdapter;
import com.ez.go.app.AssApp;
import com.ez.go.app.AssShPref;
import com.ez.go.entity.CityBean;
import com.ez.go.entity.PurOrderEntity;
import com.ez.go.entity.PurchasingOrderBean;
import com.ez.go.ui.ezgo.CityActivity;
import com.ez.go.ui.ezgo.PurchasingActivity;
import com.ez.go.ui.ezgo.PurchasingDetailsActivity;
import com.ez.go.utils.Constant;
import com.ez.go.utils.LogUtil;
import com.ez.go.utils.NetManager;
import com.ez.go.web.BusMarketActivity;
import com.google.gson.Gson;
import com.utils.RefreshUtils;
import com.utils.UIHelper;
import com.widget.LoadMoreListView;
import com.widget.LoadView;
import com.widget.Toolbar;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 首页
 */

public class Fragmeng_Home extends Fragment implements LoadMoreListView.OnLoadMoreListener {
    /**
     * Cached root view; onCreateView inflates and runs init only once, so a recreated view reuses
     * the same tree and list and does not load again.
     */
    private View content;
    LoadView loadView;
    PtrFrameLayout refresh_layotut;
    LoadMoreListView load_list;
    List<PurchasingOrderBean> purchases;
    MainListAdapter adapter;
    private Context mContext;
    /**
     * Set when a pull starts; a failed request leaves it set, so the next successful reply still
     * replaces the list.
     */
    private boolean refresh;
    /**
     * True after a reply shorter than a full page; onLoadMore then only stops its indicator.
     */
    private boolean finishLoad;
    private TextView sortText;
    /**
     * Empty or null means no city filter is sent.
     */
    private String cityId;
    private TextView purchasing;
    RelativeLayout goWeb;
    Toolbar toolbar;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here so that load, first called from init in onCreateView, already has a context for
        // the token.
        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (content == null) {
            content = inflater.inflate(R.layout.layout_fragment_home, null);
            init(content);
        }
        return content;
    }

    @Override
    public void onResume() {
        // The cached value is unboxed to boolean and the entry is removed afterwards, so each
        // request causes one refresh.
        if (AssApp.cache.containsKey("main_refresh") && (boolean) AssApp.cache.get("main_refresh")) {
            if (load_list.getAdapter() != null && load_list.getAdapter().getCount() > 0) {
                load_list.setSelection(0);
            }
            // autoRefresh runs the pull handler below, which resets the page and reloads.
            refresh_layotut.autoRefresh();
            AssApp.cache.remove("main_refresh");
        }

        super.onResume();
    }

    private void init(View v) {
        loadView = LoadView.create(v);

        v.findViewById(R.id.purchasing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.jump(getActivity(), PurchasingActivity.class);
            }
        });

        sortText = (TextView) v.findViewById(R.id.sort);
        sortText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 102 is what onActivityResult checks for the city result.
                UIHelper.jumpForResult(getActivity(), CityActivity.class, 102);
            }
        });


        loadView.setReloadListener(new LoadView.ReloadListener() {
            @Override
            public void reload() {
                load();
            }
        });


        refresh_layotut = (PtrFrameLayout) v.findViewById(R.id.refresh_layotut);
        load_list = (LoadMoreListView) v.findViewById(R.id.load_list);
        goWeb = (RelativeLayout) v.findViewById(R.id.goWeb);
        goWeb.setVisibility(View.VISIBLE);
        goWeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.jump(getActivity(), BusMarketActivity.class);
            }
        });

        load_list.setOnLoadMoreListener(this);
        purchases = new ArrayList<>();
        adapter = new MainListAdapter();
        // The adapter holds this same list, so setui changes it in place and only needs
        // notifyDataSetChanged.
        adapter.setContext(getActivity()).setT(purchases);
        load_list.setAdapter(adapter);


        MaterialHeader header = new MaterialHeader(getActivity());
        RefreshUtils.initRefresh(getActivity(), header, refresh_layotut);

        refresh_layotut.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Back to the first page, and refresh is set before load so setui clears the old
                // rows.
                load_list.resetPage();
                refresh = true;
                load();
            }
        });
        // On this first call the list is empty and refresh is false, so onStart shows the
        // full-screen loading state.
        load();

        load_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, PurchasingDetailsActivity.class);
                // The bean is passed as a Serializable under "data", the key
                // PurchasingDetailsActivity reads.
                intent.putExtra("data", purchases.get(position));
                UIHelper.jump(mContext, intent);
            }
        });
    }

    private void setui(String t) {
        // All progress indicators are stopped first, so they end even when the status is not "100",
        // no rows came back or the answer is no JSON.
        refresh_layotut.refreshComplete();
        load_list.onLoadMoreComplete();
        loadView.onloadFinish();
        PurOrderEntity e;
        try {
            // An unparsable reply returns here with the list unchanged.
            e = new Gson().fromJson(t, PurOrderEntity.class);
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
        if (e != null) {
            if (NetManager.SUCCESS.equals(e.getStatus())) {
                if (e.getData() != null && e.getData().size() > 0) {
                    List<PurchasingOrderBean> temp = e.getData();
                    if (temp != null && temp.size() > 0) {
                        // On a refresh the old rows are dropped once, before the new page is
                        // added.
                        if (refresh) {
                            purchases.clear();
                            refresh = false;
                        }
                        purchases.addAll(temp);

                        adapter.notifyDataSetChanged();

                        // A full page means more data may follow
                        if (temp.size() == 20) {
                            // A full page of 20 advances the page for the next load; a page of,
                            // say, 7 rows sets finishLoad instead.
                            load_list.addPage();
                            finishLoad = false;
                        } else {
                            finishLoad = true;
                        }
                    }
                    if (purchases.size() == 0) {
                        loadView.onNoDate("暂无相关采购单");
                    }
                } else {
                    // An empty page after a pull clears the list and shows the no-data state; an
                    // empty page during load-more changes neither the list nor finishLoad.
                    if (refresh) {
                        purchases.clear();
                        adapter.notifyDataSetChanged();
                        refresh = false;
                        loadView.onNoDate("暂无相关采购单");
                    }
                }

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Backing out of the picker delivers null data and leaves the filter as it was.
        if (data != null) {
            if (requestCode == 102) {
                try {
                    CityBean bean = (CityBean) data.getSerializableExtra("result");
                    cityId = bean.getCityId();
                    // An empty city id restores the default label, and load then omits cityId.
                    if (TextUtils.isEmpty(cityId)) {
                        sortText.setText("筛选");
                    } else {
                        sortText.setText(bean.getCityName());
                    }
                    // Any error or no-data state is cleared before the refresh starts.
                    loadView.onloadFinish();
                    refresh_layotut.autoRefresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void load() {
        FinalHttp http = new FinalHttp();
        AjaxParams params = new AjaxParams();

        if (!TextUtils.isEmpty(cityId)) {
            params.put("cityId", cityId);
        }
        params.put("token", AssShPref.getToken(mContext));
        // Adds the paging parameters for the list's current page, which resetPage and addPage
        // move.
        load_list.addPageParams(params);
        // The query string carries the token, so only the endpoint is logged
        LogUtil.d(Constant.MAIN_ORDER_LIST);

        http.post(Constant.MAIN_ORDER_LIST, params, new AjaxCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
                // The full-screen loading state appears only for a first load, not for pulls or
                // load-more.
                if (ifisFirstLoad()) {
                    loadView.onLoad();
                }
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                setui(t);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // On failure the indicators stop but no error state is shown and the current rows
                // stay.
                complete();
            }
        });
    }

    /**
     * Stops all three progress indicators without touching the data.
     */
    void complete() {
        refresh_layotut.refreshComplete();
        load_list.onLoadMoreComplete();
        loadView.onloadFinish();
    }

    @Override
    public void onLoadMore() {
        // Once the last page has arrived, scrolling to the end sends no request.
        if (finishLoad) {
            complete();
        } else {
            load();
        }
    }

    private boolean ifisFirstLoad() {
        // True only with an empty list outside a refresh, e.g. the initial load or a load after an
        // unparsable first reply.
        return purchases.size() == 0 && !refresh;
    }
}
