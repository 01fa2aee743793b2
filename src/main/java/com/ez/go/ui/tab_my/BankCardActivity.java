/*
 * Lists the user's bank cards, and its add button opens AddBankCardActivity. It follows the same
 * pattern as the Alipay list: each onResume posts the token to Constant.CARD_LIST, and a
 * successful, non-empty reply is bound to a fresh BankListAdapter. The isFromCash extra is read
 * once in init and handed to every adapter it builds. CashingActivity sets that extra to true and
 * starts this screen for a result, then reads the chosen card from the result's "data" extra.
 */
package com.ez.go.ui.tab_my;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ez.go.R;
import com.ez.go.adapter.AddressManageAdapter;
import com.ez.go.adapter.BankListAdapter;
import com.ez.go.app.AssShPref;
import com.ez.go.app.BaseActivity;
import com.ez.go.entity.BankListEntity;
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

@ContentView(R.layout.layout_bankcard_manage)
public class BankCardActivity extends BaseActivity {

    @ViewInject(R.id.card_list)
    ScrowllListView card_list;
    @ViewInject(R.id.add_bankcard_btn)
    LinearLayout add_bankcard_btn;
    /**
     * Created in init, but this screen's request callbacks neither show nor hide it.
     */
    LoadView loadView;
    /**
     * True only when the caller put isFromCash=true in the intent, as CashingActivity does;
     * defaults to false when the extra is absent.
     */
    boolean isFromCash = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        mContext = this;
        ViewUtils.inject(this);
        Toolbar toolbar = Toolbar.create(this);
        toolbar.setTitle("银行卡管理");
        toolbar.partent_layout.setBackgroundColor(Color.parseColor("#3e464c"));
        toolbar.back();
        loadView = LoadView.create(this);
        // Read once per activity instance; the reloads in onResume reuse this value.
        isFromCash = getIntent().getBooleanExtra("isFromCash",false);
        add_bankcard_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.jump(mContext,AddBankCardActivity.class);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a card added in AddBankCardActivity is fetched when the user
        // returns.
        load();
    }

    private void load(){
        // Offline, only a toast is shown and the current list stays as it is.
        if(checkNetwork()){
            FinalHttp fh = new FinalHttp();
            AjaxParams param = new AjaxParams();
            param.put("token", AssShPref.getToken(mContext));
            fh.post(Constant.CARD_LIST,param,new AjaxCallBack<String>(){
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    loadView.onloadFinish();
                    try {
                        BankListEntity bankListEntity = new Gson().fromJson(s, BankListEntity.class);
                        if(NetManager.SUCCESS.equals(bankListEntity.getStatus())){
                            List<BankListEntity.BankListBean> bean = bankListEntity.getData();
                            // A null or empty list leaves the previous adapter and rows in place.
                            if(bean != null && bean.size() >0){
                                BankListAdapter bankListAdapter = new BankListAdapter();
                                // Each reload builds a new adapter, so isFromCash is passed to it
                                // again here.
                                bankListAdapter.setIsFromCash(isFromCash);
                                bankListAdapter.setContext(mContext).setT(bean);
                                bankListAdapter.setOnAddressDelListener(new AddressManageAdapter.OnAddressDelListener() {
                                    @Override
                                    public void onDelete(int position) {
                                        // Guards removeViewAt: a position at or beyond the current
                                        // child count is ignored.
                                        if(position < card_list.getChildCount()){
                                            card_list.removeViewAt(position);
                                        }
                                    }
                                });
                                // Existing child views are removed before the new adapter is set.
                                if(card_list.getChildCount()>0){
                                    card_list.removeAllViews();
                                }
                                card_list.setAdapter(bankListAdapter);
                            }
                        }
                    }catch (Exception e){
                        // Any exception from parsing or binding is printed and swallowed; nothing
                        // on screen changes.
                        e.printStackTrace();
                    }
                }

                // onStart and onFailure only call super, so a failed request leaves the screen
                // unchanged and shows no message.
                @Override
                public void onStart() {
                    super.onStart();

                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);

                }
            });
        }else{
            CustomToast.netError(mContext);
        }
    }

}
