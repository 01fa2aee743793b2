/*
 * Side index bar that draws each section label in an equal horizontal band, top to bottom, and
 * reports the label under the finger. onDraw and onTouchEvent split the height the same way, so a
 * touch maps to the label drawn there. choose holds the last reported band: dragging within one
 * band reports once, and lifting the finger clears it.
 */
package com.ez.go.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/** 右侧字母索引 */
public class SortView extends View {
    private Object[] section;
    private OnTouchingLetterChangedListener listener;
    /**
     * -1 means no band is selected, so the first touch of a gesture always reports.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SortView(Context context, Object[] section) {
        super(context);
        this.section = section;
        paint.setColor(Color.parseColor("#666666"));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bands split the height evenly: 26 labels on 520px give 20px each. Each text baseline
        // sits three quarters of the way down its band.
        float slot = (float) getHeight() / section.length;
        for (int i = 0; i < section.length; i++) {
            canvas.drawText(String.valueOf(section[i]), getWidth() / 2f, slot * i + slot * 0.75f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The same split in reverse: y=105 on 520px with 26 labels gives 5.25, which truncates to
        // 5. Indices outside the array, from drags beyond the view, are ignored below.
        int index = (int) (event.getY() / getHeight() * section.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
        } else if (index != choose && index >= 0 && index < section.length) {
            choose = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(String.valueOf(section[index]));
            }
        }
        // Returning true keeps the whole gesture, including moves and the final up, coming to this
        // view.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
