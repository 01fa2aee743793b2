/*
 * Shows each string of the list as the text of a newly inflated finance row, without recycling
 * views.
 */
package com.ez.go.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ez.go.R;

import java.util.List;

public class MyFinanceAdapter extends LBaseAdapter<List<String>>{

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_finance_item, null);
		((TextView)v.findViewById(R.id.show_info_text)).setText(getT().get(position));
		return v;
	}

}
