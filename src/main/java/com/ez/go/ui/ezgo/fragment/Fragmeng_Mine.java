package com.ez.go.ui.ezgo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.android.pushservice.PushManager;
import com.ez.go.R;
import com.ez.go.adapter.MyInfoAdapter;
import com.ez.go.app.AssShPref;
import com.ez.go.app.PrefManager;
import com.ez.go.ui.mine.LoginActivity;
import com.ez.go.ui.tab_my.AddressManageActivity;
import com.ez.go.ui.tab_my.FinanceActivity;
import com.ez.go.ui.tab_my.MyInfoActivity;
import com.ez.go.ui.tab_my.SettingsActivity;
import com.ez.go.utils.CustomToast;
import com.ez.go.utils.DialogManager;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.utils.UIHelper;
import com.widget.Toolbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * "Mine" tab: a fixed menu whose row positions map to screens, an update check, and a logout
 * button.
 */
public class Fragmeng_Mine extends Fragment {

    private View content;
    private ListView my_info_list;
    /**
     * Order must match R.array.infos and the click switch below (0 info, 1 finance, 2 address, 3
     * settings, 4 update); adding or moving a row means changing all three together.
     */
    int[] drawbles = {R.drawable.my_info, R.drawable.my_money,
            R.drawable.my_address, R.drawable.my_set,
            R.drawable.my_app_update};
    MyInfoAdapter adapter;
    Toolbar toolbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused, but init runs on every onCreateView, so the
        // adapter and listeners are rebuilt each time.
        if (content == null) {
            content = inflater.inflate(R.layout.layout_my, null);
        }
        init(content);
        return content;
    }

    private void init(View v) {
        my_info_list = (ListView) v.findViewById(R.id.my_info_list);
        toolbar = Toolbar.create(v);
        toolbar.setTitle("我的");
        toolbar.isShowLeft(false);
        toolbar.isShowRight(false);
        adapter = new MyInfoAdapter();
        adapter.setDrawbles(drawbles);
        adapter.setContext(getActivity()).setT(Arrays.asList(getResources().getStringArray(R.array.infos)));
        my_info_list.setAdapter(adapter);
        my_info_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        UIHelper.jump(getActivity(), MyInfoActivity.class);
                        break;
                    case 1:
                        UIHelper.jump(getActivity(),FinanceActivity.class);
                        break;
                    case 2:
                        UIHelper.jump(getActivity(), AddressManageActivity.class);
                        break;
                    case 3:
                        UIHelper.jump(getActivity(), SettingsActivity.class);
                        break;
                    case 4:
                        // The listener is set before update() so the result of this manual check
                        // reaches it; auto popup stays off, as the listener shows the dialog itself.
                        UmengUpdateAgent.setUpdateAutoPopup(false);
                        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
                            @Override
                            public void onUpdateReturned(int updateStatus, UpdateResponse updateResponse) {
                                // The result can arrive after the fragment is detached;
                                // getActivity() is then null, and every branch below needs it.
                                if(getActivity()!=null) {
                                    switch (updateStatus) {
                                        case 0: // has update
                                            UmengUpdateAgent.showUpdateDialog(getActivity(), updateResponse);
                                            break;
                                        case 1: // has no update
                                            CustomToast.makeToast(getActivity(),"当前您已是最新版本");
                                            break;
                                        case 2: // none wifi
                                            CustomToast.makeToast(getActivity(),"没有wifi连接， 只在wifi下更新");
                                            break;
                                        case 3: // time out
                                            CustomToast.makeToast(getActivity(),"连接超时，请稍后重试");
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                        });
                        UmengUpdateAgent.update(getActivity());
                        break;

                    default:
                        break;
                }
            }
        });
        v.findViewById(R.id.exit_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.showBuider(getActivity(), "确定退出当前登录账号？",
                        "", null,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Logout order: close the dialog, stop both push services, clear
                                // the Baidu push prefs and remove the alias tag, then clear the
                                // user info. Login is started before finish() so this screen
                                // closes last.
                                DialogManager.dismiss();
                                // JPush is stopped only if it is still running, so a repeated
                                // logout does not call stopPush again.
                                if (!JPushInterface.isPushStopped(getActivity())) {
                                    JPushInterface.stopPush(getActivity());
                                }
                                PushManager.stopWork(getActivity().getApplicationContext());
                                PrefManager.clear(getActivity(), PrefManager.BAIDU_PUSH);
                                List<String> tags = new ArrayList<String>();
                                tags.add(AssShPref.getAlisa(getActivity()));
                                PushManager.delTags(getActivity().getApplicationContext(), tags);
                                AssShPref.clearUserInfo(getActivity());
                                UIHelper.jump(getActivity(), LoginActivity.class);
                                getActivity().finish();
                            }
                        });
            }
        });
    }
}
