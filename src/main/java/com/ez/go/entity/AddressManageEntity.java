/*
 * Holds a list of address records. The outer class extends BaseBean and carries AddressManageBean
 * items in data, each with an addressee, an id, a phone string and the address text, all plain
 * Strings with getters and setters.
 */
package com.ez.go.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 管理地址实体Bean
 */
public class AddressManageEntity extends BaseBean {

	/**
	 * Keeping this id fixed lets previously serialized instances still deserialize after
	 * compatible field changes.
	 */
	private static final long serialVersionUID = 8135736725635968717L;
	/**
	 * Stays null until setData is called; getData returns this same list reference.
	 */
	private List<AddressManageBean> data;

	public List<AddressManageBean> getData() {
		return data;
	}

	public void setData(List<AddressManageBean> data) {
		this.data = data;
	}

	/**
	 * A non-static inner class, so each item holds a reference to its enclosing
	 * AddressManageEntity, and Java serialization of an item also writes that outer object.
	 */
	public class AddressManageBean implements Serializable {

		private static final long serialVersionUID = -6706370359540877785L;
		private String addressee;
		private String detailAddressId;
		private String detailAddressTel;
		private String detailAddressContext;

		public String getAddressee() {
			return addressee;
		}

		public void setAddressee(String addressee) {
			this.addressee = addressee;
		}

		public String getDetailAddressId() {
			return detailAddressId;
		}

		public void setDetailAddressId(String detailAddressId) {
			this.detailAddressId = detailAddressId;
		}

		public String getDetailAddressTel() {
			return detailAddressTel;
		}

		public void setDetailAddressTel(String detailAddressTel) {
			this.detailAddressTel = detailAddressTel;
		}

		public String getDetailAddressContext() {
			return detailAddressContext;
		}

		public void setDetailAddressContext(String detailAddressContext) {
			this.detailAddressContext = detailAddressContext;
		}

	}
}
