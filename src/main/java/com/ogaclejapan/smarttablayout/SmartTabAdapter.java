/*
 * Pager adapter whose pages come from a fragment list given to setT; getCount and getItem read
 * that list, so setT must be called before the pager asks for pages. Subclasses supply each tab's
 * title through getTitle.
 */
package com.ogaclejapan.smarttablayout;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public abstract class SmartTabAdapter<T extends List<Fragment>> extends
		FragmentPagerAdapter {

	T fragments;

	public abstract Object getTitle(int position);

	public SmartTabAdapter(FragmentManager fm) {
		super(fm);
	}

	public T getT() {
		return fragments;
	}

	/**
	 * Returns this so that setT and setContext can be chained after the constructor.
	 */
	public SmartTabAdapter<T> setT(T fragments) {
		this.fragments = fragments;
		return this;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	Context context;

	public Context getContext() {
		return context;
	}

	public SmartTabAdapter<T> setContext(Context context) {
		this.context = context;
		return this;
	}
}
