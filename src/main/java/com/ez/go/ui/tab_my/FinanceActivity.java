/*
 * Finance menu screen built on the shared layout_my layout. It hides that layout's exit-account
 * view and lists the strings of R.array.finances through MyFinanceAdapter. A tapped row is routed
 * by its position: 0 opens CashingActivity, 1 MyCashTimeLineActivity, 2 BankCardActivity and 3
 * AliPayManageActivity. Any other position does nothing. The switch depends on the order of the
 * array, so reordering the resource changes where each row leads.
 */
package com.ez.go.ui.tab_my;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ez.go.R;
import com.ez.go.adapter.MyFinanceAdapter;
import com.ez.go.app.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.utils.UIHelper;
import com.widget.Toolbar;

import java.util.Arrays;

@ContentView(R.layout.layout_my)
public class FinanceActivity extends BaseActivity {

    @ViewInject(R.id.my_info_list)
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init(){
        mContext = this;
        ViewUtils.inject(this);
        Toolbar toolbar = Toolbar.create(this);
        toolbar.setTitle("财务中心");
        toolbar.back();
        // The exit-account view in the shared layout is not used here, so it is hidden.
        findViewById(R.id.exit_account).setVisibility(View.GONE);
        MyFinanceAdapter adapter = new MyFinanceAdapter();
        adapter.setContext(mContext).setT(Arrays.asList(getResources().getStringArray(R.array.finances)));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position){
                    case 0:
                        UIHelper.jump(mContext, CashingActivity.class);
                        break;
                    case 1:
                        UIHelper.jump(mContext, MyCashTimeLineActivity.class);
                        break;
                    case 2:
                        // Opened without the isFromCash extra, so BankCardActivity runs with its
                        // default of false.
                        UIHelper.jump(mContext,BankCardActivity.class);
                        break;
                    case 3:
                        UIHelper.jump(mContext,AliPayManageActivity.class);
                        break;
                }
            }
        });
    }
}
