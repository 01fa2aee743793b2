/*
 * Shows one bid notice passed in the launching intent as a serialized MsgBean under "data". The
 * toolbar title carries its purchase id, and the seller avatar, time and notice text fill the
 * injected views. Tapping the order-detail view opens MyPurchasingOrderDetailActivity for that
 * purchase id.
 */
package com.ez.go.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ez.go.R;
import com.ez.go.app.BaseActivity;
import com.ez.go.entity.MsgBean;
import com.ez.go.utils.DisplayManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.utils.UIHelper;
import com.widget.CircleImageView;
import com.widget.Toolbar;

@ContentView(R.layout.layout_bidmsg)
public class BidMsgActivity extends BaseActivity {
    @ViewInject(R.id.user_img)
    CircleImageView user_img;
    @ViewInject(R.id.content)
    TextView content;
    @ViewInject(R.id.time)
    TextView time;

    MsgBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        mContext = this;
        // Fills the @ViewInject fields from the @ContentView layout. They stay null until this
        // runs, so it must come before every use below.
        ViewUtils.inject(this);

        // A missing "data" extra leaves bean null, and the getter calls that follow would then
        // throw a NullPointerException, so callers must always supply it.
        bean = (MsgBean) getIntent().getSerializableExtra("data");

        Toolbar toolbar = Toolbar.create(this);
        toolbar.setTitle("订单编号：" + bean.getPurchaseId());
        toolbar.back();

        DisplayManager.loadImg(user_img, bean.getSellerHeadUrl(), R.drawable.default_user);

        time.setText(bean.getIntime());
        content.setText(bean.getNoticeContent());

        findViewById(R.id.order_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, MyPurchasingOrderDetailActivity.class);
                intent.putExtra("purchaseId", bean.getPurchaseId());
                // Only the purchase id travels to the detail screen, with the justId flag set, not
                // a full order bean.
                intent.putExtra("justId", true);
                UIHelper.jump(mContext, intent);
            }
        });
    }
}
