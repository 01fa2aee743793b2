/*
 * Response to the request for one of the user's purchase orders. It wraps an OrderDetailBean with
 * the order's ids, status values, both parties' ids and phones, money amounts, shipping fields,
 * product list and invoice fields. Every value except the product list is a String as received, so
 * amounts and times must be parsed before arithmetic or comparison. The invoice field names match
 * those in ProcuctPost, so one JSON shape serves both sending an order and reading it back.
 */
package com.ez.go.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我的采购单详情
 */
public class OrderDetailEntity extends BaseBean {

	private static final long serialVersionUID = 8287602256923543873L;
	private OrderDetailBean data;

	public OrderDetailBean getData() {
		return data;
	}

	/**
	 * Inner class: serializing it also writes the enclosing entity.
	 */
	public class OrderDetailBean implements Serializable {

		private static final long serialVersionUID = 7935184669692505057L;
		private String purchaseId;
		private String status;
		private String flowStatus;
		private String buyerId;
		private String sellerId;
		private String biderId;
		private String biderPhone;
		private String publicerId;
		private String publicerPhone;
		/**
		 * Amounts stay as strings. Convert them to numbers before using Arith.
		 */
		private String sumMoney;
		private String revenueMoney;
		private String createTime;
		private String buyerHeadUrl;
		private String sellerHeadUrl;
		private String expressNumber;
		private String expressCompany;
		private String expressPhone;
		/**
		 * Reuses PurchasingDetailEntity.ProductBean, so a change to that class also changes how
		 * this list is parsed.
		 */
		private ArrayList<PurchasingDetailEntity.ProductBean> productList;
		/**
		 * The invoice fields from here down have the same names as the setters in ProcuctPost.
		 */
		private String invoiceHead;
		private String invoiceContext;
		private String invoiceCompany;
		private String invoiceNumber;
		private String invoiceRegisterAddress;
		private String invoiceRegisterTel;
		private String invoiceBank;
		private String invoiceBankNumber;

		public String getPurchaseId() {
			return purchaseId;
		}

		public String getStatus() {
			return status;
		}

		public String getFlowStatus() {
			return flowStatus;
		}

		public String getBuyerId() {
			return buyerId;
		}

		public String getSellerId() {
			return sellerId;
		}

		public String getBiderId() {
			return biderId;
		}

		public String getBiderPhone() {
			return biderPhone;
		}

		public String getPublicerId() {
			return publicerId;
		}

		public String getPublicerPhone() {
			return publicerPhone;
		}

		public String getSumMoney() {
			return sumMoney;
		}

		public String getRevenueMoney() {
			return revenueMoney;
		}

		public String getCreateTime() {
			return createTime;
		}

		public String getBuyerHeadUrl() {
			return buyerHeadUrl;
		}

		public String getSellerHeadUrl() {
			return sellerHeadUrl;
		}

		public String getExpressNumber() {
			return expressNumber;
		}

		public String getExpressCompany() {
			return expressCompany;
		}

		public String getExpressPhone() {
			return expressPhone;
		}

		public ArrayList<PurchasingDetailEntity.ProductBean> getProductList() {
			return productList;
		}

		public String getInvoiceHead() {
			return invoiceHead;
		}

		public String getInvoiceContext() {
			return invoiceContext;
		}

		public String getInvoiceCompany() {
			return invoiceCompany;
		}

		public String getInvoiceNumber() {
			return invoiceNumber;
		}

		public String getInvoiceRegisterAddress() {
			return invoiceRegisterAddress;
		}

		public String getInvoiceRegisterTel() {
			return invoiceRegisterTel;
		}

		public String getInvoiceBank() {
			return invoiceBank;
		}

		public String getInvoiceBankNumber() {
			return invoiceBankNumber;
		}
	}
}
