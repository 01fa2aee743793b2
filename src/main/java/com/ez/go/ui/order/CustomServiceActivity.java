/*
 * Shows a customer-service notice from a serialized MsgBean in the "data" extra. The notice title,
 * seller phone with purchase id, seller avatar and time go into the injected views, and the
 * layout's customPanel is hidden. The order-detail view opens MyPurchasingOrderDetailActivity by
 * purchase id, the same hand-off BidMsgActivity uses.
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

@ContentView(R.layout.layout_custom_service)
public class CustomServiceActivity extends BaseActivity {
    @ViewInject(R.id.img)
    CircleImageView img;
    @ViewInject(R.id.time)
    TextView time;
    @ViewInject(R.id.seller_id)
    TextView seller_id;
    @ViewInject(R.id.contact_and_time)
    TextView contact_and_time;

    MsgBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        mContext = this;
        // Injection must run before any annotated view is read, because until then those fields
        // are null.
        ViewUtils.inject(this);

        Toolbar toolbar = Toolbar.create(this);
        toolbar.setTitle("消息详情");
        toolbar.back();

        bean = (MsgBean) getIntent().getSerializableExtra("data");
        seller_id.setText(bean.getNoticeTitle());
        // Puts two lines in one TextView: the seller phone, a newline, then the purchase id.
        contact_and_time.setText("卖家电话：" + bean.getSellerPhone() + "\n订单编号：" + bean.getPurchaseId());
        DisplayManager.loadImg(img, bean.getSellerHeadUrl(), R.drawable.default_user);
        time.setText(bean.getIntime());

        // GONE takes customPanel out of the layout entirely, so it leaves no empty space in this
        // screen.
        findViewById(R.id.customPanel).setVisibility(View.GONE);

        findViewById(R.id.order_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, MyPurchasingOrderDetailActivity.class);
                intent.putExtra("purchaseId", bean.getPurchaseId());
                intent.putExtra("justId", true);
                UIHelper.jump(mContext, intent);
            }
        });
    }
}
