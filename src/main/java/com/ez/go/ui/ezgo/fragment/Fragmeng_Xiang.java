package com.ez.go.ui.ezgo.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ez.go.R;
import com.ez.go.adapter.MsgAdapter;
import com.ez.go.app.AssShPref;
import com.ez.go.entity.MsgBean;
import com.ez.go.entity.MsgEntity;
import com.ez.go.ui.ezgo.PurchasingActivity;
import com.ez.go.ui.order.CustomServiceActivity;
import com.ez.go.utils.Constant;
import com.ez.go.utils.CustomToast;
import com.ez.go.utils.LogUtil;
import com.ez.go.utils.NetManager;
import com.ez.go.utils.NetUtils;
import com.google.gson.Gson;
import com.utils.RefreshUtils;
import com.utils.UIHelper;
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

/**
 * Message list with pull-to-refresh and paged loading of 20 items. The unread count is stored in
 * AssShPref as a decimal string and shown in both messageNum and the jiaobiao badge.
 */
public class Fragmeng_Xiang extends Fragment implements LoadMoreListView.OnLoadMoreListener {
    private Context mContext;
    private MsgAdapter adapter;
    private List<MsgBean> entities = new ArrayList<>();
    private LoadView loadView;
    private boolean finishLoad, refresh;
    private View view;
    PtrFrameLayout refresh_layotut;
    LoadMoreListView load_list;
    TextView messageNum;
    TextView jiaobiao;

    /**
     * The host must supply jiaobiao through setJiaobiao before an unread item is clicked; the
     * click handler uses it without a null check.
     */
    public TextView getJiaobiao() {
        return jiaobiao;
    }

