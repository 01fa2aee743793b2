/*
 * Wraps a title bar's views, found by id in an Activity or under a given View, and offers setters
 * for the title, the left and right text and images, visibility and click handlers. A field stays
 * null when its id is missing, and the methods use the fields without checks, so the layout must
 * contain each view a caller uses. back() without arguments finishes the host through UIHelper,
 * which needs mContext to be an Activity.
 */
package com.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.compat.R;
import com.utils.UIHelper;

public class Toolbar {

	public RelativeLayout tool_left;
	public ImageView left_img;
	public RelativeLayout tool_right;
	private TextView tool_title;
	private TextView left_text;
	private ImageView right_img;
	public RelativeLayout partent_layout;
	private Context mContext;
	private ImageView center_img;
	public TextView right_text;

	/**
	 * Each call builds a new Toolbar; none is kept, so a closed Activity is not held.
	 */
	public synchronized static Toolbar create(Context c) {
		return new Toolbar(c);
	}

	public synchronized static Toolbar create(View v) {
		return new Toolbar(v);
	}

	private Toolbar(Context c) {
		mContext = c;
		partent_layout = (RelativeLayout) ((Activity) c)
				.findViewById(R.id.partent_layout);
		tool_left = (RelativeLayout) ((Activity) c)
				.findViewById(R.id.tool_left);
		left_img = (ImageView) ((Activity) c)
				.findViewById(R.id.left_img);
		left_text = (TextView) ((Activity) c)
				.findViewById(R.id.left_text);
		tool_title = (TextView) ((Activity) c)
				.findViewById(R.id.tool_title);
		center_img = (ImageView) ((Activity) c)
				.findViewById(R.id.center_img);
		tool_right = (RelativeLayout) ((Activity) c)
				.findViewById(R.id.tool_right);
		right_text = (TextView)((Activity) c)
				.findViewById(R.id.right_text);
		right_img = (ImageView) ((Activity) c)
				.findViewById(R.id.right_img);
	}

	private Toolbar(View v) {
		// Here mContext is the view's own Context, which back() later casts to Activity.
		mContext = v.getContext();
		tool_left = (RelativeLayout) v
				.findViewById(R.id.tool_left);
		left_img = (ImageView) v
				.findViewById(R.id.left_img);
		left_text = (TextView) v
				.findViewById(R.id.left_text);
		tool_title = (TextView) v
				.findViewById(R.id.tool_title);
		center_img = (ImageView) v
				.findViewById(R.id.center_img);
		tool_right = (RelativeLayout) v
				.findViewById(R.id.tool_right);
		right_text = (TextView) v
				.findViewById(R.id.right_text);
		right_img = (ImageView) v
				.findViewById(R.id.right_img);
		partent_layout = (RelativeLayout) v
				.findViewById(R.id.partent_layout);
	}

	public void back(View.OnClickListener listener) {
		tool_left.setOnClickListener(listener);
	}

	public void back() {
		// Finishing goes through UIHelper.finish, so the screen closes with its right_out and
		// right_in animation rather than the default one.
		tool_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIHelper.finish((Activity) mContext);
			}
		});
	}

	/**
	 * The handler goes on the whole right area, not on right_text or right_img inside it.
	 */
	public void forword(View.OnClickListener listener) {
		tool_right.setOnClickListener(listener);
	}

	public void isShowLeft(boolean b) {
		if (b) {
			tool_left.setVisibility(View.VISIBLE);
		} else {
			tool_left.setVisibility(View.GONE);
		}
	}

	/**
	 * isShowRight and setRightVisiable both act on tool_right, while isRightImg toggles only the
	 * image inside it.
	 */
	public void isShowRight(boolean b) {
		if (b) {
			tool_right.setVisibility(View.VISIBLE);
		} else {
			tool_right.setVisibility(View.GONE);
		}
	}

	public void setTitle(int id) {
		tool_title.setText(id);
	}

	public void setTitle(String text) {
		tool_title.setText(text);
	}

	public void setRight(int id) {
		right_text.setText(id);
	}

	public void setRight(String text) {
		right_text.setText(text);
	}
	
	public void setLeft(int id) {
		left_text.setText(id);
	}

	public void setLeft(String text) {
		left_text.setText(text);
	}
	
	public void isRightImg(boolean b) {
		if (b) {
			right_img.setVisibility(View.VISIBLE);
		} else {
			right_img.setVisibility(View.GONE);
		}
	}

	public void setRightImg(int id) {
		// Setting an image also makes it visible, which reverses an earlier isRightImg(false).
		right_img.setVisibility(View.VISIBLE);
		right_img.setImageResource(id);
	}
	
	public void setRightVisiable(boolean visiable) {
		if (visiable) {
			tool_right.setVisibility(View.VISIBLE);
		} else {
			tool_right.setVisibility(View.GONE);
		}
	}

	/**
	 * Unlike setRightImg, setCenterImg and setLeftImg leave the image's visibility unchanged.
	 */
	public void setCenterImg(int ResourceId){
		center_img.setImageResource(ResourceId);			
	}
	public void setLeftImg(int ResourceId){
		left_img.setImageResource(ResourceId);			
	}
}
