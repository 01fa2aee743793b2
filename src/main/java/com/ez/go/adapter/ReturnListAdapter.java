/*
 * Fills a freshly inflated row for each return request in the list with the publisher avatar,
 * title, time, seller phone, order number and a status label, and opens the order detail screen by
 * purchase id on tap. Layout ids named for purchase rows are reused for return fields here, such
 * as the title in id_or_num and the phone in purchasing_name.
 */
package com.ez.go.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ez.go.R;
import com.ez.go.entity.ReturnEntity;
import com.ez.go.ui.order.MyPurchasingOrderDetailActivity;
import com.ez.go.utils.DisplayManager;
import com.utils.UIHelper;
import com.widget.CircleImageView;

import java.util.List;

/**
 * 退货列表适配器
 */
public class ReturnListAdapter extends LBaseAdapter<List<ReturnEntity.ReturnBean>> {

    @Override
    public View getView(final int position, View v, ViewGroup parent) {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_return_list_item, null);
        CircleImageView user_img = view.findViewById(R.id.user_img);
        TextView title = view.findViewById(R.id.id_or_num);
        TextView pub_time = view.findViewById(R.id.purchasing_time);
        TextView pub_phone = view.findViewById(R.id.purchasing_name);
        TextView purchasing_num = view.findViewById(R.id.purchasing_num);
        TextView status_text = view.findViewById(R.id.purchasing_status);
        TextView order_detail = view.findViewById(R.id.order_detail);

        if (getT() != null) {

            final ReturnEntity.ReturnBean entity = getT().get(position);

            // An empty avatar URL sets the default image directly instead of going through
            // DisplayManager.
            String target = entity.getPublickerPic();
            if (!TextUtils.isEmpty(target)) {
                DisplayManager.loadImg(user_img, target, R.drawable.default_user);
            } else {
                user_img.setImageResource(R.drawable.default_user);
            }

            title.setText(entity.getTitleName());
            pub_time.setText(entity.getCreateTime());
            pub_phone.setText("卖家电话：" + entity.getPublicerPhone());
            purchasing_num.setText("订单编号：" + entity.getPurchaseId());


            // A status that fails to parse stays 0 and, like any value outside 1 to 3, leaves
            // status_text with the text inflated from the layout.
            int status = 0;
            try {
                status = Integer.parseInt(getT().get(position).getStatus());
            } catch (Exception e) {
                e.printStackTrace();
            }
            switch (status) {
                case 1:
                    status_text.setText("未处理");
                    break;
                case 2:
                    status_text.setText("处理中");
                    break;
                case 3:
                    status_text.setText("已完成");
                    break;
                default:
                    break;
            }
            // Unlike the purchase list, the detail screen gets only the purchase id, a justId flag
            // set to true and the return type, all read from the list at click time.
            order_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), MyPurchasingOrderDetailActivity.class);
                    intent.putExtra("purchaseId", getT().get(position).getPurchaseId());
                    intent.putExtra("justId", true);
                    intent.putExtra("type", getT().get(position).getType());
                    UIHelper.jump(getContext(), intent);
                }
            });

        }

        return view;
    }

}
