/*
 * CompoundButton drawn by hand as a pill-shaped track with a white knob. The checked state kept by
 * CompoundButton picks the track colour and the knob side, and a click toggles that state through
 * the base class.
 */
package com.widget.switch_button;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/** 开关按钮：点击切换，开为绿色轨道、关为灰色轨道 */
public class SwitchButton extends CompoundButton {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        setMinWidth((int) (50 * density));
        // A minimum of 50×28dp keeps the pill shape when the layout gives no size.
        setMinHeight((int) (28 * density));
        setClickable(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The corner radius is half the height, so the ends are semicircles. The knob is two
        // pixels smaller, leaving a rim: at 28px height the knob has radius 12, centred at x=14
        // when off or width−14 when on.
        float h = getHeight(), r = h / 2f;
        rect.set(0, 0, getWidth(), h);
        paint.setColor(isChecked() ? Color.parseColor("#4cd964") : Color.parseColor("#cccccc"));
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(isChecked() ? getWidth() - r : r, r, r - 2, paint);
    }
}
