/*
 * Tabbed screen of bid states whose tab titles come from the bundled asset
 * default_order_status_data.json. It creates one OrderFragment per title, passing the title's
 * index, and puts them in a SmartTabLayout-backed pager. The optional "orderStatus" extra picks
 * the first tab shown: a missing value or -1 opens tab 0, and 0, 1 and 2 open tabs 1, 2 and 3.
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
public class OrderStatusActivity extends BaseActivity {

	@ViewInject(R.id.viewpager)
	ViewPager viewPager;
	@ViewInject(R.id.viewpagertab)
	SmartTabLayout viewPagerTab;
	ArrayList<OrderTitleEntity.OrderTitleBean.OrderTitle> titles;
	private List<Fragment> fragmentsList;
	private CosmoPagerAdapter adapter;
	private int current;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	void init() {
		ViewUtils.inject(this);
		mContext = this;		ViewUtils.inject(this);
		Toolbar toolbar = Toolbar.create(this);
		toolbar.setTitle("我的投标状态");
		toolbar.back();
		String t = Utils.getFromAssets(this, "default_order_status_data.json");
		// A non-numeric extra makes the parseInt below throw, so callers must pass a number or
		// nothing.
		String strPosi = getIntent().getStringExtra("orderStatus");
		if (TextUtils.isEmpty(strPosi)) {
			strPosi = "-1";
		}
		// Example: "1" sets current to 2. Any value outside -1..2 hits default and leaves current
		// at its initial 0.
		switch (Integer.parseInt(strPosi)) {
		case -1:
			current = 0;
			break;
		case 0:
			current = 1;
			break;
		case 1:
			current = 2;
			break;
		case 2:
			current = 3;
			break;
		default:
			break;
		}
		setData(t);

	}

	private void setData(String t) {
		OrderTitleEntity result = new Gson().fromJson(t,
				OrderTitleEntity.class);
		// The tab count equals the number of titles. Fragments are made in the same order, so
		// getTitle(position) and fragment position refer to the same entry.
		titles = result.getData().getResultList();

		fragmentsList = new ArrayList<Fragment>();
		for (int i = 0; i < titles.size(); i++) {
			OrderFragment f = OrderFragment.newInstance(i);
			fragmentsList.add(f);
		}
		adapter = new CosmoPagerAdapter(getSupportFragmentManager());
		adapter.setContext(mContext).setT(fragmentsList);
		viewPager.setAdapter(adapter);
		viewPagerTab.setViewPager(viewPager);
		// Keeps current in step with the tab the user picks.
		viewPagerTab.setOnItemSelected(new SmartTabLayout.OnItemSelected() {
			@Override
			public void onSelected(int pos) {
				current = pos;
			}
		});
		viewPager.setCurrentItem(0);
		// The current tab must lie within the title count; for a status of 2 this needs at least
		// four titles in the asset.
		viewPager.setCurrentItem(current);
	}

	 public class CosmoPagerAdapter extends SmartTabAdapter {

		public CosmoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Object getTitle(int position) {
			// Returns the whole title object for the tab at this position; the tab layout's
			// adapter decides how it is shown.
			return titles.get(position);
		}
	}
}
