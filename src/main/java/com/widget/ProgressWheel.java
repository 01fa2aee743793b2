/*
 * ProgressBar set to indeterminate mode when it is created, so it spins instead of showing a
 * level.
 */
package com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** 加载中的转圈 */
public class ProgressWheel extends ProgressBar {

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
