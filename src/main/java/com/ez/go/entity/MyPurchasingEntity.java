/*
 * Wraps a list of purchase requests, each MyPurchasingBean holding publisher id, name and picture,
 * purchase id and name, city, status, publish time, total money and two counts as Strings. The
 * accessors only store and return values, so unset fields and the list read as null, and the list
 * is shared with the caller rather than copied.
 */
package com.ez.go.entity;

import java.io.Serializable;
import java.util.List;

public class MyPurchasingEntity extends BaseBean {
	
	
	private static final long serialVersionUID = -3318766567635720665L;
	/**
	 * getData returns this same list, so edits made through the result change the entity's
	 * contents.
	 */
	private List<MyPurchasingBean> data;

	
	public List<MyPurchasingBean> getData() {
		return data;
	}


	public void setData(List<MyPurchasingBean> data) {
		this.data = data;
	}


	/**
	 * Non-static inner class, so each MyPurchasingBean needs an enclosing MyPurchasingEntity
	 * instance.
	 */
	public class MyPurchasingBean implements Serializable{
		
		
		private static final long serialVersionUID = 5244480591675131731L;
		/**
		 * bidCount and unConfigCount are Strings, so comparing or summing them needs parsing; as
		 * text, "10" sorts before "9".
		 */
		private String bidCount;
		private String publickerId;
		private String purchaseId;
		private String buyCity;
		private String unConfigCount;
		private String status;
		/**
		 * These fields mix publicer and publicker spellings; each getter and setter follows its
		 * own field's spelling exactly.
		 */
		private String publicerName;
		private String publishTime;
		private String publickerPic;
		private String purchaseName;
		/**
		 * Total amount kept as text, with no numeric format checked here.
		 */
		private String sumMoney;
		
		
		
		public String getPurchaseName() {
			return purchaseName;
		}


		public void setPurchaseName(String purchaseName) {
			this.purchaseName = purchaseName;
		}


		public String getPublickerPic() {
			return publickerPic;
		}


		public void setPublickerPic(String publickerPic) {
			this.publickerPic = publickerPic;
		}


		public String getPublishTime() {
			return publishTime;
		}


		public void setPublishTime(String publishTime) {
			this.publishTime = publishTime;
		}


		public String getPublicerName() {
			return publicerName;
		}


		public void setPublicerName(String publicerName) {
			this.publicerName = publicerName;
		}


		public String getStatus() {
			return status;
		}


		public void setStatus(String status) {
			this.status = status;
		}


		public String getBuyCity() {
			return buyCity;
		}


		public void setBuyCity(String buyCity) {
			this.buyCity = buyCity;
		}


		public String getPurchaseId() {
			return purchaseId;
		}


		public void setPurchaseId(String purchaseId) {
			this.purchaseId = purchaseId;
		}


		public String getBidCount() {
			return bidCount;
		}


		public void setBidCount(String bidCount) {
			this.bidCount = bidCount;
		}


		public String getUnConfigCount() {
			return unConfigCount;
		}


		public void setUnConfigCount(String unConfigCount) {
			this.unConfigCount = unConfigCount;
		}


		public String getPublickerId() {
			return publickerId;
		}


		public void setPublickerId(String publickerId) {
			this.publickerId = publickerId;
		}


		public String getSumMoney() {
			return sumMoney;
		}


		public void setSumMoney(String sumMoney) {
			this.sumMoney = sumMoney;
		}
		
		
		
	}
}
