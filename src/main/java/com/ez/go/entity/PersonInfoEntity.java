/*
 * Response to the profile request: the inherited status and msg, plus a PersonInfo holding
 * nickname, ezgoId, company, phone number and head picture path.
 */
package com.ez.go.entity;

import java.io.Serializable;

/**
 * 个人资料
 */
public class PersonInfoEntity extends BaseBean {

	private static final long serialVersionUID = 1065018871648794988L;
	private PersonInfo data;

	public PersonInfo getData() {
		return data;
	}

	/**
	 * Inner class, so serializing it also writes the enclosing PersonInfoEntity.
	 */
	public class PersonInfo implements Serializable {

		private static final long serialVersionUID = 2824255220891720992L;
		private String nickName;
		private String ezgoId;
		private String company;
		private String phoneNumber;
		private String headPic;

		public String getNickName() {
			return nickName;
		}

		public String getEzgoId() {
			return ezgoId;
		}

		public String getCompany() {
			return company;
		}

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public String getHeadPic() {
			return headPic;
		}
	}
}
