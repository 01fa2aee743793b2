/*
 * Models an account history: the wrapper's data is a MyAccountData holding a flat accountList of
 * MyAccountBean entries and a monthList of MonthData, where each MonthData again holds its own
 * accountList plus expense, sumincome and monthStr. The same entry type thus appears both in the
 * flat list and inside month groups, and nothing here keeps the two in step or derives month
 * totals from entries. Accessors store and return references unchanged, so lists and strings are
 * null until set.
 */
package com.ez.go.entity;

import java.io.Serializable;
import java.util.List;

public class MyAccountEntity extends BaseBean {
	private static final long serialVersionUID = -3233752679046965792L;
	/**
	 * Package-private and null until setData is called.
	 */
	MyAccountData data;
	public MyAccountData getData() {
		return data;
	}
	public void setData(MyAccountData data) {
		this.data = data;
	}
	
	/**
	 * Non-static inner class, so every MyAccountBean needs an enclosing MyAccountEntity, even when
	 * reached through a MyAccountData or MonthData.
	 */
	public class MyAccountBean implements Serializable{
		
		private static final long serialVersionUID = -44281106965929499L;
		private String purchaseId;
		private String headPic;
		private String userAccount;
		/**
		 * The only primitive field: left unset it reads 0 rather than null, so an explicit 0 can't
		 * be told apart from a missing value.
		 */
		private int changeType;
		private String id;
		/**
		 * fee and oldAccount are text, so any arithmetic on them needs parsing by the caller
		 * first.
		 */
		private String fee;
		private String oldAccount;
		private String formatTime;
		private String userId;
		public String getPurchaseId() {
			return purchaseId;
		}
		public void setPurchaseId(String purchaseId) {
			this.purchaseId = purchaseId;
		}
		public String getFee() {
			return fee;
		}
		public void setFee(String fee) {
			this.fee = fee;
		}
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public int getChangeType() {
			return changeType;
		}
		public void setChangeType(int changeType) {
			this.changeType = changeType;
		}
		public String getOldAccount() {
			return oldAccount;
		}
		public void setOldAccount(String oldAccount) {
			this.oldAccount = oldAccount;
		}
		public String getUserId() {
			return userId;
		}
		public void setUserId(String userId) {
			this.userId = userId;
		}
		public String getFormatTime() {
			return formatTime;
		}
		public void setFormatTime(String formatTime) {
			this.formatTime = formatTime;
		}
		public String getHeadPic() {
			return headPic;
		}
		public void setHeadPic(String headPic) {
			this.headPic = headPic;
		}
		public String getUserAccount() {
			return userAccount;
		}
		public void setUserAccount(String userAccount) {
			this.userAccount = userAccount;
		}
		
	}
	
	public class MyAccountData implements Serializable{
		
		private static final long serialVersionUID = -3590385979683924248L;
		List<MyAccountBean> accountList;
		List<MonthData> monthList;
		public List<MyAccountBean> getAccountList() {
			return accountList;
		}
		public void setAccountList(List<MyAccountBean> accountList) {
			this.accountList = accountList;
		}
		public List<MonthData> getMonthList() {
			return monthList;
		}
		public void setMonthList(List<MonthData> monthList) {
			this.monthList = monthList;
		}
		
		
	}
	
	/**
	 * expense and sumincome are set independently of accountList; adding an entry to that list
	 * doesn't recompute either total.
	 */
	public class MonthData implements Serializable {
		private static final long serialVersionUID = -247564240994185105L;
			List<MyAccountBean> accountList;
			private String expense;
			private String sumincome;
			private String monthStr;
			public List<MyAccountBean> getAccountList() {
				return accountList;
			}
			public void setAccountList(List<MyAccountBean> accountList) {
				this.accountList = accountList;
			}
			public String getExpense() {
				return expense;
			}
			public void setExpense(String expense) {
				this.expense = expense;
			}
			public String getMonthStr() {
				return monthStr;
			}
			public void setMonthStr(String monthStr) {
				this.monthStr = monthStr;
			}
			public String getSumincome() {
				return sumincome;
			}
			public void setSumincome(String sumincome) {
				this.sumincome = sumincome;
			}
			
			
			
			
		
	}
	
}
