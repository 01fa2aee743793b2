/*
 * One row of the home page purchase order list: id, name, publisher name and picture, city and
 * publish time.
 */
package com.ez.go.entity;

import java.io.Serializable;

/**
 * 首页采购单
 */
public class PurchasingOrderBean implements Serializable {

	private static final long serialVersionUID = 2802049048335022448L;
	private String purchaseId;
	private String purchaseName;
	private String publicerName;
	/**
	 * publickerPic is spelled differently from publicerName. The field name is the JSON key, so
	 * the spelling must stay as is.
	 */
	private String publickerPic;
	private String buyCity;
	private String publishTime;

	public String getPurchaseId() {
		return purchaseId;
	}

	public String getPurchaseName() {
		return purchaseName;
	}

	public String getPublicerName() {
		return publicerName;
	}

	public String getPublickerPic() {
		return publickerPic;
	}

	public String getBuyCity() {
		return buyCity;
	}

	public String getPublishTime() {
		return publishTime;
	}
}
