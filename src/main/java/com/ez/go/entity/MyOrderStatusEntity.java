/*
 * Wraps a list of order status rows, each a MyOrderStatusBean with publisher name and picture, bid
 * status, creation time, money amounts, purchase name, bid id and purchase id as Strings. It
 * carries the same nine fields as InputListEntity.InputListBean but as a separate type, so a field
 * added to one is not reflected in the other. Accessors store and return values unchanged, leaving
 * null for anything unset.
 */
package com.ez.go.entity;

import java.io.Serializable;
import java.util.List;

public class MyOrderStatusEntity extends BaseBean {
	
	private static final long serialVersionUID = -6103218453575088322L;
	
	/**
	 * Package-private; getData returns this list by reference, so callers share it and must handle
	 * null.
	 */
	List<MyOrderStatusBean> data;

	public List<MyOrderStatusBean> getData() {
		return data;
	}

	public void setData(List<MyOrderStatusBean> data) {
		this.data = data;
	}
	
	/**
	 * Non-static inner class, so each MyOrderStatusBean is created through an enclosing
	 * MyOrderStatusEntity.
	 */
	public class MyOrderStatusBean implements Serializable{
		
		private static final long serialVersionUID = 3932091886684641441L;
		
		private String publickerPic;
		private String publickerName;
		private String bidStatus;
		private String createTime;
		/**
		 * Money values are text; compare or add them only after parsing, since "100" sorts before
		 * "9" as a String.
		 */
		private String sumMoney;
		private String revenueMoney;
		private String purchaseName;
		private String bidId;
		private String purchaseId;
		
		
		public String getPublickerPic() {
			return publickerPic;
		}
		public void setPublickerPic(String publickerPic) {
			this.publickerPic = publickerPic;
		}
		public String getPublickerName() {
			return publickerName;
		}
		public void setPublickerName(String publickerName) {
			this.publickerName = publickerName;
		}
		public String getBidStatus() {
			return bidStatus;
		}
		public void setBidStatus(String bidStatus) {
			this.bidStatus = bidStatus;
		}
		public String getCreateTime() {
			return createTime;
		}
		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}
		public String getRevenueMoney() {
			return revenueMoney;
		}
		public void setRevenueMoney(String revenueMoney) {
			this.revenueMoney = revenueMoney;
		}
		public String getPurchaseName() {
			return purchaseName;
		}
		public void setPurchaseName(String purchaseName) {
			this.purchaseName = purchaseName;
		}
		public String getBidId() {
			return bidId;
		}
		public void setBidId(String bidId) {
			this.bidId = bidId;
		}
		public String getPurchaseId() {
			return purchaseId;
		}
		public void setPurchaseId(String purchaseId) {
			this.purchaseId = purchaseId;
		}
		public String getSumMoney() {
			return sumMoney;
		}
		public void setSumMoney(String sumMoney) {
			this.sumMoney = sumMoney;
		}
		
		
		
	}
}
