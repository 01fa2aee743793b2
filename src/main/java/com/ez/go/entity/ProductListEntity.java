/*
 * Bid request body: one ProductListBean per quoted product.
 */
package com.ez.go.entity;

import java.util.List;

/**
 * 投标报价
 */
public class ProductListEntity {

	private List<ProductListBean> productList;

	public void setProductList(List<ProductListBean> productList) {
		this.productList = productList;
	}
}
