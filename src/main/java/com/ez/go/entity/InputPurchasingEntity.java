/*
 * Plain holder for a bid submission on a purchase: purchase id, goods quotes, total, revenue and
 * bidder phone, all Strings stored and returned unchanged. Unlike the other entities here it
 * extends nothing and has no nested type or serialization id.
 */
package com.ez.go.entity;

public class InputPurchasingEntity {
	
	private String purchaseId;			//购物id
	/**
	 * A single String; any per-item structure inside it is up to whoever builds or reads it.
	 */
	private String goodsQuotes;			//商品报价
	private String sumMoney;			//总金额
	private String revenueMoney;		//收益	
	private String biderPhone;			//申标人电话
	
	public String getPurchaseId() {
		return purchaseId;
	}
	public void setPurchaseId(String purchaseId) {
		this.purchaseId = purchaseId;
	}
	public String getGoodsQuotes() {
		return goodsQuotes;
	}
	public void setGoodsQuotes(String goodsQuotes) {
		this.goodsQuotes = goodsQuotes;
	}
	public String getSumMoney() {
		return sumMoney;
	}
	public void setSumMoney(String sumMoney) {
		this.sumMoney = sumMoney;
	}
	public String getRevenueMoney() {
		return revenueMoney;
	}
	public void setRevenueMoney(String revenueMoney) {
		this.revenueMoney = revenueMoney;
	}
	public String getBiderPhone() {
		return biderPhone;
	}
	public void setBiderPhone(String biderPhone) {
		this.biderPhone = biderPhone;
	}
	
	
}
