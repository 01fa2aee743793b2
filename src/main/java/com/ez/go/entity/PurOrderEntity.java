/*
 * Response to the home page purchase order list: the inherited status and msg, plus
 * PurchasingOrderBean items.
 */
package com.ez.go.entity;

import java.util.List;

/**
 * 首页采购单列表
 */
public class PurOrderEntity extends BaseBean {

	private static final long serialVersionUID = -7752066099028629249L;
	private List<PurchasingOrderBean> data;

	public List<PurchasingOrderBean> getData() {
		return data;
	}
}
