/*
 * Adds a letter index strip to an Activity's layout and scrolls a ListView to the section that a
 * touched letter maps to, briefly showing that letter in an overlay. The constructor casts the
 * Context to Activity and finds the strip's parent and the overlay in that Activity's content.
 * setIndexes must run before any touch, since the listener reads the list and map that it stores.
 */
package com.ez.go.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ez.go.R;
import com.ez.go.utils.HandHelper;
import com.ez.go.utils.Utils;

import java.util.HashMap;

public class SortWidget {
	private Context context;
	private TextView show_first_pin;
	private RelativeLayout sort_view_parent;
	private ListView list;
	HashMap<String, Integer> alphaIndexer;

	private SortWidget(Context context) {
		this.context = context;
		sort_view_parent = (RelativeLayout) ((Activity) context)
				.findViewById(R.id.sort_view_parent);
		show_first_pin = (TextView) ((Activity) context)
				.findViewById(R.id.show_first_pin);
	}

	/**
	 * Each call builds a new widget; none is kept, so a closed Activity is not held. Earlier ones
	 * stay attached to their views.
	 */
	public synchronized static SortWidget create(Context c) {
		return new SortWidget(c);
	}

	public void setIndexes(Object[] section, ListView list,HashMap<String, Integer> alphaIndexer) {
		this.list = list;
		this.alphaIndexer=alphaIndexer;
		SortView sortView = new SortView(context, section);
		sortView.setBackgroundColor(Color.TRANSPARENT);
		// Strip height grows with the letter count: 26 letters pass 494 to Utils.dpToPx, and 15 is
		// added to its result.
		int viewHeight = Utils.dpToPx(context, 19.0F * section.length) + 15;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, viewHeight);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		sort_view_parent.addView(sortView, params);
		sortView.setOnTouchingLetterChangedListener(new LetterListViewListener());

	}

	private class LetterListViewListener implements
			SortView.OnTouchingLetterChangedListener {
		@Override
		public void onTouchingLetterChanged(String s) {
			show_first_pin.setText(s);
			show_first_pin.setVisibility(View.VISIBLE);
			// A null map, or a letter with no entry in it, scrolls the list to the top instead.
			if (alphaIndexer != null && alphaIndexer.get(s) != null) {
				int position = alphaIndexer.get(s);
				list.setSelection(position);
			}else{
				list.setSelection(0);
			}
			// Each touch posts its own hide 1000 ms later and none are removed, so the first
			// pending one to run hides the overlay.
			HandHelper.getHandler().postDelayed(
					new Runnable() {
						@Override
						public void run() {
							show_first_pin.setVisibility(View.GONE);
						}
					}, 1000);
		}
	}
}
