/*
 * Reads the app's version name and restricts price input in an EditText to at most two decimal
 * places.
 */
package com.ez.go.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class AndroidUtils {

    public static String getVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // Any lookup failure returns an empty string, never null.
            return "";
        }
    }

    /** 金额输入：最多两位小数，以"."开头时补成"0." */
    public static void setPricePoint(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Edits s itself, so later watchers (running totals) see the corrected text too.
                String t = s.toString();
                if (t.startsWith(".")) {
                    s.insert(0, "0");
                } else if (t.contains(".") && t.length() - 1 - t.indexOf(".") > 2) {
                    s.delete(t.indexOf(".") + 3, t.length());
                }
            }
        });
    }
}
