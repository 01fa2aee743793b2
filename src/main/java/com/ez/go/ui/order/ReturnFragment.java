/*
 * Shows a pull-to-refresh, load-more list of return and exchange orders for one status.
 * newInstance stores the status in the arguments, onCreate reads it back, and onCreateView builds
 * the list, adapter and refresh header and then starts the first load(). load() posts the token,
 * the page and the optional status to MY_RETURN_LIST, and setUI() turns the JSON reply into list
 * rows. The refresh flag ties these together: a pull sets it, setUI reads it to replace rather
 * than append, and complete() clears it after both progress indicators are stopped.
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
import com.ez.go.adapter.ReturnListAdapter;
import com.ez.go.app.AssShPref;
import com.ez.go.entity.ReturnEntity;
import com.ez.go.utils.Constant;
import com.ez.go.utils.CustomToast;
import com.ez.go.utils.NetManager;
import com.ez.go.utils.NetUtils;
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

public class ReturnFragment extends Fragment implements LoadMoreListView.OnLoadMoreListener {

    /**
     * True only between the start of a pull-to-refresh and the next complete(); while set, setUI
     * replaces the rows and ifisFirstLoad() returns false.
     */
    private boolean refresh = false;
    /**
     * Set when the last page held fewer than 20 rows, so onLoadMore stops the footer instead of
     * requesting again.
     */
    boolean finishLoad;
    PtrFrameLayout item_ptr_layout;
    private ReturnListAdapter adapter;
    List<ReturnEntity.ReturnBean> entities;
    private LoadMoreListView order_list;
    private LoadView loadView;
    private Context mContext;
    private String returnStatus;

    /**
     * Maps tab positions 0 to 3 to the status strings "0" to "3" and any other position to "0";
     * for example, position 5 gives "0", which load() sends as no status filter.
     */
    public static ReturnFragment newInstance(int position) {
        String orderStatus;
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

            default:
                orderStatus = "0";
                break;
        }
        ReturnFragment newFragment = new ReturnFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderStatus", orderStatus);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments returnStatus stays null, and load() then sends no status, the same as
        // "0".
        if (args != null) {
            returnStatus = args.getString("orderStatus");
        }
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout params are set explicitly below to make the view
        // fill its container.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item, null);
        order_list = (LoadMoreListView) v.findViewById(R.id.order_list);
        loadView = LoadView.create(v);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        order_list = (LoadMoreListView) v.findViewById(R.id.order_list);
        order_list.setOnLoadMoreListener(this);
        entities = new ArrayList<>();
        adapter = new ReturnListAdapter();
        adapter.setContext(mContext).setT(entities);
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
                // Goes back to the first page before reloading; refresh = true makes setUI clear
                // the old rows and keeps the full-screen loading view hidden.
                order_list.resetPage();
                refresh = true;
                load();
            }
        });
        // Retry from the error view reloads with the current page state.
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
    public void onLoadMore() {
        if (finishLoad) {
            complete();
        } else {
            load();
        }
    }

    private void load() {
        if (NetUtils.checkNetwork(getActivity())) {
            FinalHttp http = new FinalHttp();
            AjaxParams params = new AjaxParams();
            params.put("token", AssShPref.getToken(mContext));
            // The list adds its own paging parameters, advanced by addPage() in setUI after each
            // full page.
            order_list.addPageParams(params);
            // Status "0" or no status means all returns, so the field is left out; for example,
            // tab 2 sends returnStatus=2.
            if (!TextUtils.isEmpty(returnStatus) && !"0".equals(returnStatus)) {
                params.put("returnStatus", returnStatus);
            }
            http.post(Constant.MY_RETURN_LIST, params, new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    loadView.onloadFinish();
                    setUI(s);
                }

                @Override
                public void onStart() {
                    super.onStart();
                    // The full-screen loading view appears only for the first load, when no rows
                    // are shown and no pull is running.
                    if (ifisFirstLoad()) {
                        loadView.onLoad();
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    loadView.onloadFinish();
                    complete();
                    // Later failures keep the rows already shown; only a failed first load
                    // switches to the error view.
                    if (ifisFirstLoad()) {
                        loadView.onError();
                    }
                }
            });
        } else {
            CustomToast.netError(getActivity());
        }
    }

    private void setUI(String t) {
        try {
            ReturnEntity entity = new Gson().fromJson(t, ReturnEntity.class);
            if (entity != null) {
                if (NetManager.SUCCESS.equals(entity.getStatus())) {
                    List<ReturnEntity.ReturnBean> temp = entity.getData();
                    if (temp != null && temp.size() > 0) {
                        if (refresh) {
                            entities.clear();
                        }
                        entities.addAll(temp);
                        adapter.notifyDataSetChanged();
                        // The page size is 20: a full page of 20 moves to the next page and allows
                        // more loads, while 7 rows set finishLoad. An empty, non-refresh page
                        // leaves finishLoad as it was.
                        if (temp.size() == 20) {
                            order_list.addPage();
                            finishLoad = false;
                        } else {
                            finishLoad = true;
                        }
                    } else if (refresh) {
                        // An empty page during a refresh clears the list.
                        entities.clear();
                        adapter.notifyDataSetChanged();
                    }
                    // Any successful reply that leaves the list empty, including an emptied
                    // refresh, shows the empty-state text.
                    if (entities.size() == 0) {
                        loadView.onNoDate("暂无相关退换货订单");
                    }
                } else {
                    // A non-success status leaves the rows unchanged and only shows the server
                    // message, if there is one.
                    if (!TextUtils.isEmpty(entity.getMsg())) {
                        CustomToast.makeToast(mContext, entity.getMsg());
                    }
                }
            }
            // Runs for every parsed reply, including a null entity, so the footer and header never
            // stay spinning after a response.
            complete();
        } catch (Exception e) {
            // A parse failure still ends both indicators before the error toast.
            complete();
            CustomToast.makeToast(mContext, "数据异常");
            e.printStackTrace();
        }
    }

    private boolean ifisFirstLoad() {
        return entities.size() == 0 && !refresh;
    }

    private void complete() {
        // Resetting refresh here must come after setUI has read it; complete() stops both the
        // load-more footer and the pull header whichever one started the request.
        order_list.onLoadMoreComplete();
        item_ptr_layout.refreshComplete();
        refresh = false;
    }
}
