/*
 * One message as parsed from JSON, with its type, title, content, read flag, time, linked purchase
 * id and the buyer and seller contact details. Every field is a String exactly as it arrives,
 * including isRead and intime.
 */
package com.ez.go.entity;

import java.io.Serializable;

/**
 * 消息
 */
public class MsgBean implements Serializable {

	private static final long serialVersionUID = 5630524865088492543L;
	private String id;
	private String noticeType;
	private String noticeTitle;
	private String noticeContent;
	private String isRead;
	private String intime;
	private String purchaseId;
	/**
	 * The buyer and seller fields sit side by side, and buyerOrSeller is kept as received, without
	 * being interpreted here.
	 */
	private String buyerOrSeller;
	private String buyerId;
	private String buyerPhone;
	private String buyerHeadUrl;
	private String sellerPhone;
	private String sellerHeadUrl;

	public String getId() {
		return id;
	}

	public String getNoticeType() {
		return noticeType;
	}

	public String getNoticeTitle() {
		return noticeTitle;
	}

	public String getNoticeContent() {
		return noticeContent;
	}

	public String getIsRead() {
		return isRead;
	}

	/**
	 * The only setter, so the read flag is the one field the app changes after parsing.
	 */
	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	public String getIntime() {
		return intime;
	}

	public String getPurchaseId() {
		return purchaseId;
	}

	public String getBuyerOrSeller() {
		return buyerOrSeller;
	}

	public String getBuyerId() {
		return buyerId;
	}

	public String getBuyerPhone() {
		return buyerPhone;
	}

	public String getBuyerHeadUrl() {
		return buyerHeadUrl;
	}

	public String getSellerPhone() {
		return sellerPhone;
	}

	public String getSellerHeadUrl() {
		return sellerHeadUrl;
	}
}
