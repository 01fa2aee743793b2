/*
 * Base activity for every screen, giving a shared context field, a network check and a no-op click
 * handler that subclasses override.
 */
package com.ez.go.app;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ez.go.utils.NetUtils;

/**
 * 所有界面的基类
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses and their anonymous callbacks use mContext where they need a Context.
        mContext = this;
    }

    /**
     * Empty by default, so any subclass can register the activity as a click listener and override
     * only what it needs.
     */
    @Override
    public void onClick(View v) {
    }

    /** 判断是否有网络 */
    protected boolean checkNetwork() {
        return NetUtils.checkNetwork(this);
    }
}
