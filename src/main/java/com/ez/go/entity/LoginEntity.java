/*
 * Response to login or register: the inherited status and msg, plus a data object with the user's
 * token, alias and id.
 */
package com.ez.go.entity;

import java.io.Serializable;

/**
 * 登录/注册
 */
public class LoginEntity extends BaseBean {

	private static final long serialVersionUID = -385309675586166415L;
	private LoginBean data;

	public LoginBean getData() {
		return data;
	}

	/**
	 * MarketBean-style inner class: serializing it also writes the enclosing entity, which is
	 * Serializable through BaseBean.
	 */
	public class LoginBean implements Serializable {

		private static final long serialVersionUID = -5544945836093758037L;
		private String token;
		private String alias;
		private String userId;

		public String getToken() {
			return token;
		}

		public String getAlias() {
			return alias;
		}

		public String getUserId() {
			return userId;
		}
	}
}
