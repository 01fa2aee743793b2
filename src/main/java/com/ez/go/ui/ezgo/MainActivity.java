/*
 * Hosts four tab fragments in one container. All four are created and added in a single
 * transaction, and every one except home is hidden. A tab click then shows the matching fragment
 * and hides the rest, so each fragment keeps its state while the user switches tabs. On start it
 * also fetches the unread message count for the badge and stores it, forwards activity results to
 * every fragment, and needs two back presses within two seconds to exit.
 */
package com.ez.go.ui.ezgo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.ez.go.R;
import com.ez.go.app.AssShPref;
import com.ez.go.app.BaseActivity;
import com.ez.go.ui.ezgo.fragment.Fragmeng_Xiang;
import com.ez.go.utils.Constant;
import com.ez.go.utils.CustomToast;
import com.ez.go.utils.NetManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * The four tabs (首页 订单 消息 我的); each tab's fragment is added once and switched by show/hide.
 */
@ContentView(R.layout.layout_main)
public class MainActivity extends BaseActivity {

    /**
     * Static handle to the running activity, cleared in onDestroy only while it still points at
     * this instance.
     */
    public static MainActivity instance;
    @ViewInject(R.id.msg_num)
    TextView msg_num;
    /**
     * Indexed by the same Constant.TAB_* values as fragments, so tabs[i] always controls
     * fragments[i].
     */
    private TextView[] tabs;
    private Fragment[] fragments = new Fragment[4];
    /**
     * Time of the last back press that showed the exit hint. It is 0 until the first press.
     */
    private long exitTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        mContext = this;
        instance = this;
        ViewUtils.inject(this);
        // Both arrays follow Constant.TAB_HOME, TAB_SERVICE, TAB_XIANG, TAB_MINE.
        tabs = new TextView[]{(TextView) findViewById(R.id.tab_home), (TextView) findViewById(R.id.tab_service),
                (TextView) findViewById(R.id.tab_xiang), (TextView) findViewById(R.id.tab_mine)};
        // Fragment class names, created by reflection below. Each class needs a public no-argument
        // constructor.
        String[] names = {Constant.FRAGMENT_HOME, Constant.FRAGMENT_SERVICE, Constant.FRAGMENT_XIANG, Constant.FRAGMENT_MINE};
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            fragments[i] = Fragment.instantiate(mContext, names[i]);
            ft.add(R.id.main_content, fragments[i]);
            // Only the home fragment starts visible. The others are added, so they exist, but stay
            // hidden.
            if (i != Constant.TAB_HOME) {
                ft.hide(fragments[i]);
            }
            tabs[i].setSelected(i == Constant.TAB_HOME);
            tabs[i].setOnClickListener(this);
        }
        ft.commit();
        ((Fragmeng_Xiang) fragments[Constant.TAB_XIANG]).setJiaobiao(msg_num);
        loadMsgNum();
    }

    @Override
    public void onClick(View v) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            // The clicked view is matched by identity. If v is not one of the tabs, every tab is
            // deselected and every fragment hidden.
            tabs[i].setSelected(tabs[i] == v);
            if (tabs[i] == v) {
                ft.show(fragments[i]);
            } else {
                ft.hide(fragments[i]);
            }
        }
        ft.commit();
    }

    private void loadMsgNum() {
        AjaxParams params = new AjaxParams();
        // The request needs the saved token. The callback overrides only onSuccess, so on a failed
        // request the badge keeps its current state.
        params.put("token", AssShPref.getToken(mContext));
        new FinalHttp().post(Constant.MSG_NUM, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    // A missing status or data field, or a non-JSON body, throws and is caught
                    // below, leaving the badge unchanged.
                    JsonObject o = new Gson().fromJson(s, JsonObject.class);
                    if (NetManager.SUCCESS.equals(o.get("status").getAsString())) {
                        String n = o.get("data").getAsString();
                        // The raw count is saved before display, so it is stored even if parsing
                        // it as a number fails below.
                        AssShPref.putUnRead(mContext, n);
                        // A count of exactly "0" hides the badge. Any other value shows it.
                        msg_num.setVisibility("0".equals(n) ? View.GONE : View.VISIBLE);
                        // Counts above 99 display as "99": "150" shows "99", while "7" shows "7".
                        // A non-numeric value throws here after visibility has already been set.
                        msg_num.setText(Integer.parseInt(n) > 99 ? "99" : n);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Fragments start screens through this activity (e.g. the city list, request 102).
        for (Fragment f : fragments) {
            f.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The first press shows the hint and records the time, and a second press within 2000 ms
        // finishes. For example, presses at 10000 and 11500 are 1500 ms apart, so the second one
        // exits. Because exitTime starts at 0, the very first press always shows the hint.
        if (System.currentTimeMillis() - exitTime > 2000) {
            CustomToast.exitApp(mContext);
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // This stops an older instance, destroyed after a newer one started, from clearing the
        // newer reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
