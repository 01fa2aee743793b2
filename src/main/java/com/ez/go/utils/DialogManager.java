/*
 * Builds and shows the app's dialogs: a progress dialog, a two-button confirmation, a dial
 * confirmation and a single-column wheel picker. They all go through one static dialog field. Each
 * show method first calls dismiss(), then creates a new Dialog, configures its window, stores it
 * in the field and shows it. Button handlers close the stored dialog through dismiss() before
 * acting, so a follow-up action can safely open another dialog.
 */
package com.ez.go.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ez.go.R;
import com.lx.wheeladap.view.WheelVerticalView;
import com.lx.wheeladap.view.adapters.ArrayWheelAdapter;

public class DialogManager {
    /**
     * The one dialog tracked across all calls. Because a Dialog keeps its Context reachable, that
     * Context stays referenced for as long as the field holds the dialog.
     */
    public static Dialog dialog;
    static boolean isToday = true;

    /**
     * 关闭正在显示的dialog
     */
    public static void dismiss() {
        // Only a dialog that is still showing is dismissed and cleared. A dialog the user closed
        // with back stays in the field until the next show method replaces it.
        if (isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * dialog是否显示
     */
    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * A progress dialog with a fixed wait message. Back can close it, but touching outside cannot.
     */
    public static void showDialog(Context context) {
        dismiss();

        dialog = new Dialog(context);
        // Android requires window features to be requested before setContentView. Moving this call
        // after the content is set makes Android throw.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);

        dialog.setContentView(R.layout.layout_progress_dialog);
        TextView text = (TextView) dialog.findViewById(R.id.progress_text);
        text.setText("请稍后");
        dialog.show();
    }

    public static void showDialog(Context context, String text) {
        dismiss();

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);

        dialog.setContentView(R.layout.layout_progress_dialog);
        TextView view = (TextView) dialog.findViewById(R.id.progress_text);
        view.setText(text);
        dialog.show();
    }

    /**
     * A null negativeClick gets a default listener that only dismisses. positiveClick is attached
     * as given, so a null leaves that button doing nothing. Listeners passed in must call
     * dismiss() themselves to close the dialog.
     */
    public static void showBuider(Context c, String title, String content,
                                  View.OnClickListener negativeClick, View.OnClickListener positiveClick) {
        dismiss();

        dialog = new Dialog(c);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.layout_dialog);
        TextView dialog_title = (TextView) dialog.findViewById(R.id.dialog_title);
        TextView dialog_msg = (TextView) dialog.findViewById(R.id.dialog_msg);
        Button negabtn = (Button) dialog.findViewById(R.id.dialog_negative_btn);
        Button posibtn = (Button) dialog.findViewById(R.id.dialog_positive_btn);
        dialog_title.setText(title);
        dialog_msg.setText(content);
        if (negativeClick == null) {
            negabtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            negabtn.setOnClickListener(negativeClick);
        }
        posibtn.setOnClickListener(positiveClick);

        dialog.show();
    }

    /**
     * Uses content as the confirmation title, with an empty message. Confirming waits 300 ms,
     * dismisses the dialog, then opens the dialer prefilled with "tel:" plus the number.
     * ACTION_DIAL does not place the call. An empty or null number shows a toast instead. A
     * failure to start the dialer is only printed.
     */
    public static void sendCall(final Context c, final String hostPhone, String content) {
        showBuider(c, content, "", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The shared handler is created lazily on the first calling thread. Here that is
                // the click, so the delayed run happens on the main thread.
                HandHelper.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                        if (!TextUtils.isEmpty(hostPhone)) {
                            try {
                                c.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(String
                                        .format("tel:%s", hostPhone))));
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        } else {
                            CustomToast.makeToast(c, "未获取电话号码");
                        }
                    }
                }, 300);
            }
        });
    }

    /**
     * Shows datas on a wheel with five visible rows. Confirming passes the selected index into
     * datas to result; for example, picking the third entry gives 2. Cancelling only dismisses,
     * and result is never called.
     */
    public static void showSingleWheel(Context c, String[] datas, final NetManager.BaseResult<Integer> result) {
        dismiss();

        dialog = new Dialog(c);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);

        dialog.setContentView(R.layout.layout_wheel_single);

        TextView view = (TextView) dialog.findViewById(R.id.dialog_title);
        Button dialog_negative_btn = (Button) dialog.findViewById(R.id.dialog_negative_btn);
        Button dialog_positive_btn = (Button) dialog.findViewById(R.id.dialog_positive_btn);
        final WheelVerticalView wheel_first = (WheelVerticalView) dialog.findViewById(R.id.wheel_first);

        ArrayWheelAdapter<String> adapter1 = new ArrayWheelAdapter<String>(c, datas);
        adapter1.setTextTypeface(Typeface.DEFAULT);
        adapter1.setTextColor(c.getResources().getColor(R.color.app_black));
        adapter1.setTextSize(20);

        wheel_first.setVisibleItems(5);
        wheel_first.setViewAdapter(adapter1);

        dialog_negative_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        dialog_positive_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before onResult matters. If result opens a new dialog, that dialog is
                // stored in the field, and calling dismiss() afterwards would close it
                // immediately.
                dismiss();
                result.onResult(wheel_first.getCurrentItem());
            }
        });

        dialog.show();
    }

    /**
     * A callback type carrying a single int position.
     */
    public interface OnBackPosition {
        void back(int position);
    }

}
