/*
 * Request body for publishing a purchase order: the products, invoice details and city id. It has
 * only setters, so its values leave the object only through field-based serialization, and the
 * field names are the JSON keys.
 */
package com.ez.go.entity;

import java.util.List;

/**
 * 发布采购单提交的内容
 */
public class ProcuctPost {

	/**
	 * Each item is a ProductEntity, which is write-only like this class.
	 */
	private List<ProductEntity> productList;
	/**
	 * The invoice fields use the same names as OrderDetailBean, so what is sent here reads back
	 * under the same keys.
	 */
	private String invoiceHead;
	private String invoiceContext;
	private String invoiceCompany;
	private String invoiceNumber;
	private String invoiceRegisterAddress;
	private String invoiceRegisterTel;
	private String invoiceBank;
	private String invoiceBankNumber;
	/**
	 * Set from the chosen city; CityBean exposes the id through getCityId.
	 */
	private String cityId;

	public void setProductList(List<ProductEntity> productList) {
		this.productList = productList;
	}

	public void setInvoiceHead(String invoiceHead) {
		this.invoiceHead = invoiceHead;
	}

	public void setInvoiceContext(String invoiceContext) {
		this.invoiceContext = invoiceContext;
	}

	public void setInvoiceCompany(String invoiceCompany) {
		this.invoiceCompany = invoiceCompany;
	}

	public void setInvoiceNumber(String invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}

	public void setInvoiceRegisterAddress(String invoiceRegisterAddress) {
		this.invoiceRegisterAddress = invoiceRegisterAddress;
	}

	public void setInvoiceRegisterTel(String invoiceRegisterTel) {
		this.invoiceRegisterTel = invoiceRegisterTel;
	}

	public void setInvoiceBank(String invoiceBank) {
		this.invoiceBank = invoiceBank;
	}

	public void setInvoiceBankNumber(String invoiceBankNumber) {
		this.invoiceBankNumber = invoiceBankNumber;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
}
