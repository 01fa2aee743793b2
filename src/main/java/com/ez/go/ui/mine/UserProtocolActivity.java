/*
 * Shows the user agreement and privacy policy under a titled toolbar with a back control. Its
 * agree button opens MainActivity through UIHelper.jump, and nothing in this class records the
 * agreement.
 */
package com.ez.go.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ez.go.R;
import com.ez.go.app.BaseActivity;
import com.ez.go.ui.ezgo.MainActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.utils.UIHelper;
import com.widget.Toolbar;

@ContentView(R.layout.layout_protocol)
public class UserProtocolActivity extends BaseActivity {
    @ViewInject(R.id.agree_pro_btn)
    TextView agree_pro_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    private void init() {
        mContext = this;
        ViewUtils.inject(this);
        Toolbar toolbar = Toolbar.create(this);
        toolbar.setTitle("用户协议及隐私政策");
        toolbar.back();

        // The toolbar's back control leaves without opening MainActivity, so only this button
        // moves the user on.
        agree_pro_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.jump(mContext, MainActivity.class);
            }
        });
    }
}
