/*
 * Response to the purchase order detail request. It wraps a PurchasingDetailBean with the buyer
 * id, product list and picture list. ProductBean is declared on the entity itself, not inside
 * PurchasingDetailBean, so OrderDetailEntity can reuse it as PurchasingDetailEntity.ProductBean.
 */
package com.ez.go.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 采购单详情
 */
public class PurchasingDetailEntity extends BaseBean {

	private static final long serialVersionUID = 3207155870505255507L;
	private PurchasingDetailBean data;

	public PurchasingDetailBean getData() {
		return data;
	}

	/**
	 * Inner class, so serializing it also writes the enclosing entity.
	 */
	public class PurchasingDetailBean implements Serializable {

		private static final long serialVersionUID = -6532912834690600312L;
		private String buyerId;
		private ArrayList<ProductBean> productList;
		private ArrayList<PicEntity> picPathList;

		public String getBuyerId() {
			return buyerId;
		}

		public ArrayList<ProductBean> getProductList() {
			return productList;
		}

		public ArrayList<PicEntity> getPicPathList() {
			return picPathList;
		}
	}

	/**
	 * Non-static inner class of the entity, shared with OrderDetailEntity's product list.
	 */
	public class ProductBean implements Serializable {

		private static final long serialVersionUID = -8792272499180260052L;
		/**
		 * A bid sends productId back in ProductListBean to say which product a quote belongs to.
		 */
		private String productId;
		private String productodel;
		private String producttandard;
		private String measurementUnit;
		private String unit;
		private String productBrand;
		private String remark;
		private String qualityGuarantee;
		/**
		 * A String here, while ProductEntity sends it as an int.
		 */
		private String invoiceType;
		/**
		 * Quote for the product as received, paired by productId with ProductListBean's quote on
		 * submission.
		 */
		private String quote;

		public String getProductId() {
			return productId;
		}

		public String getProductodel() {
			return productodel;
		}

		public String getProducttandard() {
			return producttandard;
		}

		public String getMeasurementUnit() {
			return measurementUnit;
		}

		public String getUnit() {
			return unit;
		}

		public String getProductBrand() {
			return productBrand;
		}

		public String getRemark() {
			return remark;
		}

		public String getQualityGuarantee() {
			return qualityGuarantee;
		}

		public String getInvoiceType() {
			return invoiceType;
		}

		public String getQuote() {
			return quote;
		}
	}
}
