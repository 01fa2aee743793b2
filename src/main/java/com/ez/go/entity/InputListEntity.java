/*
 * Wraps a list of bid summaries, each InputListBean holding bid status, creation time, money
 * amounts, purchase name and id, bid id, and publisher name and picture as Strings. The accessors
 * only store and return values, so the list and every field stay null until set, and the list is
 * shared with whoever passed it in.
 */
package com.ez.go.entity;

import java.io.Serializable;
import java.util.List;

public class InputListEntity extends BaseBean {
	
	private static final long serialVersionUID = -4836017941938000028L;
	/**
	 * getData hands back this same list object with no copy, so a null list stays null and later
	 * edits to it show through.
	 */
	private List<InputListBean> data;
	
	public List<InputListBean> getData() {
		return data;
	}
	public void setData(List<InputListBean> data) {
		this.data = data;
	}

	/**
	 * Non-static inner class, so each InputListBean needs an enclosing InputListEntity to be
	 * created.
	 */
	public class InputListBean implements Serializable{
		
		private static final long serialVersionUID = 2673352110393268423L;
		
		/**
		 * bidStatus is free text; no set of allowed values is enforced here.
		 */
		private String bidStatus;
		private String createTime;
		private String revenueMoney;
		private String purchaseName;
		private String publickerPic;
		private String publickerName;
		private String bidId;
		private String purchaseId;
		private String sumMoney;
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
