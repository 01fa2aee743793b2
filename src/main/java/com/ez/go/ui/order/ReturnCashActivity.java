/*
 * Return screen for one order. It shows the buyer's id, phone, order time and avatar, taken from a
 * MsgBean when the "msg" extra is true and from an OrderDetailBean otherwise. The complete button
 * depends on the checked radio. For a refund it posts RETURN with flowStatus "1" and the typed
 * reason; on success it closes MyPurchasingOrderDetailActivity's instance and this screen and sets
 * "auto_refresh" in AssApp.cache. For an exchange it returns RESULT_OK to the caller without a
 * request. Choosing the exchange radio hides the reason input.
 */
package com.ez.go.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ez.go.R;
import com.ez.go.app.AssApp;
import com.ez.go.app.AssShPref;
import com.ez.go.app.BaseActivity;
import com.ez.go.entity.BaseBean;
import com.ez.go.entity.MsgBean;
import com.ez.go.entity.OrderDetailEntity;
import com.ez.go.utils.Constant;
import com.ez.go.utils.CustomToast;
import com.ez.go.utils.DialogManager;
import com.ez.go.utils.DisplayManager;
import com.ez.go.utils.NetManager;
import com.ez.go.utils.Utils;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.widget.CircleImageView;
import com.widget.Toolbar;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

@ContentView(R.layout.layout_return_cash)
public class ReturnCashActivity extends BaseActivity {
	@ViewInject(R.id.complete_reback)
	TextView complete_reback;
	@ViewInject(R.id.seller_id)
	TextView seller_id;
	@ViewInject(R.id.contact_and_time)
	TextView contact_and_time;
	@ViewInject(R.id.img)
	CircleImageView img;

	@ViewInject(R.id.reason_input)
	RelativeLayout reason_input;

	@ViewInject(R.id.type_piao)
	RadioGroup type_piao;
	/**
	 * The refund choice is bound to the view id type_firm_piao.
	 */
	@ViewInject(R.id.type_firm_piao)
	RadioButton reback_money;
	/**
	 * The exchange choice is bound to the view id type_person_piao.
	 */
	@ViewInject(R.id.type_person_piao)
	RadioButton change_goods;
	@ViewInject(R.id.reback_reason)
	EditText reback_reason;
	/**
	 * Selects which source holds the order: bean when true, result when false. Only that one is
	 * set by init, and both request methods read the purchase id from the same choice.
	 */
	boolean msg;
	MsgBean bean;
	OrderDetailEntity.OrderDetailBean result;
	private int REBACK_CODE = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		mContext = this;
		ViewUtils.inject(this);
		Toolbar toolbar = Toolbar.create(this);
		toolbar.setTitle("");
		toolbar.back();
		// A missing extra means false, so the "data" extra must then be an OrderDetailBean.
		msg = getIntent().getBooleanExtra("msg", false);
		if (msg) {
			bean = (MsgBean) getIntent().getSerializableExtra("data");
			seller_id.setText("买家ID:" + bean.getBuyerId());
			contact_and_time.setText("联系电话：" + bean.getBuyerPhone()
					+ "\n订单时间：" + bean.getIntime());
			DisplayManager.loadImg(img,
					bean.getBuyerHeadUrl(),
					R.drawable.default_user);
		} else {
			result = (OrderDetailEntity.OrderDetailBean) getIntent().getSerializableExtra(
					"data");
			seller_id.setText("买家ID:" + result.getBiderId());
			contact_and_time.setText("联系电话：" + result.getBiderPhone()
					+ "\n订单时间：" + result.getCreateTime());
			DisplayManager.loadImg(img,
					result.getBuyerHeadUrl(),
					R.drawable.default_user);
		}


