/*
 * Gson data shape for the order status tabs: data holds resultList, and each OrderTitle pairs a
 * display name with a status value. The nested classes are non-static inner classes that expose
 * getters only.
 */
package com.ogaclejapan.smarttablayout;

import java.util.ArrayList;

/**
 * 订单状态标签(assets 中 default_*_data.json)
 */
public class OrderTitleEntity {

	private OrderTitleBean data;

	public OrderTitleBean getData() {
		return data;
	}

	public class OrderTitleBean {

		private ArrayList<OrderTitle> resultList;

		public ArrayList<OrderTitle> getResultList() {
			return resultList;
		}

		public class OrderTitle {

			private String orderName;
			private String orderStatus;

			public String getOrderName() {
				return orderName;
			}

			public String getOrderStatus() {
				return orderStatus;
			}
		}
	}
}
