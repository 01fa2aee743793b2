/*
 * Screen that pays one purchase order through the Alipay SDK. A click on generate_btn runs load,
 * which posts the stored token to Constant.GET_ALIPAY. When the reply has status "100" and data,
 * goAliPay builds and signs the order string from the intent's order and the returned settings,
 * then calls PayTask on a worker thread. That thread reports the outcome to mhandler, which shows
 * a toast and, on success, closes related order screens and this one.
 */
package com.ez.go.alipay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ez.go.R;
import com.ez.go.app.AssApp;
import com.ez.go.app.AssShPref;
import com.ez.go.app.BaseActivity;
import com.ez.go.entity.InputListEntity;
import com.ez.go.ui.order.InputDetailActivity;
import com.ez.go.ui.order.OrderInputListActivity;
import com.ez.go.ui.tab_my.AddressManageActivity;
import com.ez.go.utils.Constant;
import com.ez.go.utils.CustomToast;
import com.ez.go.utils.DialogManager;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.widget.Toolbar;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

@ContentView(R.layout.layout_select_paytype)
public class OnlinePayActivity extends BaseActivity{
	
	/**
	 * Order taken from the intent extra "data" in init; it must be non-null by the time goAliPay
	 * reads its purchase id and sum.
	 */
	InputListEntity.InputListBean data;
	
	@ViewInject(R.id.generate_btn)
	TextView generate_btn;
	
	int payType=0;
	private boolean online_buy=false;

	/**
	 * Message codes sent from the pay thread to mhandler: WAIT for status 8000, OTHER for 9000,
	 * ERROR for anything else.
	 */
	protected static final int WAIT = 120;
	protected static final int ERROR = 121;
	protected static final int OTHER = 122;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}
	
	private void init(){
		// mContext must be set first, because load and mhandler use it for toasts, the dialog and
		// the token lookup.
		mContext=this;
		ViewUtils.inject(this);
		Toolbar toolbar=Toolbar.create(this);
		toolbar.setTitle("选择付款方式");
		toolbar.back();
		data=(InputListEntity.InputListBean)getIntent().getSerializableExtra("data");
		generate_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				load();
			}
		});
	}
	
	void load(){
		if(checkNetwork()){
			FinalHttp http=new FinalHttp();
			AjaxParams params=new AjaxParams();
			params.put("token", AssShPref.getToken(mContext));
			http.post(Constant.GET_ALIPAY, params, new AjaxCallBack<String>() {
				@Override
				public void onStart() {
					super.onStart();
					DialogManager.showDialog(mContext);
				}
				
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					// The dialog is dismissed before parsing, so it closes even when fromJson
					// throws and the failure toast is shown.
					DialogManager.dismiss();
					try {
						AliInfoEntity ive=new Gson().fromJson(t, AliInfoEntity.class);
						// A status other than "100" ends with no toast at all; only a null data or
						// a parse exception shows the failure message.
						if("100".equals(ive.getStatus())){
							AliInfoEntity.AliInfoBean bean=ive.getData();
							if(bean!=null){
								goAliPay(bean);
							}else{
								CustomToast.makeToast(mContext, "支付失败");
							}
						}
					} catch (Exception e) {
						CustomToast.makeToast(mContext, "支付失败");
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					CustomToast.makeToast(mContext, "支付失败");
					DialogManager.dismiss();
				}
			});
		}else{
			CustomToast.netError(mContext);
		}
	}
	
	/**
	 * The Handler is created with the activity on the main thread, so messages sent from the pay
	 * thread are handled where toasts and finish are allowed.
	 */
	Handler mhandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WAIT:
				CustomToast.makeToast(mContext, "支付结果确认中");
				break;
			case ERROR:
				CustomToast.makeToast(mContext, "支付失败");
				break;
			case OTHER:
				CustomToast.makeToast(mContext, "支付成功");
				// One second after the success toast, this finishes OrderInputListActivity,
				// InputDetailActivity and AddressManageActivity through their static obj fields
				// when they are set. It then stores auto_refresh=true in AssApp.cache and closes
				// this screen.
				mhandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if(OrderInputListActivity.obj!=null){
							OrderInputListActivity.obj.finish();
						}
						if(InputDetailActivity.obj!=null){
							InputDetailActivity.obj.finish();
						}
						if(AddressManageActivity.obj!=null){
							AddressManageActivity.obj.finish();
						}
						AssApp.cache.put("auto_refresh", true);
						finish();
					}
				}, 1000);
				break;
			default:
				break;
			}
		}
	};

	private void goAliPay(final AliInfoEntity.AliInfoBean aliInfo) {
		String info = null;
		try {
			// The subject is a fixed label and the body is that label followed by the purchase id.
			// total_fee comes from getSumMoney, and the purchase id also serves as out_trade_no.
			String orderInfo = PayUtils.getOrderInfo("示例商城采购订单", "示例商城采购订单号"+data.getPurchaseId(), data.getSumMoney(),data.getPurchaseId(),aliInfo.getPartnerId(),aliInfo.getSellerAccount(),aliInfo.getNotifyUrl());
			String sign = PayUtils.sign(orderInfo, aliInfo.getRsaPrivate());
			// Only the raw orderInfo is signed. The signature is then URL-encoded, so the final
			// string is orderInfo + &sign="<encoded>"& + sign_type="RSA".
			sign = URLEncoder.encode(sign, "UTF-8");
			info = orderInfo + "&sign=\"" + sign + "\"&" + PayUtils.getSignType();
		} catch (UnsupportedEncodingException e) {
		}
		// The value is copied into a final local so the anonymous Runnable can read it.
		final String oi=info;
		// pay returns its result string only after the payment flow ends, so the call runs on its
		// own thread and reports back through mhandler.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(OnlinePayActivity.this);
				// 调用支付接口
				String result = alipay.pay(oi);
				Result resul = new Result(result);
				// Result parses the returned string with the server's public key, and only its
				// resultStatus decides which message is sent.
				resul.parseResult(aliInfo.getRsaPuclic());
				if (TextUtils.equals(resul.resultStatus, "9000")) {
					mhandler.sendEmptyMessage(OTHER);
				} else if (TextUtils.equals(resul.resultStatus, "8000")) {
					mhandler.sendEmptyMessage(WAIT);
				} else {
					mhandler.sendEmptyMessage(ERROR);
				}
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
}