    public void setJiaobiao(TextView jiaobiao) {
        this.jiaobiao = jiaobiao;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // First creation inflates the view and init starts the first load. A reused view reloads
        // from page one only when the list is empty.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_fragment_home, null);
            init(view);
        } else {
            if (entities == null || entities.size() == 0) {
                entities = new ArrayList<>();
                adapter.setT(entities);
                load_list.resetPage();
                load();
            }
        }
        return view;
    }

    private void init(View v) {
        loadView = LoadView.create(v);
        messageNum = (TextView) v.findViewById(R.id.sort);
        load_list = (LoadMoreListView) v.findViewById(R.id.load_list);
        messageNum.setTextSize(15);
        messageNum.setText("");
        adapter = new MsgAdapter();
        adapter.setContext(mContext).setT(entities);
        load_list.setAdapter(adapter);
        load_list.setOnLoadMoreListener(this);
        v.findViewById(R.id.purchasing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.jump(getActivity(), PurchasingActivity.class);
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
        MaterialHeader header = new MaterialHeader(getActivity());
        RefreshUtils.initRefresh(getActivity(), header, refresh_layotut);
        refresh_layotut.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                load_list.resetPage();
                // The refresh flag makes setUi clear the old items only when a new page arrives,
                // so the list stays filled while loading. It also keeps the full-screen loading
                // view hidden.
                refresh = true;
                load();
            }
        });
        load();
        load_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is used directly as an index into entities, so list rows and entities
                // must line up one to one.
                MsgBean bean = entities.get(position);
                String isRead = bean.getIsRead();
                // Only unread ("0") items are marked read on the server and flipped locally. Then
                // the stored count is lowered and the title and badge are redrawn.
                if ("0".equals(isRead)) {
                    readMsg(bean.getId());
                    entities.get(position).setIsRead("1");
                    adapter.notifyDataSetChanged();
                    mUnRead(mContext);
                    change();
                    if (TextUtils.isEmpty(AssShPref.getUnRead(mContext)) || "0".equals(AssShPref.getUnRead(mContext))) {
                        jiaobiao.setVisibility(View.GONE);
                        AssShPref.putUnRead(mContext, "0");
                    } else {
                        jiaobiao.setVisibility(View.VISIBLE);
                        // The badge is capped, e.g. a stored "150" shows "99".
                        if (Integer.parseInt(AssShPref.getUnRead(mContext))>99) {
                            jiaobiao.setText("99");
                        } else {
                            jiaobiao.setText(AssShPref.getUnRead(mContext));
                        }
                    }
                }
                Intent intent = new Intent(mContext, CustomServiceActivity.class);
                intent.putExtra("data", entities.get(position));
                UIHelper.jump(mContext, intent);
            }
        });
    }

    /**
     * Posts the token plus the list's current page parameters. With no network it only shows a
     * toast.
     */
    private void load() {
        FinalHttp http = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("token", AssShPref.getToken(mContext));
        load_list.addPageParams(params);
        LogUtil.d(FinalHttp.getUrlWithQueryString(Constant.MSG_LIST, params));
        if (NetUtils.checkNetwork(mContext)) {
            http.post(Constant.MSG_LIST, params, new AjaxCallBack<String>() {

                @Override
                public void onStart() {
                    super.onStart();
                    // The full-screen loading view appears only on the very first load, not on
                    // pull-to-refresh or later pages.
                    if (ifisFirstLoad()) {
                        loadView.onLoad();
                    }
                }

                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    refresh_layotut.refreshComplete();
                    load_list.onLoadMoreComplete();
                    loadView.onloadFinish();
                    setUi(s);
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    complete();
                }
            });
        } else {
            CustomToast.netError(mContext);
        }
    }

    private void setUi(String t) {
        try {
            MsgEntity e = new Gson().fromJson(t, MsgEntity.class);
            // Only status "100" is handled; any other response leaves the list unchanged.
            if (e != null && NetManager.SUCCESS.equals(e.getStatus())) {
                List<MsgBean> temp = e.getData();
                if (temp != null && temp.size() > 0) {
                    if (refresh) {
                        entities.clear();
                        refresh = false;
                    }
                    entities.addAll(temp);
                    adapter.notifyDataSetChanged();
                    // A full page of 20 means more may follow, so the page advances. A shorter
                    // page, e.g. 7 items, sets finishLoad so later load-more calls just stop the
                    // spinner.
                    if (temp.size() == 20) {
                        load_list.addPage();
                        finishLoad = false;
                    } else {
                        finishLoad = true;
                    }
                } else if (refresh) {
                    // An empty page during a refresh clears the list.
                    entities.clear();
                    refresh = false;
                    adapter.notifyDataSetChanged();
                }
                // The empty state is shown only when the list holds nothing.
                if (entities.size() == 0) {
                    loadView.onNoDate("暂无消息");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void complete() {
        refresh_layotut.refreshComplete();
        load_list.onLoadMoreComplete();
        loadView.onloadFinish();
    }

    @Override
    public void onLoadMore() {
        if (finishLoad) {
            complete();
        } else {
            load();
        }
    }

    private boolean ifisFirstLoad() {
        return entities.size() == 0 && !refresh;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            LogUtil.d("hidden");
        } else {
            LogUtil.d("UN_hidden");
            // When the fragment is shown again the list is cleared, reloaded from page one, and
            // the title count is redrawn from the stored value.
            entities.clear();
            adapter.notifyDataSetChanged();
            load_list.resetPage();
            load();
            change();
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Fire-and-forget: the server result is ignored and nothing is sent without a network. The
     * caller has already marked the item read locally.
     */
    private void readMsg(String messageId) {
        if (NetUtils.checkNetwork(mContext)) {
            FinalHttp http = new FinalHttp();
            AjaxParams params = new AjaxParams();
            params.put("token", AssShPref.getToken(mContext));
            params.put("messageId", messageId);
            http.post(Constant.READ_MSG, params, new AjaxCallBack<String>() {

                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                }
            });
        }
    }

    /**
     * Lowers the stored unread count by one and never below zero, e.g. "3" becomes "2" and "0"
     * stays "0". An empty value becomes "0". A non-numeric value throws NumberFormatException.
     */
    void mUnRead(Context c) {
        if (TextUtils.isEmpty(AssShPref.getUnRead(c))) AssShPref.putUnRead(c, "0");
        else {
            int x = Integer.parseInt(AssShPref.getUnRead(c));
            if (--x < 0) x = 0;
            AssShPref.putUnRead(c, String.valueOf(x));
        }
    }

    /**
     * The title shows "消息(n)" only for a non-empty, non-zero count; otherwise it is blank.
     */
    void change() {
        if (TextUtils.isEmpty(AssShPref.getUnRead(mContext)) || "0".equals(AssShPref.getUnRead(mContext))) {
            messageNum.setText("");
        } else {
            messageNum.setText(String.format("消息(%s)", AssShPref.getUnRead(mContext)));
        }
    }
}
