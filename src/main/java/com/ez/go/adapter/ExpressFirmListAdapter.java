/*
 * Shows a list of cities as rows that, when tapped, return the chosen city to the calling screen.
 * getView binds each CityBean's name and shows a letter header above a row only where that row's
 * Utils.getAlpha value differs from the previous row's, so the list should already be sorted by
 * that key. Tapping a row puts that CityBean in the result Intent under "result", sets RESULT_OK
 * and finishes the host, so the adapter's context must be an Activity.
 */
package com.ez.go.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ez.go.R;
import com.ez.go.entity.CityBean;
import com.ez.go.utils.Utils;
import com.utils.UIHelper;

import java.util.HashMap;
import java.util.List;

public class ExpressFirmListAdapter extends LBaseAdapter<List<CityBean>> {

	/**
	 * Stored and returned here only; getView does not read it.
	 */
	HashMap<String, Integer> alphaIndexer;

	public HashMap<String, Integer> getAlphaIndexer() {
		return alphaIndexer;
	}

	public void setAlphaIndexer(HashMap<String, Integer> alphaIndexer) {
		this.alphaIndexer = alphaIndexer;
	}

	/**
	 * Stored and returned here only; getView does not read it.
	 */
	private int data;

	public int getData() {
		return data;
	}

	public void setData(int data) {
		this.data = data;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated once and recycled: the ViewHolder kept in the tag saves repeated
		// findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_express_list_item, null);
			holder = new ViewHolder();
			holder.express_name = (TextView) convertView
					.findViewById(R.id.express_name);
			holder.express_name_tel = (TextView) convertView
					.findViewById(R.id.express_name_tel);
			holder.fist_pin = (TextView) convertView
					.findViewById(R.id.fist_pin);
			holder.exp_firm_item = (LinearLayout) convertView.findViewById(R.id.exp_firm_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CityBean cb = getT().get(position);
		holder.express_name.setText(cb.getCityName());
		// The phone line is hidden on every bind, because a recycled row carries over the
		// visibility it had before.
		holder.express_name_tel.setVisibility(View.GONE);
		String currentStr = Utils.getAlpha(cb.getCityIndex());
		String previewStr;
		// Row 0 has no previous row, so it is compared with a single space; its header shows
		// unless getAlpha returns exactly that space.
		if ((position - 1) >= 0) {
			previewStr = Utils.getAlpha(getT().get(position - 1).getCityIndex());
		} else {
			previewStr = " ";
		}
		// Example: previous "A", current "B" shows a "B" header; previous "B", current "B" hides
		// it.
		if (!previewStr.equals(currentStr)) {
			holder.fist_pin.setVisibility(View.VISIBLE);
			holder.fist_pin.setText(currentStr);
		} else {
			holder.fist_pin.setVisibility(View.GONE);
		}

		// A fresh listener is set on each bind so a recycled row reports its current position, not
		// the one it was first built for.
		holder.exp_firm_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("result",getT().get(position));
				((Activity) getContext()).setResult(Activity.RESULT_OK, intent);
				UIHelper.finish(((Activity) getContext()));
			}
		});
		return convertView;
	}

	static class ViewHolder {
		LinearLayout exp_firm_item;
		TextView express_name;
		TextView express_name_tel;
		TextView fist_pin;
	}

}
