/*
 * Screen that only runs BaseActivity's onCreate and sets no layout of its own.
 */
package com.ez.go.ui.order;

import android.os.Bundle;

import com.ez.go.app.BaseActivity;

public class OrderSuccessActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
