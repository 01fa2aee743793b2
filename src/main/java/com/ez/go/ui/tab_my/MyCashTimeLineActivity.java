/*
 * Loads the account history for the saved token and shows it by month. A LoadView covers the
 * states: loading while the request runs, the list on data, a no-data message on an empty list,
 * and an error with a reload action on any failure. The reload action calls the same load method.
 */
package com.ez.go.ui.tab_my;

import android.os.Bundle;
import android.widget.ListView;

import com.ez.go.R;
import com.ez.go.adapter.MyAccountAdapter;
import com.ez.go.app.AssShPref;
import com.ez.go.app.BaseActivity;
import com.ez.go.entity.MyAccountEntity;
import com.ez.go.utils.Constant;
import com.ez.go.utils.CustomToast;
import com.ez.go.utils.NetManager;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.widget.LoadView;
import com.widget.Toolbar;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 资金明细: the account rows grouped by month.
 */
@ContentView(R.layout.layout_cash_timeline)
public class MyCashTimeLineActivity extends BaseActivity {

    @ViewInject(R.id.account_list)
    ListView account_list;
    LoadView loadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        mContext = this;
        ViewUtils.inject(this);
        Toolbar toolbar = Toolbar.create(this);
        toolbar.setTitle("资金明细");
        toolbar.back();
        loadView = LoadView.create(this);
        loadView.setReloadListener(new LoadView.ReloadListener() {
            @Override
            public void reload() {
                // A retry repeats the whole request and builds a new adapter on success.
                load();
            }
        });
        load();
    }

    private void load() {
        // Without a network nothing is sent: a toast appears and the error state offers reload.
        if (checkNetwork()) {
            FinalHttp fh = new FinalHttp();
            AjaxParams param = new AjaxParams();
            param.put("token", AssShPref.getToken(mContext));
            fh.post(Constant.GET_ACCOUNT, param, new AjaxCallBack<String>() {
                @Override
                public void onStart() {
                    super.onStart();
                    loadView.onLoad();
                }

                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    // Loading ends before parsing, so every branch below leaves the loading state.
                    loadView.onloadFinish();
                    try {
                        MyAccountEntity e = new Gson().fromJson(s, MyAccountEntity.class);
                        if (NetManager.SUCCESS.equals(e.getStatus())) {
                            // A null data object and a null month list are both treated as empty.
                            List<MyAccountEntity.MonthData> months = e.getData() == null ? null : e.getData().getMonthList();
                            if (months != null && months.size() > 0) {
                                MyAccountAdapter adapter = new MyAccountAdapter();
                                adapter.setContext(mContext).setT(months);
                                account_list.setAdapter(adapter);
                            } else {
                                // An empty or missing list shows the no-data message and never
                                // sets an adapter.
                                loadView.onNoDate("暂无资金明细");
                            }
                        } else {
                            // A non-success status shows the server's msg and then the error
                            // state.
                            CustomToast.makeToast(mContext, e.getMsg());
                            loadView.onError();
                        }
                    } catch (Exception e) {
                        // A malformed body or a parse failure ends in the same error state as a
                        // failed request.
                        e.printStackTrace();
                        loadView.onError();
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    loadView.onError();
                }
            });
        } else {
            CustomToast.netError(mContext);
            loadView.onError();
        }
    }
}
