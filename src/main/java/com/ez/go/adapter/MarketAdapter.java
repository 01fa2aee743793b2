/*
 * Lists the markets of one city as tappable rows, reusing the row layout and holder pattern of the
 * city list with the header and phone lines hidden. Tapping a row returns its position and the
 * current click value in a RESULT_OK Intent and finishes the host Activity.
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
import com.utils.UIHelper;

import java.util.List;

public class MarketAdapter extends LBaseAdapter<List<CityBean.MarketBean>> {
	/**
	 * A value chosen by the caller and echoed back in the result. It is -1 until setClick is
	 * called.
	 */
	int click=-1;
	public int getClick() {
		return click;
	}
	public void setClick(int click) {
		this.click = click;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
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
		CityBean.MarketBean cb = getT().get(position);
		holder.express_name.setText(cb.getMarketName());
		holder.express_name_tel.setVisibility(View.GONE);
		// No letter headers here, so the header is hidden on every bind.
		holder.fist_pin.setVisibility(View.GONE);
		holder.exp_firm_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Only the index is returned, so the caller must resolve it against the same list.
				intent.putExtra("result",position);
				// The field is read when the row is tapped, not when it is bound, so a later
				// setClick call still takes effect.
				intent.putExtra("click",click);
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
