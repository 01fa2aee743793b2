/*
 * Serializable holder for Alipay configuration strings: RSA key fields, a partner id, a notify URL
 * and a seller account. Each is set and read through a plain getter and setter with no validation.
 */
package com.ez.go.entity;

import java.io.Serializable;

/**
 * 支付宝配置信息
 */
public class AliInfoBean implements Serializable {

	/**
	 * A fixed id keeps earlier serialized forms loadable after compatible changes.
	 */
	private static final long serialVersionUID = 1603982678716491639L;

	private String rsaPuclic;
	private String rsaPrivate;
	private String partnerId;
	private String notifyUrl;
	private String sellerAccount;

	public String getRsaPuclic() {
		return rsaPuclic;
	}

	public void setRsaPuclic(String rsaPuclic) {
		this.rsaPuclic = rsaPuclic;
	}

	/**
	 * Returns the string exactly as set; no decoding or checking happens here.
	 */
	public String getRsaPrivate() {
		return rsaPrivate;
	}

	public void setRsaPrivate(String rsaPrivate) {
		this.rsaPrivate = rsaPrivate;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public String getSellerAccount() {
		return sellerAccount;
	}

	public void setSellerAccount(String sellerAccount) {
		this.sellerAccount = sellerAccount;
	}

	
}
