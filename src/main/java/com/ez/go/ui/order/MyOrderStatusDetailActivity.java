/*
 * Shows one order's detail screen: xUtils injects the annotated layout, a toolbar with a back
 * action is built, and its title is set to the purchase id of the order passed in.
 */
package com.ez.go.ui.order;

import android.os.Bundle;

import com.ez.go.R;
import com.ez.go.app.BaseActivity;
import com.ez.go.entity.MyOrderStatusEntity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.widget.Toolbar;

@ContentView(R.layout.layout_order_status_detail)
public class MyOrderStatusDetailActivity extends BaseActivity {
    MyOrderStatusEntity.MyOrderStatusBean bean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();

    }

    private void init() {
        mContext = this;
        ViewUtils.inject(this);
        Toolbar toolbar = Toolbar.create(this);
        toolbar.back();
        // The starting Intent must carry a MyOrderStatusBean under "data", because the title is
        // read from it on the next line.
        bean = (MyOrderStatusEntity.MyOrderStatusBean) getIntent().getSerializableExtra("data");
        toolbar.setTitle(bean.getPurchaseId());
    }
}
