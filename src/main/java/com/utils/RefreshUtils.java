/*
 * Attaches a MaterialHeader to a pull-to-refresh frame as a full-width header with 15dp top and
 * 10dp bottom padding. It is set as the frame's header view and also registered as a UI handler,
 * so it receives the frame's pull and refresh state changes.
 */
package com.utils;

import android.content.Context;
import android.view.ViewGroup;

import com.ez.go.utils.Utils;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.MaterialHeader;

public class RefreshUtils {

	/** MaterialHeader 作为下拉刷新的头部 */
	public static void initRefresh(Context context, MaterialHeader header, PtrFrameLayout frame) {
		header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		header.setPadding(0, Utils.dpToPx(context, 15), 0, Utils.dpToPx(context, 10));
		frame.setHeaderView(header);
		frame.addPtrUIHandler(header);
	}
}
