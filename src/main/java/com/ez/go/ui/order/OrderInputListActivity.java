/*
 * Shows the entries listed under one purchase order and lets the user delete that order. The order
 * comes in as the "data" intent extra. Every onResume posts the token and purchase id to
 * ORDER_INPUT_LIST. A successful reply fills the list through a new InputAdapter, and tapping a
 * row opens InputDetailActivity with that row. The toolbar's right button posts the same id to
 * DELETE_PURCHASING and closes the screen 500 ms after a successful reply.
 */
package com.ez.go.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.ez.go.R;
import com.ez.go.adapter.InputAdapter;
import com.ez.go.app.AssShPref;
import com.ez.go.app.BaseActivity;
import com.ez.go.entity.BaseBean;
import com.ez.go.entity.InputListEntity;
import com.ez.go.entity.MyPurchasingEntity;
import com.ez.go.utils.Constant;
import com.ez.go.utils.CustomToast;
import com.ez.go.utils.DialogManager;
import com.ez.go.utils.HandHelper;
import com.ez.go.utils.NetManager;
import com.ez.go.utils.NetUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.utils.UIHelper;
import com.widget.LoadMoreListView;
import com.widget.LoadView;
import com.widget.Toolbar;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

@ContentView(R.layout.layout_input_list)
public class OrderInputListActivity extends BaseActivity {

	@ViewInject(R.id.order_list)
	LoadMoreListView order_list;
	private LoadView loadView;
	/**
	 * When true, the request's onStart leaves the loading overlay hidden; at its default of false
	 * every load shows the overlay.
	 */
	private boolean refresh;
	/**
	 * Rows from the last successful reply; the item click listener indexes into this list by
	 * position, so it must match what the adapter shows.
	 */
	List<InputListEntity.InputListBean> resultData;
	/**
	 * Precondition: the "data" extra must hold a MyPurchasingBean, because init reads its purchase
	 * id at once for the title.
	 */
	MyPurchasingEntity.MyPurchasingBean data;
	/**
	 * Points at the most recently created instance; init overwrites it each time and onDestroy
	 * clears it.
	 */
	public static OrderInputListActivity obj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		mContext = this;
		obj = this;
		ViewUtils.inject(this);
		loadView = LoadView.create(this);
		Toolbar toolbar = Toolbar.create(this);

		data = (MyPurchasingEntity.MyPurchasingBean) getIntent().getSerializableExtra("data");

		toolbar.setTitle("订单号：" + data.getPurchaseId());
		toolbar.setRight("删除");
		toolbar.back();
		toolbar.forword(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty purchase id gives only a toast, so no delete request is sent without an
				// id.
				if (TextUtils.isEmpty(data.getPurchaseId())) {
					CustomToast.makeToast(mContext, "该订单不存在或已删除");
				} else {
					deletePurchasing();
				}

			}
		});
		// Retrying from the error view reruns the same request with the same token and id.
		loadView.setReloadListener(new LoadView.ReloadListener() {

			@Override
			public void reload() {
				load();

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading from onResume rather than onCreate refreshes the list each time the screen comes
		// back, for example after returning from the detail screen.
		load();
	}

	@Override
	protected void onDestroy() {
		// Clears the static only if it still points here, so destroying an older instance does not
		// drop a newer one's reference.
		if (obj == this) {
			obj = null;
		}
		super.onDestroy();
	}

	private void load() {
		// Offline: only a toast is shown, and the loading view keeps whatever state it had.
		if (NetUtils.checkNetwork(mContext)) {
			FinalHttp http = new FinalHttp();
			AjaxParams params = new AjaxParams();
			params.put("token", AssShPref.getToken(mContext));
			params.put("purchaseId", data.getPurchaseId());
			http.post(Constant.ORDER_INPUT_LIST, params,
					new AjaxCallBack<String>() {
						@Override
						public void onSuccess(String s) {
							super.onSuccess(s);
							// The overlay is dismissed before parsing, so the empty and error
							// states set below can replace it.
							loadView.onloadFinish();
							try {
								InputListEntity result = new Gson().fromJson(s,
										InputListEntity.class);
								// A reply whose status is not SUCCESS changes nothing else on
								// screen.
								if (NetManager.SUCCESS.equals(result
										.getStatus())) {

									resultData = result.getData();

									// A null or zero-length list shows the empty-state message
									// instead of an adapter.
									if (resultData != null
											&& resultData.size() > 0) {
										// A new adapter is built for each reply instead of
										// updating the previous one.
										InputAdapter adapter = new InputAdapter();
										adapter.setContext(mContext).setT(
												resultData);
										order_list.setAdapter(adapter);
										order_list.onLoadMoreComplete();
										order_list
												.setOnItemClickListener(new AdapterView.OnItemClickListener() {
													@Override
													public void onItemClick(
															AdapterView<?> parent,
															View view,
															int position,
															long id) {
														try {
															Intent intent = new Intent(
																	mContext,
																	InputDetailActivity.class);
															// Copies the order's purchase id onto the tapped row
															// before passing it, so the detail screen gets the
															// id together with the row.
															resultData.get(
																	position)
																	.setPurchaseId(
																			data.getPurchaseId());
															intent.putExtra(
																	"data",
																	resultData
																			.get(position));
															UIHelper.jump(
																	mContext,
																	intent);
														} catch (Exception e) {
														}
													}
												});

									} else {
										loadView.onNoDate("暂无相关投标订单");
									}
								}
							} catch (Exception e) {
								// Any exception while parsing or binding shows the error view,
								// whose reload listener calls load again.
								loadView.onError();
								e.printStackTrace();
							}
						};

						@Override
						public void onStart() {
							super.onStart();
							if (!refresh) {
								loadView.onLoad();
							}

						};

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							loadView.onError();
						};
					});
		} else {
			CustomToast.netError(mContext);
		}

	}

	/**
	 * Unlike load, this sends the request without checking the network first; the progress dialog
	 * opened in onStart is closed by both the success and the failure handler.
	 */
	void deletePurchasing() {
		FinalHttp http = new FinalHttp();
		AjaxParams ajaxParams = new AjaxParams();

		ajaxParams.put("token", AssShPref.getToken(mContext));
		ajaxParams.put("purchaseId", data.getPurchaseId());
		http.post(Constant.DELETE_PURCHASING, ajaxParams,
				new AjaxCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						DialogManager.showDialog(mContext, "删除中，请稍后");
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);

						DialogManager.dismiss();
						try {
							BaseBean result = new Gson().fromJson(t,
									BaseBean.class);
							if (NetManager.SUCCESS
									.equals(result.getStatus())) {
								CustomToast.makeToast(mContext, "订单删除成功");
								// Finishing is posted 500 ms after the success toast rather than
								// done at once.
								HandHelper.getHandler().postDelayed(
										new Runnable() {

											@Override
											public void run() {
												finish();
											}
										}, 500);

							} else {
								// A reply that parses but is not SUCCESS gets the same failure
								// toast as a parse error or a network failure.
								CustomToast.makeToast(mContext, "采购单删除失败");
							}
						} catch (Exception e) {
							CustomToast.makeToast(mContext, "采购单删除失败");
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						CustomToast.makeToast(mContext, "采购单删除失败");
						DialogManager.dismiss();
					}

				});
	}

}
