/*
 * Quote for one product in a bid, keyed by the productId of ProductBean.
 */
package com.ez.go.entity;

/**
 * 单个商品的报价
 */
public class ProductListBean {

	private String productId;
	private String quote;

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setQuote(String quote) {
		this.quote = quote;
	}
}
