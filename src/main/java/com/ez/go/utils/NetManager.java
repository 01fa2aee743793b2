/*
 * Wraps the account HTTP calls (login, registration, SMS code, password recovery and password
 * change) on top of FinalHttp. Each call hashes any password with MD5, checks connectivity and
 * returns early with a network-error toast, builds form parameters and posts them to a Constant
 * URL. The callbacks show the shared DialogManager dialog in onStart and dismiss it on success or
 * failure, then parse the body with Gson and compare its status with SUCCESS. Login and
 * registration store the token, alias and user id in AssShPref, and the SMS and password-change
 * calls read that token back.
 */
package com.ez.go.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ez.go.app.AssShPref;
import com.ez.go.entity.BaseBean;
import com.ez.go.entity.LoginEntity;
import com.ez.go.ui.ezgo.MainActivity;
import com.ez.go.ui.mine.UserProtocolActivity;
import com.google.gson.Gson;
import com.utils.UIHelper;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * @Description: 请求接口封装
 */
public class NetManager {

	/** 验证码-注册 */
	public static final String SMS_REGISTER = "1";

	/** 验证码-找回密码 */
	public static final String SMS_PWD_FIND = "2";

	/** 验证码-修改密码 */
	public static final String SMS_PWD_RESET = "3";

	/** 验证码-绑定银行卡 */
	public static final String SMS_CREDICAR = "4";

	/** 验证码-绑定支付宝 */
	public static final String SMS_ALIPAY = "5";

	/** 验证码-提现 */
	public static final String SMS_CASHING = "6";

	/** 接口请求结果 */
	public static final String SUCCESS = "100";
	public static final String FAILURE = "0";

