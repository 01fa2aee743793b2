/*
 * Hosts swipeable tabs of return and exchange orders, one ReturnFragment per title read from a
 * bundled JSON asset. The "orderStatus" intent extra picks the tab that opens first. The tab
 * adapter reads the same titles list, so tab titles and fragments share indexes.
 */
package com.ez.go.ui.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.ez.go.R;
import com.ez.go.app.BaseActivity;
import com.ez.go.utils.Utils;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ogaclejapan.smarttablayout.OrderTitleEntity;
import com.ogaclejapan.smarttablayout.SmartTabAdapter;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.status_order_list)
public class ReturnOrderListActivity extends BaseActivity {
    @ViewInject(R.id.viewpager)
    ViewPager viewPager;
    @ViewInject(R.id.viewpagertab)
    SmartTabLayout viewPagerTab;
    private CosmoPagerAdapter adapter;
    private List<Fragment> fragmentsList;
    ArrayList<OrderTitleEntity.OrderTitleBean.OrderTitle> titles;
    /**
     * Index of the selected tab; set from the intent in init() and then kept in step with tab
     * selection.
     */
    private int current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    void init() {
        ViewUtils.inject(this);
        mContext = this;
        ViewUtils.inject(this);
        Toolbar toolbar = Toolbar.create(this);
        toolbar.setTitle("退换货订单");
        toolbar.back();
        String t = Utils.getFromAssets(this, "default_order_return_data.json");
        String strPosi = getIntent().getStringExtra("orderStatus");
        // A missing extra means tab 0. The string must be numeric, because Integer.parseInt throws
        // otherwise. A number outside 0 to 3 matches no case and leaves current at 0.
        if (TextUtils.isEmpty(strPosi)) {
            strPosi = "0";
        }
        switch (Integer.parseInt(strPosi)) {
            case 0:
                current = 0;
                break;
            case 1:
                current = 1;
                break;
            case 2:
                current = 2;
                break;
            case 3:
                current = 3;
                break;
        }
        setData(t);
    }

    private void setData(String t) {
        OrderTitleEntity e = new Gson().fromJson(t, OrderTitleEntity.class);
        titles = e.getData().getResultList();
        fragmentsList = new ArrayList<>();
        // Fragment i gets the status from newInstance(i), so a fifth or later title would show the
        // unfiltered "0" list.
        for (int i = 0; i < titles.size(); i++) {
            ReturnFragment f = ReturnFragment.newInstance(i);
            fragmentsList.add(f);
        }
        adapter = new CosmoPagerAdapter(getSupportFragmentManager());
        adapter.setContext(mContext).setT(fragmentsList);
        viewPager.setAdapter(adapter);
        viewPagerTab.setViewPager(viewPager);
        // Records the user's tab choice in current.
        viewPagerTab.setOnItemSelected(new SmartTabLayout.OnItemSelected() {
            @Override
            public void onSelected(int position) {
                current = position;
            }
        });
        viewPager.setCurrentItem(0);
        viewPager.setCurrentItem(current);
    }


    /**
     * Titles come from the activity's titles field, which setData fills before this adapter is
     * created.
     */
    public class CosmoPagerAdapter extends SmartTabAdapter {

        public CosmoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object getTitle(int position) {
            // Returns the OrderTitle object itself, typed as Object, for the tab layout to render.
            return titles.get(position);
        }
    }
}
