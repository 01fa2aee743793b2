/*
 * Hosts the purchase-order tabs. The tab titles and their status codes are read from a JSON asset
 * bundled with the app, one MyPurchasingFragment is created per title with that title's status,
 * and a SmartTabLayout drives the ViewPager. The starting tab comes from the "orderStatus" Intent
 * extra, and tab taps keep current in step.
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
public class MyPurchasingOrderActivity extends BaseActivity {
    private CosmoPagerAdapter adapter;
    private List<Fragment> fragmentsList;
    @ViewInject(R.id.viewpager)
    ViewPager viewPager;
    @ViewInject(R.id.viewpagertab)
    SmartTabLayout viewPagerTab;
    /**
     * Index of the selected tab; it starts at 0 and the tab listener updates it on each tap.
     */
    private int current;
    /**
     * Filled in setData before the adapter is created, since getTitle reads from it.
     */
    ArrayList<OrderTitleEntity.OrderTitleBean.OrderTitle> titles;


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
        toolbar.setTitle("我的采购单");
        toolbar.back();
        String json = Utils.getFromAssets(this, "default_myorder_data.json");
        String strPosi = getIntent().getStringExtra("orderStatus");
        if (TextUtils.isEmpty(strPosi)) {
            strPosi = "0";
        }
        // Extra values 0, 3, 6, 9 and 12 select tabs 0 to 4, e.g. "6" gives tab 2. Other numbers
        // leave current at 0, and an extra that is not a number makes parseInt throw.
        switch (Integer.parseInt(strPosi)) {
            case 0:
                current = 0;
                break;
            case 3:
                current = 1;
                break;
            case 6:
                current = 2;
                break;
            case 9:
                current = 3;
                break;
            case 12:
                current = 4;
                break;
            default:
                break;
        }
        setData(json);
    }

    private void setData(String json){
        OrderTitleEntity entity = new Gson().fromJson(json, OrderTitleEntity.class);
        titles = entity.getData().getResultList();
        fragmentsList = new ArrayList<>();
        // One fragment is made per title in asset order, so each tab index matches its fragment
        // index.
        for (int i=0; i<titles.size(); i++){
            MyPurchasingFragment fragment = MyPurchasingFragment.newInstance(titles.get(i).getOrderStatus());
            fragmentsList.add(fragment);
        }
        adapter = new CosmoPagerAdapter(getSupportFragmentManager());
        adapter.setContext(mContext).setT(fragmentsList);
        viewPager.setAdapter(adapter);
        viewPagerTab.setViewPager(viewPager);
        viewPagerTab.setOnItemSelected(new SmartTabLayout.OnItemSelected() {
            @Override
            public void onSelected(int position) {
                current =position;
            }


        });
        // Tab 0 is selected first, then the tab chosen from the extra; when current is 0 the
        // second call changes nothing.
        viewPager.setCurrentItem(0);
        viewPager.setCurrentItem(current);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public class CosmoPagerAdapter extends SmartTabAdapter {

        public CosmoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns the whole OrderTitle entry at that position, not a string.
         */
        @Override
        public Object getTitle(int position) {
            return titles.get(position);
        }
    }
}
