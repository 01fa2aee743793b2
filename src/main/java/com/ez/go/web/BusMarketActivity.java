/*
 * Screen that lists every market from all cities in the bundled city.json asset as one list. init
 * reads the asset through Utils.getFromAssets and parses it with Gson into city beans. It then
 * joins their market lists in file order and hands the result to MarketAdapter. mContext must be
 * set before the asset is read, and ViewUtils.inject must run before market_list is used.
 */
package com.ez.go.web;

import android.os.Bundle;
import android.widget.ListView;

import com.ez.go.R;
import com.ez.go.adapter.MarketAdapter;
import com.ez.go.app.BaseActivity;
import com.ez.go.entity.CityBean;
import com.ez.go.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

/**
 * The markets of every city in assets/city.json.
 */
@ContentView(R.layout.layout_bus_market)
public class BusMarketActivity extends BaseActivity {

    @ViewInject(R.id.market_list)
    ListView market_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        mContext = this;
        // Fills market_list from the layout; the field is null until this runs.
        ViewUtils.inject(this);
        Toolbar toolbar = Toolbar.create(this);
        toolbar.setTitle("市场列表");
        toolbar.back();
        // The TypeToken keeps the generic List<CityBean> type at run time, so Gson builds CityBean
        // objects instead of generic maps.
        List<CityBean> cities = new Gson().fromJson(Utils.getFromAssets(mContext, "city.json"),
                new TypeToken<List<CityBean>>() {}.getType());
        List<CityBean.MarketBean> markets = new ArrayList<>();
        for (CityBean c : cities) {
            // Cities without a markets entry are skipped, so no null reaches addAll.
            if (c.getMarkets() != null) {
                markets.addAll(c.getMarkets());
            }
        }
        MarketAdapter adapter = new MarketAdapter();
        adapter.setContext(mContext).setT(markets);
        market_list.setAdapter(adapter);
    }
}
