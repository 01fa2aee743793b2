/*
 * Shows the user's saved Alipay accounts in a list, and its add button opens AddAlipayActivity.
 * onCreate sets up the views, toolbar and click listener once. load posts the stored token to
 * Constant.ALIPAY_LIST on every onResume, so the list is fetched again each time the user comes
 * back from the add screen. A reply whose status equals NetManager.SUCCESS and whose data list is
 * non-empty replaces the list with a fresh AlipayAdapter. An empty list, another status or a parse
 * failure leaves the list as it was.
 */
package com.ez.go.ui.tab_my;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ez.go.R;
import com.ez.go.adapter.AddressManageAdapter;
import com.ez.go.adapter.AlipayAdapter;
import com.ez.go.app.AssShPref;
import com.ez.go.app.BaseActivity;
import com.ez.go.entity.AlipayEntity;
import com.ez.go.utils.Constant;
import com.ez.go.utils.CustomToast;
import com.ez.go.utils.NetManager;
import com.ez.go.widget.ScrowllListView;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.utils.UIHelper;
import com.widget.LoadView;
import com.widget.Toolbar;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

@ContentView(R.layout.layout_alipay_manage)
public class AliPayManageActivity extends BaseActivity {

    @ViewInject(R.id.card_list)
    ScrowllListView card_list;
    @ViewInject(R.id.add_bankcard_btn)
    LinearLayout add_bankcard_btn;
    /**
     * Loading indicator created in init; load's callbacks show it when the request starts and hide
     * it on success or failure.
     */
    LoadView loadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        mContext = this;
        // ViewUtils.inject fills the @ViewInject fields, so add_bankcard_btn and card_list stay
        // null until this call and must not be used before it.
        ViewUtils.inject(this);
        Toolbar toolbar = Toolbar.create(this);
        toolbar.setTitle("支付宝管理");
        toolbar.back();
        loadView = LoadView.create(this);
        add_bankcard_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.jump(mContext,AddAlipayActivity.class);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate refetches the list after every return to this
        // screen.
        load();
    }

    private void load(){
        // Without a network no request is sent and only a toast appears; the list keeps what it
        // showed before.
        if(checkNetwork()){
            FinalHttp fh = new FinalHttp();
            AjaxParams param = new AjaxParams();
            param.put("token", AssShPref.getToken(mContext));
            fh.post(Constant.ALIPAY_LIST,param,new AjaxCallBack<String>(){
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    loadView.onloadFinish();
                    try {
                        AlipayEntity alipayEntity = new Gson().fromJson(s, AlipayEntity.class);
                        if(NetManager.SUCCESS.equals(alipayEntity.getStatus())){
                            List<AlipayEntity.AlipayBean> bean = alipayEntity.getData();
                            // A null or empty list changes nothing on screen, so the previous
                            // adapter stays bound.
                            if(bean != null && bean.size() >0){
                                AlipayAdapter alipayAdapter = new AlipayAdapter();
                                alipayAdapter.setContext(mContext).setT(bean);
                                alipayAdapter.setOnAddressDelListener(new AddressManageAdapter.OnAddressDelListener() {
                                    @Override
                                    public void onDelete(int position) {
                                        // The index is checked against card_list's current child
                                        // count before a view is removed, so an out-of-range
                                        // position is ignored.
                                        if(position < card_list.getChildCount()){
                                            card_list.removeViewAt(position);
                                        }
                                    }
                                });
                                // Old child views are cleared before the new adapter is set.
                                if(card_list.getChildCount()>0){
                                    card_list.removeAllViews();
                                }
                                card_list.setAdapter(alipayAdapter);
                            }
                        }
                    }catch (Exception e){
                        // Parse or binding errors are only printed; the loading view was already
                        // hidden above, so the screen just keeps its old contents.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStart() {
                    super.onStart();
                    loadView.onLoad();
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    loadView.onloadFinish();
                }
            });
        }else{
            CustomToast.netError(mContext);
        }
    }
}
