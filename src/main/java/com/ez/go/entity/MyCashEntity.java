/*
 * Wraps a single account string in MyCashBean under the data field; the accessors pass values
 * through unchanged and data stays null until set.
 */
package com.ez.go.entity;

import java.io.Serializable;

public class MyCashEntity extends BaseBean {
	
	private static final long serialVersionUID = -3618356956850140083L;
	MyCashBean data;
	public class MyCashBean implements Serializable{
		
		private static final long serialVersionUID = 4501285200267716607L;
		String account;
		public String getAccount() {
			return account;
		}
		public void setAccount(String account) {
			this.account = account;
		}

	}
	public MyCashBean getData() {
		return data;
	}
	public void setData(MyCashBean data) {
		this.data = data;
	}
	
}
