package com.ez.go.alipay;

public class PayUtils {
	public static String getOrderInfo(String subject, String body, String price,String orderCode,String PARTNER,String SELLER,String NOTIFY_URL) {
		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + PARTNER + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&";
		orderInfo += "seller_id=" + "\"" + SELLER + "\"";

		// 商户网站唯一订单号
		orderInfo += "&";
		orderInfo += "out_trade_no=" + "\"" + orderCode + "\"";

		// 商品名称
		orderInfo += "&";
		orderInfo += "subject=" + "\"" + subject + "\"";

		// 商品详情
		orderInfo += "&";
		orderInfo += "body=" + "\"" + body + "\"";

		// 商品金额
		orderInfo += "&";
		orderInfo += "total_fee=" + "\"" + price + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&";
		orderInfo += "notify_url=" + "\"" + NOTIFY_URL + "\"";

		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";
		
		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";
		return orderInfo;
	}

	/**
	 * get the sign type we use. 获取签名方式
	 */
	public static String getSignType() {
		return "sign_type=\"RSA\"";
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	public static String sign(String content,String RSA_PRIVATE) {
		return Rsa.sign(content, RSA_PRIVATE);
	}
}
