/*
 * Static helpers for screens: reading and checking TextView text, a main-thread countdown on a
 * label, dp-to-pixel conversion, index letters, reading text assets, money formatting with
 * BigDecimal and masking card numbers. None keeps state between calls; only countDown schedules
 * work that goes on after it returns.
 */
package com.ez.go.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;

public class Utils {

    public static String getText(TextView view) {
        return view.getText().toString().trim();
    }

    public static boolean notNull(TextView view) {
        return getText(view).length() > 0;
    }

    public static boolean isPhoneNum(String phone) {
        // Accepts exactly 11 digits: a leading 1 and a second digit from 3 to 9. Because matches
        // needs the whole string to fit, "13912345678" passes and "12912345678" fails.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /** 倒计时：每秒刷新按钮文字，结束时回调 onResult(true) */
    public static void countDown(final int seconds, final TextView view, final NetManager.BaseResult<Boolean> result) {
        // onStart fires before the first tick. The first run is posted rather than called, so the
        // label changes on the next pass of the main looper.
        result.onStart();
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            int left = seconds;

            @Override
            public void run() {
                if (left > 0) {
                    // left-- shows the current value and then lowers it. With seconds=3 the label
                    // reads 3, 2, 1 one second apart, and onResult(true) comes one second after 1.
                    // With 0 or less, onResult fires on the first run.
                    view.setText(left-- + "秒后重发");
                    handler.postDelayed(this, 1000);
                } else {
                    result.onResult(true);
                }
            }
        });
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 15dp at
        // density 2.75 is 41.25 + 0.5, giving 41.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String getAlpha(String s) {
        // Null, empty, or text not starting with a letter is grouped under "#". isLetter also
        // accepts letters outside Latin, which toUpperCase may leave as they are.
        if (s == null || s.length() == 0 || !Character.isLetter(s.charAt(0))) {
            return "#";
        }
        return s.substring(0, 1).toUpperCase();
    }

    public static String getFromAssets(Context context, String name) {
        try {
            InputStream in = context.getAssets().open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            // A missing or unreadable asset gives an empty string after the stack trace is
            // printed, so callers never see the exception.
            return "";
        }
    }

    public static String getPrice(String price) {
        // BigDecimal parses the string exactly, and the pattern forces two decimals with
        // DecimalFormat's default half-even rounding. "5" becomes "5.00" and "1.005" becomes
        // "1.00"; null or non-numeric text throws.
        return new DecimalFormat("0.00").format(new BigDecimal(price));
    }

    public static double mergeDouble(double[] values) {
        BigDecimal sum = BigDecimal.ZERO;
        for (double v : values) {
            // BigDecimal.valueOf uses each double's shortest decimal form, so 0.1 plus 0.2 gives
            // 0.3 rather than 0.30000000000000004. An empty array gives 0.0.
            sum = sum.add(BigDecimal.valueOf(v));
        }
        return sum.doubleValue();
    }

    public static void setBankCardNum(TextView view, String num) {
        // Values longer than four characters show only their last four after a fixed mask; null or
        // shorter values are shown unchanged.
        view.setText(num != null && num.length() > 4 ? "**** **** **** " + num.substring(num.length() - 4) : num);
    }
}