	/**
	 * 用户登录
	 * @param c
	 * @param loginName
	 * @param loginPwd
	 */
	public static void login(final Context c, String loginName, String loginPwd) {

		// The hash is computed before the connectivity check, so only the MD5 value is ever put
		// into the request parameters.
		String md5Pwd = SecureUtils.getMD5(loginPwd);

		// When offline, no request is made and no dialog is shown; the caller gets no other
		// signal.
		if (!NetUtils.checkNetwork(c)) {
			CustomToast.netError(c);
			return;
		}

		FinalHttp http = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("mobileType", "12");
		params.put("loginName", loginName);
		params.put("loginPwd", md5Pwd);
		http.post(Constant.LOGIN, params, new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				// Every path that follows, whether success, parse error or network failure,
				// dismisses this dialog.
				DialogManager.showDialog(c, "登录中，请稍后");
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					// Dismissing first means a parse exception below still closes the dialog.
					DialogManager.dismiss();

					// Using SUCCESS.equals rather than getStatus().equals means a body without a
					// status goes to the else branch instead of throwing.
					LoginEntity b = new Gson().fromJson(t, LoginEntity.class);
					if (SUCCESS.equals(b.getStatus())) {
						// A success response with no data object makes bean null and throws here,
						// which lands in the catch with the generic "登录失败" toast.
						LoginEntity.LoginBean bean = b.getData();
						// Later calls such as getPhoneCode and resetPwd read this token back
						// through AssShPref.getToken.
						AssShPref.putToken(c, bean.getToken());
						AssShPref.putAlisa(c, bean.getAlias());
						AssShPref.putUserId(c, bean.getUserId());

						// 登录成功
						UIHelper.jump(c, MainActivity.class);
						((Activity) c).finish();
					} else {
						// The server's message is shown when present; otherwise a fixed
						// wrong-account-or-password text is used.
						if (!TextUtils.isEmpty(b.getMsg())) {
							CustomToast.makeToast(c, b.getMsg());
						} else {
							CustomToast.makeToast(c, "登录账号或密码错误");
						}
					}
				} catch (Exception e) {
					// This also catches the cast of c to Activity, so c must be an Activity for a
					// successful login to navigate.
					CustomToast.makeToast(c, "登录失败");
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// A transport failure only closes the dialog; no toast is shown.
				DialogManager.dismiss();
			}
		});
	}

	/**
	 * 会员注册
	 * @param c
	 * @param loginName
	 * @param loginPwd
	 */
	public static void register(final Context c,
								String loginName,
								String loginPwd,
								String phoneNumber,
								String verCode,
								String inviteCode) {

		String deviceType = DeviceUtils.getDeviceType(c);

		String md5Pwd = SecureUtils.getMD5(loginPwd);

		if (!NetUtils.checkNetwork(c)) {
			CustomToast.netError(c);
			return;
		}

		FinalHttp http = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("mobileType", "12");
		params.put("loginName", loginName);
		params.put("loginPwd", md5Pwd);
		params.put("deviceType", deviceType);
		params.put("verCode", verCode);//string	短信验证码
		params.put("phoneNumber", phoneNumber);//string	手机号码
		// A null or empty invite code is left out of the request entirely.
		if (!TextUtils.isEmpty(inviteCode)) {
			params.put("inviteCode", inviteCode);//string	否	推荐码
		}
		http.post(Constant.REGISTER, params, new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				DialogManager.showDialog(c, "登录中，请稍后");
			}

			@Override
			public void onSuccess(final String t) {
				super.onSuccess(t);
				// The dialog closes at once, while parsing and navigation are run 1000 ms later on
				// HandHelper's handler, capturing the final t and c.
				DialogManager.dismiss();


				HandHelper.getHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// The delayed body needs its own try, since exceptions in the Runnable
						// happen after onSuccess has returned.
						try {
							LoginEntity b = new Gson().fromJson(t, LoginEntity.class);
							if (SUCCESS.equals(b.getStatus())) {
								LoginEntity.LoginBean bean = b.getData();
								AssShPref.putToken(c, bean.getToken());
								AssShPref.putAlisa(c, bean.getAlias());
								AssShPref.putUserId(c, bean.getUserId());

								// 注册成功
								UIHelper.jump(c, UserProtocolActivity.class);
								((Activity) c).finish();
							} else {
								// Unlike login, a failed status always shows the fixed "注册失败" text
								// and ignores the server message.
								CustomToast.makeToast(c, "注册失败");
							}
						} catch (Exception e) {
							CustomToast.makeToast(c, "注册失败");
							e.printStackTrace();
						}
					}
				}, 1000);
				
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DialogManager.dismiss();
			}
		});
	}

	/**
	 * 获取短信验证码
	 * @param c
	 * @param phoneNumber 电话号码
	 * @param verifyType  SMS_REGISTER 注册码 SMS_PWD_FIND 找回密码 SMS_PWD_RESET 修改密码 SMS_CREDICAR 绑定银行卡 SMS_ALIPAY 绑定支付宝 SMS_CASHING 提现
	 * @param result
	 */
	public static void getPhoneCode(final Context c,
									String phoneNumber,
									String verifyType,
									final BaseResult<Boolean> result) {

		// The offline path still reports false through result, so the caller can reset its UI;
		// BaseResult.onStart is not called here.
		if (!NetUtils.checkNetwork(c)) {
			CustomToast.netError(c);
			result.onResult(false);
			return;
		}

		FinalHttp http = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("type", verifyType);
		// The phone number is optional; when empty, only the type and possibly the token are sent.
		if (!TextUtils.isEmpty(phoneNumber)) {
			params.put("phoneNumber", phoneNumber);
		}
		// verifyType must be non-null because equals is called on it. Types "3" to "6" add the
		// stored token, so SMS_CASHING "6" sends it while SMS_REGISTER "1" and SMS_PWD_FIND "2" do
		// not.
		if (verifyType.equals(SMS_PWD_RESET) ||
				verifyType.equals(SMS_CREDICAR) ||
				verifyType.equals(SMS_ALIPAY) ||
				verifyType.equals(SMS_CASHING)) {
			params.put("token", AssShPref.getToken(c));
		}

		http.post(Constant.VERIFY_CODE, params, new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				DialogManager.showDialog(c);
			}

			@Override
			public void onSuccess(String t) {
				
				DialogManager.dismiss();
				try {
					BaseBean b = new Gson().fromJson(t, BaseBean.class);
					// Each outcome calls result.onResult once: true only for status "100", false
					// for any other status, a parse error or a network failure.
					if (SUCCESS.equals(b.getStatus())) {
						// 发送成功
						result.onResult(true);
					} else {
						result.onResult(false);
						if (!TextUtils.isEmpty(b.getMsg())) {
							CustomToast.makeToast(c, b.getMsg());
						} else {
							CustomToast.makeToast(c, "短信验证码获取失败，请重新获取");
						}
					}
				} catch (Exception e) {
					result.onResult(false);
					CustomToast.makeToast(c, "短信验证码获取失败，请重新获取");
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DialogManager.dismiss();
				result.onResult(false);
				CustomToast.makeToast(c, "短信验证码获取失败，请重新获取");
			}
		});
	}

	/**
	 * 找回密码
	 * @param c
	 * @param loginPwd
	 * @param phoneNumber
	 * @param verCode
	 */
	public static void findPwd(final Context c,
							   String loginPwd,
							   String phoneNumber,
							   String verCode) {

		String md5Pwd = SecureUtils.getMD5(loginPwd);

		if (!NetUtils.checkNetwork(c)) {
			CustomToast.netError(c);
			return;
		}
		FinalHttp http = new FinalHttp();
		AjaxParams params = new AjaxParams();
		// Recovery identifies the account by phone number and SMS code, with no token.
		params.put("newPwd", md5Pwd);
		params.put("phoneNumber", phoneNumber);
		params.put("verCode", verCode);
		http.post(Constant.FIND_PWD, params, new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				DialogManager.showDialog(c);
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				DialogManager.dismiss();
				try {
					BaseBean b = new Gson().fromJson(t, BaseBean.class);
					if (SUCCESS.equals(b.getStatus())) {
						// On success the current screen is closed through UIHelper.finish.
						UIHelper.finish(c);
					} else if (!TextUtils.isEmpty(b.getMsg())) {
						CustomToast.makeToast(c, b.getMsg());
					} else {
						CustomToast.makeToast(c, "操作失败");
					}
				} catch (Exception e) {
					CustomToast.makeToast(c, "操作失败");
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DialogManager.dismiss();
			}
		});
	}

	/**
	 * 修改密码
	 * @param c
	 * @param loginPwd
	 * @param oldPwd
	 * @param verCode
	 */
	public static void resetPwd(final Context c,
								String loginPwd,
								String oldPwd,
								String verCode) {

		String md5Pwd = SecureUtils.getMD5(loginPwd);
		// Both the old and new passwords are hashed, so the server receives only MD5 values.
		String Oldmd5Pwd = SecureUtils.getMD5(oldPwd);
		if (!NetUtils.checkNetwork(c)) {
			CustomToast.netError(c);
			return;
		}
		FinalHttp http = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("newPwd", md5Pwd);
		params.put("oldPwd", Oldmd5Pwd);
		// This token is the one stored by login or register; c must also be an Activity for the
		// delayed finish below.
		params.put("token", AssShPref.getToken(c));
		params.put("verCode", verCode);
		http.post(Constant.RESET_PWD, params, new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				DialogManager.showDialog(c);
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				DialogManager.dismiss();
				try {
					BaseBean b = new Gson().fromJson(t, BaseBean.class);
					if (SUCCESS.equals(b.getStatus())) {
						// 修改成功
						CustomToast.makeToast(c, "密码修改成功");
						// The activity is finished 1000 ms after the success toast is shown.
						HandHelper.getHandler().postDelayed(new Runnable() {
							@Override
							public void run() {
								UIHelper.finish((Activity) c);
							}
						}, 1000);
					} else {
						if (!TextUtils.isEmpty(b.getMsg())) {
							CustomToast.makeToast(c, b.getMsg());
						} else {
							CustomToast.makeToast(c, "操作失败");
						}
					}
				} catch (Exception e) {
					// A parse error here is only logged; no toast is shown.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DialogManager.dismiss();
			}
		});
	}

	/**
	 * A caller-supplied callback; getPhoneCode only ever invokes onResult, passing true or false.
	 */
	public interface BaseResult<T> {
		void onStart();

		void onResult(T result);
	}

}
