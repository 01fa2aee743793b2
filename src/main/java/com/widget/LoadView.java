/*
 * Switches a screen between loading, error and empty-data panels found by id, either in an
 * Activity's content or under a given View. Each state method shows one panel and hides the other
 * two. load_parent is shown for the loading, error and empty states and hidden when loading
 * finishes. Taps on the error panel call the ReloadListener and taps on the empty panel call the
 * NoDateClickListener. The handlers read these fields at tap time, so a listener set or replaced
 * after construction still takes effect.
 */
package com.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.compat.R;

public class LoadView {
	public LinearLayout error;
	private RelativeLayout load;
	public LinearLayout on_nodate;
	private RelativeLayout load_parent;
	public TextView on_nodate_text;
	private ImageView no_concern;
	ProgressWheel progress_wheel;

	public NoDateClickListener getNoDateClickListener() {
		return noDateClickListener;
	}

	public void setNoDateClickListener(NoDateClickListener noDateClickListener) {
		this.noDateClickListener = noDateClickListener;
	}

	public NoDateClickListener noDateClickListener;

	public ReloadListener getListener() {
		return listener;
	}

	public void setReloadListener(ReloadListener listener) {
		this.listener = listener;
	}

	public ReloadListener listener;

	/**
	 * Each create builds a new object, which owns new click listeners on the panels; none is kept,
	 * so a closed screen is not held.
	 */
	public synchronized static LoadView create(Context c) {
		return new LoadView(c);
	}

	public synchronized static LoadView create(View v) {
		return new LoadView(v);
	}

	/**
	 * Only this constructor also looks up progress_wheel. Missing ids leave the fields null.
	 */
	public LoadView(View v) {
		error = (LinearLayout) v
				.findViewById(R.id.on_error);
		load = (RelativeLayout) v
				.findViewById(R.id.on_progress);
		on_nodate = (LinearLayout) v
				.findViewById(R.id.on_nodate);
		load_parent = (RelativeLayout) v
				.findViewById(R.id.load_parent);
		on_nodate_text = (TextView) v
				.findViewById(R.id.on_nodate_text);
		no_concern = (ImageView) v
				.findViewById(R.id.no_concern);
		progress_wheel = (ProgressWheel)v.findViewById(R.id.progress_wheel);
		// A panel that was not found gets no click handler, and while no listener is set a tap
		// does nothing.
		if (error != null) error.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.reload();
				}
			}
		});
		
		if (on_nodate != null) on_nodate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (noDateClickListener != null) {
					noDateClickListener.noDateClick();
				}
			}
		});
	}

	/**
	 * Finds the same panels in the Activity's content view; a Context that is not an Activity
	 * makes the cast throw ClassCastException.
	 */
	private LoadView(Context c) {
		error = (LinearLayout) ((Activity) c)
				.findViewById(R.id.on_error);
		load = (RelativeLayout) ((Activity) c)
				.findViewById(R.id.on_progress);
		on_nodate = (LinearLayout) ((Activity) c)
				.findViewById(R.id.on_nodate);
		load_parent = (RelativeLayout) ((Activity) c)
				.findViewById(R.id.load_parent);
		on_nodate_text = (TextView) ((Activity) c)
				.findViewById(R.id.on_nodate_text);
		no_concern = (ImageView)((Activity) c)
				.findViewById(R.id.no_concern);
		if (error != null) error.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.reload();
				}
			}
		});
		if (on_nodate != null) on_nodate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (noDateClickListener != null) {
					noDateClickListener.noDateClick();
				}
			}
		});
	}

	public void onError() {
		// If any of the three panels is missing, the whole call does nothing, and load_parent is
		// left as it was too.
		if (error == null || load == null || on_nodate == null) {
		} else {
			error.setVisibility(View.VISIBLE);
			load.setVisibility(View.GONE);
			on_nodate.setVisibility(View.GONE);
			if (load_parent != null) {
				load_parent.setVisibility(View.VISIBLE);
			}
		}
	}

	public void onLoad() {
		if (error == null || load == null || on_nodate == null) {
		} else {
			error.setVisibility(View.GONE);
			load.setVisibility(View.VISIBLE);
			on_nodate.setVisibility(View.GONE);
			if (load_parent != null) {
				load_parent.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Unlike the other state methods, this one hides load_parent even when a panel is missing,
	 * because that step sits outside the null guard.
	 */
	public void onloadFinish() {
		if (error == null || load == null || on_nodate == null) {

		} else {
			error.setVisibility(View.GONE);
			load.setVisibility(View.GONE);
			on_nodate.setVisibility(View.GONE);
		}
		if (load_parent != null) {
			load_parent.setVisibility(View.GONE);
		}
	}

	public void onNoDate(String s) {
		if (error == null || load == null || on_nodate == null) {
		} else {
			error.setVisibility(View.GONE);
			load.setVisibility(View.GONE);
			on_nodate.setVisibility(View.VISIBLE);
			// on_nodate_text is not part of the guard, so a layout that has the three panels must
			// also contain this text view.
			on_nodate_text.setText(s);
			if (load_parent != null) {
				load_parent.setVisibility(View.VISIBLE);
			}
		}

	}

	public void onNoDate(String s, int id) {
		if (error == null || load == null || on_nodate == null) {
		} else {
			error.setVisibility(View.GONE);
			load.setVisibility(View.GONE);
			on_nodate.setVisibility(View.VISIBLE);
			// The image set here stays for later onNoDate calls that take no image id, since those
			// never touch no_concern.
			no_concern.setImageResource(id);
			on_nodate_text.setText(s);
			if (load_parent != null) {
				load_parent.setVisibility(View.VISIBLE);
			}
		}

	}
	
	public void onNoDate(int s) {
		if (error == null || load == null || on_nodate == null) {
		} else {
			error.setVisibility(View.GONE);
			load.setVisibility(View.GONE);
			on_nodate.setVisibility(View.VISIBLE);
			// This overload takes a string resource id, so the text is looked up through
			// TextView.setText(int).
			on_nodate_text.setText(s);
			if (load_parent != null) {
				load_parent.setVisibility(View.VISIBLE);
			}
		}

	}

	public interface ReloadListener {
		public void reload();
	}

	public interface NoDateClickListener {
		public void noDateClick();
	}
}