		complete_reback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String reason = Utils.getText(reback_reason);
				// If neither radio is checked, the click does nothing.
				if (reback_money.isChecked()) {
					REBACK_CODE = 0;
					rebackOperate("1", reason);
				} else if (change_goods.isChecked()) {
					Intent i = new Intent();
					// The intent carries no extras, so the caller learns only that an exchange was
					// chosen.
					setResult(RESULT_OK, i);
					finish();
				}
			}
		});
		type_piao.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than the exchange button shows the reason input again.
				if (change_goods.getId() == checkedId) {
					reason_input.setVisibility(View.GONE);
				} else {
					reason_input.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * 完成或延迟完成订单
	 * 
	 * @param acp
	 *            true 完成 false 延迟完成
	 */
	private void accepteAndDelay(final boolean acp) {
		if (checkNetwork()) {
			FinalHttp http = new FinalHttp();
			AjaxParams params = new AjaxParams();
			params.put("token", AssShPref.getToken(mContext));
			if (msg) {
				params.put("purchaseId", bean.getPurchaseId());
			} else {
				params.put("purchaseId", result.getPurchaseId());
			}
			// acp picks the endpoint: COMPLETE when true, COMPLETE_DELAY when false. The token and
			// purchase id are the same for both.
			String requestUri;
			if (acp) {
				requestUri = Constant.COMPLETE;
			} else {
				requestUri = Constant.COMPLETE_DELAY;
			}

			http.post(requestUri, params, new AjaxCallBack<String>() {

				@Override
				public void onStart() {
					super.onStart();
					DialogManager.showDialog(mContext);
				}

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					DialogManager.dismiss();
					try {
						BaseBean result = new Gson().fromJson(t,
								BaseBean.class);
						if (NetManager.SUCCESS.equals(result.getStatus())) {
							CustomToast.makeToast(mContext, "操作成功");
							// Sets the auto_refresh cache flag before finishing, the same flag
							// rebackOperate sets on success.
							AssApp.cache.put("auto_refresh", true);
							finish();
						} else {
							// Shows the server's message when it has one, otherwise a generic
							// failure toast.
							if (TextUtils.isEmpty(result.getMsg())) {
								CustomToast.makeToast(mContext, "操作失败");
							} else {
								CustomToast.makeToast(mContext, result.getMsg());
							}

						}

					} catch (Exception e) {
						// The dialog was already dismissed above, so a parse error only logs and
						// the screen stays open.
						e.printStackTrace();
					}

				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					DialogManager.dismiss();
					CustomToast.makeToast(mContext, "操作失败");
				}
			});
		} else {
			CustomToast.netError(mContext);
		}
	}

	private void rebackOperate(String flowStatus, final String reason) {
		if (checkNetwork()) {
			FinalHttp http = new FinalHttp();
			AjaxParams params = new AjaxParams();
			params.put("token", AssShPref.getToken(mContext));
			if (msg) {
				params.put("purchaseId", bean.getPurchaseId());
			} else {
				params.put("purchaseId", result.getPurchaseId());
			}
			// An empty reason is left out, so the request then has no reason parameter at all.
			if (!TextUtils.isEmpty(reason))
				params.put("reason", reason);
			params.put("flowStatus", flowStatus);

			http.post(Constant.RETURN, params, new AjaxCallBack<String>() {

				@Override
				public void onStart() {
					super.onStart();
					DialogManager.showDialog(mContext);
				}

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					DialogManager.dismiss();
					try {
						BaseBean result = new Gson().fromJson(t,
								BaseBean.class);
						if (NetManager.SUCCESS.equals(result.getStatus())) {
							CustomToast.makeToast(mContext, "操作成功");
							// Also closes the order detail screen through its static instance, so
							// after a successful return neither screen stays open; the null check
							// covers the case where that screen is already gone.
							if (MyPurchasingOrderDetailActivity.instance != null) {
								MyPurchasingOrderDetailActivity.instance
										.finish();
							}
							AssApp.cache.put("auto_refresh", true);
							finish();
						} else {
							if (TextUtils.isEmpty(result.getMsg())) {
								CustomToast.makeToast(mContext, "操作失败");
							} else {
								CustomToast.makeToast(mContext,
										result.getMsg());
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					// The dialog is dismissed before the toast, as in every other failure path
					// here.
					DialogManager.dismiss();
					CustomToast.makeToast(mContext, "操作失败");
				}
			});
		} else {
			CustomToast.netError(mContext);
		}
	}
}
