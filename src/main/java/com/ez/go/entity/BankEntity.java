/*
 * Serializable holder for a list of banks, where each BankBean pairs a bank name with a bank id.
 * Unlike the other list entities here, it implements Serializable directly instead of extending
 * BaseBean, and its list is named banks.
 */
package com.ez.go.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 银行实体列表Bean
 */
public class BankEntity implements Serializable {

	private static final long serialVersionUID = -3785874092723416937L;
	/**
	 * Null until setBanks is called.
	 */
	private List<BankBean> banks;

	public List<BankBean> getBanks() {
		return banks;
	}

	public void setBanks(List<BankBean> banks) {
		this.banks = banks;
	}

	/**
	 * Non-static inner class, so Java serialization of a bank item also writes its enclosing
	 * BankEntity.
	 */
	public class BankBean implements Serializable {

		private static final long serialVersionUID = -3225026311300747202L;
		// 银行名称
		private String bankCardsName;
		private String bankId;

		public String getBankCardsName() {
			return bankCardsName;
		}

		public void setBankCardsName(String bankCardsName) {
			this.bankCardsName = bankCardsName;
		}

		public String getBankId() {
			return bankId;
		}

		public void setBankId(String bankId) {
			this.bankId = bankId;
		}

	}
}
