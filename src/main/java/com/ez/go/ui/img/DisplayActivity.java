/*
 * Shows a swipeable gallery of the image strings passed in the launching intent's "imgs" extra,
 * one ImageFrament page per string, inside a ViewPager backed by CosmoPagerAdapter. An optional
 * "position" extra chooses the opening page. A current/total counter beside the pager follows page
 * changes. With no images the screen closes at once with a toast, and the close control finishes
 * the activity through UIHelper.
 */
package com.ez.go.ui.img;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ez.go.R;
import com.ez.go.adapter.CosmoPagerAdapter;
import com.ez.go.app.BaseActivity;
import com.ez.go.utils.CustomToast;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.layout_display)
public class DisplayActivity extends BaseActivity {
    @ViewInject(R.id.changeView)
    ViewPager pager;
    @ViewInject(R.id.close_ui)
    TextView close_ui;
    @ViewInject(R.id.crt_index)
    TextView crt_index;
    @ViewInject(R.id.total_index)
    TextView total_index;


    private List<Fragment> fragmentsList;
    private ArrayList<String> imgs;
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields marked with ViewInject stay null until this call, so every use of pager and the
        // labels must come after it.
        ViewUtils.inject(this);
        mContext = this;

        if (getIntent() != null) {
            imgs = (ArrayList<String>) getIntent().getSerializableExtra("imgs");
            // -1 means no start page was passed. The pager then opens on the first page, and the
            // page number stays blank until the user swipes.
            position = getIntent().getIntExtra("position", -1);


            // A missing or empty list leaves nothing to page through, so the activity ends before
            // any pager setup runs.
            if (imgs == null || imgs.size() == 0) {
                finish();
                CustomToast.makeToast(mContext, "图片链接不存在或已删除");
                return;
            }

            fragmentsList = new ArrayList<Fragment>();
            for (int i = 0; i < imgs.size(); i++) {
                ImageFrament f = ImageFrament.newInstance(imgs.get(i));
                fragmentsList.add(f);
            }
            CosmoPagerAdapter adapter = new CosmoPagerAdapter(getSupportFragmentManager());
            adapter.setContext(mContext).setT(fragmentsList);
            pager.setAdapter(adapter);


            // The counter is split over two labels: total_index holds "/N" and crt_index holds the
            // 1-based current page. For example, 5 images opened at position 2 read "3" and "/5".
            total_index.setText(String.format("/%d", imgs.size()));
            if (position >= 0) {
                pager.setCurrentItem(position);
                crt_index.setText(String.valueOf(position + 1));
            }

            // This listener is registered after setCurrentItem, so the jump to the start page
            // never reaches onPageSelected. That is why the label is set by hand just above.
            pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {

                }

                @Override
                public void onPageSelected(int i) {
                    crt_index.setText(String.valueOf(i + 1));
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }

        close_ui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.finish(DisplayActivity.this);
            }
        });

    }
}
