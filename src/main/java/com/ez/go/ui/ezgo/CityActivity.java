/*
 * Shows the cities from the city.json asset in a list with an alphabetical side index. Each city's
 * index string is reduced to a letter, the first row of each letter is recorded, and that map goes
 * to both the adapter and SortWidget, so a tap on a letter can jump to its row.
 */
package com.ez.go.ui.ezgo;

import android.os.Bundle;
import android.widget.ListView;

import com.ez.go.R;
import com.ez.go.adapter.ExpressFirmListAdapter;
import com.ez.go.app.BaseActivity;
import com.ez.go.entity.CityBean;
import com.ez.go.utils.Utils;
import com.ez.go.widget.SortWidget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.widget.Toolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * City list from assets/city.json; a tap returns the CityBean as "result" (see ExpressFirmListAdapter).
 */
@ContentView(R.layout.layout_city)
public class CityActivity extends BaseActivity {

    @ViewInject(R.id.city_list)
    ListView city_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        mContext = this;
        // Injection must run before city_list is used, or the field is still null.
        ViewUtils.inject(this);
        Toolbar toolbar = Toolbar.create(this);
        toolbar.setTitle("选择城市");
        toolbar.back();
        // Row order follows the order of city.json, and the sections below are built from that
        // order.
        List<CityBean> cities = new Gson().fromJson(Utils.getFromAssets(mContext, "city.json"),
                new TypeToken<List<CityBean>>() {}.getType());
        // The first row of each letter, for the side index.
        HashMap<String, Integer> alphaIndexer = new HashMap<>();
        List<String> sections = new ArrayList<>();
        // Sections stay contiguous only if the file is already sorted by index. For example,
        // letters A, A, B give {A=0, B=2} and sections [A, B]. A later A after B would not be
        // added again, so it would fall outside its section.
        for (int i = 0; i < cities.size(); i++) {
            String alpha = Utils.getAlpha(cities.get(i).getCityIndex());
            if (!alphaIndexer.containsKey(alpha)) {
                alphaIndexer.put(alpha, i);
                sections.add(alpha);
            }
        }
        ExpressFirmListAdapter adapter = new ExpressFirmListAdapter();
        // The int extra "data" goes straight to the adapter, defaulting to 0 when absent.
        adapter.setData(getIntent().getIntExtra("data", 0));
        adapter.setAlphaIndexer(alphaIndexer);
        // setContext returns LBaseAdapter, so setT chains on the same adapter object.
        adapter.setContext(mContext).setT(cities);
        city_list.setAdapter(adapter);
        // The letters reach SortWidget in first-appearance order, matching the row indexes in
        // alphaIndexer.
        SortWidget.create(mContext).setIndexes(sections.toArray(), city_list, alphaIndexer);
    }
}
