/*
 * Extends BaseBean to carry a list of saved bank cards in data. Each BankListBean records the card
 * holder, bank name, card number and creation time, plus Strings for userId, bankId and
 * bankCardsId, all through plain accessors.
 */
package com.ez.go.entity;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 银行卡列表实体Bean
 */
public class BankListEntity extends BaseBean {

	private static final long serialVersionUID = -7017768942569558626L;
	/**
	 * Null until setData is called; the getter hands back the same list object, so changes to it
	 * are seen by every holder of this entity.
	 */
	private List<BankListBean> data;

	public List<BankListBean> getData() {
		return data;
	}

	public void setData(List<BankListBean> data) {
		this.data = data;
	}

	/**
	 * Non-static inner class, so Java serialization of a card also writes its enclosing
	 * BankListEntity.
	 */
	public class BankListBean implements Serializable {
		private static final long serialVersionUID = 1340153469793574771L;
		private String createTime;
		private String cardHolder;
		private String bankCardsName;
		private String userId;
		/**
		 * Stored as a String, so leading zeros and long digit runs are kept exactly as set.
		 */
		private String bankCardsNumber;
		private String bankCardsId;
		private String bankId;

		public String getCreateTime() {
			return createTime;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		public String getCardHolder() {
			return cardHolder;
		}

		public void setCardHolder(String cardHolder) {
			this.cardHolder = cardHolder;
		}

		public String getBankCardsName() {
			return bankCardsName;
		}

		public void setBankCardsName(String bankCardsName) {
			this.bankCardsName = bankCardsName;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getBankCardsNumber() {
			return bankCardsNumber;
		}

		public void setBankCardsNumber(String bankCardsNumber) {
			this.bankCardsNumber = bankCardsNumber;
		}

		public String getBankCardsId() {
			return bankCardsId;
		}

		public void setBankCardsId(String bankCardsId) {
			this.bankCardsId = bankCardsId;
		}

		public String getBankId() {
			return bankId;
		}

		public void setBankId(String bankId) {
			this.bankId = bankId;
		}

	}

}
