/*
 * Response to the return and exchange list request: the inherited status and msg, plus ReturnBean
 * rows with purchase id, title, type, status, time and publisher picture and phone.
 */
package com.ez.go.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 退换货列表
 */
public class ReturnEntity extends BaseBean {

	private static final long serialVersionUID = 7704347053223303305L;
	private List<ReturnBean> data;

	public List<ReturnBean> getData() {
		return data;
	}

	/**
	 * Inner class, so serializing it also writes the enclosing ReturnEntity.
	 */
	public class ReturnBean implements Serializable {

		private static final long serialVersionUID = -2817121348435146931L;
		private String purchaseId;
		private String titleName;
		private String type;
		private String status;
		private String createTime;
		/**
		 * Same spelling as PurchasingOrderBean's publickerPic, kept to match the JSON key.
		 */
		private String publickerPic;
		private String publicerPhone;

		public String getPurchaseId() {
			return purchaseId;
		}

		public String getTitleName() {
			return titleName;
		}

		public String getType() {
			return type;
		}

		public String getStatus() {
			return status;
		}

		public String getCreateTime() {
			return createTime;
		}

		public String getPublickerPic() {
			return publickerPic;
		}

		public String getPublicerPhone() {
			return publicerPhone;
		}
	}
}
