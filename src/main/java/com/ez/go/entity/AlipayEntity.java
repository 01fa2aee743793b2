/*
 * Extends BaseBean to carry a list of AlipayBean records, each with a creation time, an id, an
 * account number and a name, all stored as plain Strings through getters and setters.
 */
package com.ez.go.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 支付宝 实体Bean
 */
public class AlipayEntity extends BaseBean {

	/**
	 * This value is the same as in AddressManageEntity; serial ids only need to be consistent
	 * within one class, not unique across classes.
	 */
	private static final long serialVersionUID = 8135736725635968717L;
	private List<AlipayBean> data;

	public List<AlipayBean> getData() {
		return data;
	}

	public void setData(List<AlipayBean> data) {
		this.data = data;
	}

	/**
	 * Non-static inner class: each item keeps a reference to its enclosing AlipayEntity, and Java
	 * serialization writes that outer object too.
	 */
	public class AlipayBean implements Serializable {

		private static final long serialVersionUID = -6706370359540877785L;
		/**
		 * Kept as a String; this class does no date parsing.
		 */
		private String createTime;
		private String userAlipaysId;
		private String userAlipaysNumber;
		private String userAlipaysName;

		public String getCreateTime() {
			return createTime;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		public String getUserAlipaysId() {
			return userAlipaysId;
		}

		public void setUserAlipaysId(String userAlipaysId) {
			this.userAlipaysId = userAlipaysId;
		}

		public String getUserAlipaysName() {
			return userAlipaysName;
		}

		public void setUserAlipaysName(String userAlipaysName) {
			this.userAlipaysName = userAlipaysName;
		}

		public String getUserAlipaysNumber() {
			return userAlipaysNumber;
		}

		public void setUserAlipaysNumber(String userAlipaysNumber) {
			this.userAlipaysNumber = userAlipaysNumber;
		}

	}

}
