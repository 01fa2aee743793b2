/*
 * One product line in a published purchase order, filled through setters and sent by field name.
 */
package com.ez.go.entity;

/**
 * 发布采购单的商品
 */
public class ProductEntity {

	/**
	 * Field names are the JSON keys, so productodel and producttandard must keep these spellings
	 * to match the same-named fields in PurchasingDetailEntity.ProductBean.
	 */
	private String productodel;
	private String producttandard;
	private String measurementUnit;
	private String unit;
	private String productBrand;
	private String remark;
	private String qualityGuarantee;
	/**
	 * This is an int here, but ProductBean reads invoiceType back as a String.
	 */
	private int invoiceType;

	public void setProductodel(String productodel) {
		this.productodel = productodel;
	}

	public void setProducttandard(String producttandard) {
		this.producttandard = producttandard;
	}

	public void setMeasurementUnit(String measurementUnit) {
		this.measurementUnit = measurementUnit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setProductBrand(String productBrand) {
		this.productBrand = productBrand;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setQualityGuarantee(String qualityGuarantee) {
		this.qualityGuarantee = qualityGuarantee;
	}

	public void setInvoiceType(int invoiceType) {
		this.invoiceType = invoiceType;
	}
}
