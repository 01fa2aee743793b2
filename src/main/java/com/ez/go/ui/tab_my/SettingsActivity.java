/*
 * Settings screen with a push-notification switch and a logout button. The switch starts from the
 * value stored under BAIDU_PUSH/MSG_ON ("1" means on). Toggling it on stores "1", starts the push
 * service, registers a custom notification layout and tags the device with the user's alias.
 * Toggling it off stores "0" and removes that tag. Logout asks for confirmation, then closes the
 * main screen, clears the stored user data and opens the login screen.
 */
package com.ez.go.ui.tab_my;

import android.app.Notification;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CompoundButton;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.ez.go.R;
import com.ez.go.app.AssShPref;
import com.ez.go.app.BaseActivity;
import com.ez.go.app.PrefManager;
import com.ez.go.service.Utils;
import com.ez.go.ui.ezgo.MainActivity;
import com.ez.go.ui.mine.LoginActivity;
import com.ez.go.utils.DialogManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.utils.UIHelper;
import com.widget.Toolbar;
import com.widget.switch_button.SwitchButton;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.layout_settings)
public class SettingsActivity extends BaseActivity {
    @ViewInject(R.id.toggle_btn)
    SwitchButton toggle_btn;
    /**
     * Used to look up the notification layout, view ids and drawable by name within this package.
     */
    private Resources resource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        mContext = this;
        ViewUtils.inject(this);
        Toolbar toolbar = Toolbar.create(this);
        toolbar.setTitle("设置");
        toolbar.back();
        resource = getResources();
        // Any value other than "1", including a missing one, shows the switch as off. The checked
        // state is set before the listener is attached, so showing the screen never triggers the
        // push calls.
        if ("1".equals(PrefManager.get(mContext, PrefManager.BAIDU_PUSH, PrefManager.MSG_ON))) {
            toggle_btn.setChecked(true);
        } else {
            toggle_btn.setChecked(false);
        }
        final String pkgName = getPackageName();
        toggle_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    PrefManager.put(mContext, PrefManager.BAIDU_PUSH, PrefManager.MSG_ON, "1");
                    // Starts the push service with the api_key value read through
                    // com.ez.go.service.Utils.getMetaValue.
                    PushManager.startWork(getApplicationContext(),
                            0,
                            Utils.getMetaValue(getApplicationContext(), "api_key"));
                    // 定制自己的通知样式
                    CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
                            resource.getIdentifier("notification_custom_builder",
                                    "layout", pkgName),
                            resource.getIdentifier("notification_icon", "id",
                                    pkgName), resource.getIdentifier(
                            "notification_title", "id", pkgName),
                            resource.getIdentifier("notification_text", "id",
                                    pkgName));
                    // The custom builder takes its layout and view ids from name lookups;
                    // getIdentifier returns 0 for any name not found in this package.
                    cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
                    cBuilder.setNotificationDefaults(Notification.DEFAULT_VIBRATE);
                    cBuilder.setStatusbarIcon(getApplicationInfo().icon);
                    cBuilder.setLayoutDrawable(resource.getIdentifier(
                            "simple_notification_icon", "drawable", pkgName));
                    // The sound is given as a string URI built by appending a path segment to the
                    // internal audio content URI.
                    cBuilder.setNotificationSound(Uri.withAppendedPath(
                            MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "6").toString());
                    // The builder is registered under id 1.
                    PushManager.setNotificationBuilder(getApplicationContext(), 1, cBuilder);
                    List<String> tags = new ArrayList<>();
                    // The device is tagged with the value from AssShPref.getAlisa; the off branch
                    // deletes the same single tag.
                    tags.add(AssShPref.getAlisa(mContext));
                    PushManager.setTags(getApplicationContext(), tags);
                } else {
                    List<String> tags = new ArrayList<>();
                    tags.add(AssShPref.getAlisa(mContext));
                    PrefManager.put(mContext, PrefManager.BAIDU_PUSH, PrefManager.MSG_ON, "0");
                    PushManager.delTags(mContext, tags);
                }
            }
        });

        findViewById(R.id.exit_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action runs only when the dialog's confirm listener fires.
                DialogManager.showBuider(mContext, "确定退出当前登录账号？", "", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogManager.dismiss();
                        // MainActivity is reached through its static instance, which is checked
                        // for null before it is finished.
                        if (MainActivity.instance != null) {
                            MainActivity.instance.finish();
                        }
                        // The stored user info is cleared before the login screen opens, and then
                        // this screen closes as well.
                        AssShPref.clearUserInfo(mContext);
                        UIHelper.jump(mContext, LoginActivity.class);
                        finish();
                    }
                });
            }
        });
    }
}
