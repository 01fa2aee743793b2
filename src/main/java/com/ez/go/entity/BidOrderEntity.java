/*
 * Holds one bid order: the wrapper's data field carries a BidOrderBean with bidder and publisher
 * ids and phones, timestamps, two status fields, money amounts, a mailing address, invoice
 * details, express shipping, an attachment, head picture URLs, a product list and a picture list.
 * Each getter and setter only reads or stores its own field, so nothing is parsed, validated or
 * defaulted here. Unset fields read as null, and both lists are held by reference, so callers must
 * check for null and expect to share any list they pass in or get back.
 */
package com.ez.go.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class BidOrderEntity extends BaseBean {
	
	/**
	 * Fixed serialization id; keep it unchanged as long as earlier serialized forms of this class
	 * must stay readable.
	 */
	private static final long serialVersionUID = 8540871488593570925L;
	
	/**
	 * Package-private, so other classes in com.ez.go.entity can read or replace it directly; it is
	 * null until set.
	 */
	BidOrderBean data;

	public BidOrderBean getData() {
		return data;
	}

	public void setData(BidOrderBean data) {
		this.data = data;
	}

	/**
	 * Non-static inner class: each BidOrderBean holds a reference to an enclosing BidOrderEntity,
	 * so code elsewhere must create one through an outer instance, as in entity.new
	 * BidOrderBean().
	 */
	public class BidOrderBean implements Serializable {
		
		private static final long serialVersionUID = -1450944710563714466L;
		
		private String biderId;						//申标的id
		private String publicerId;					//发布人的id
		private String bidCreateTime;				//申标时间
		/**
		 * Kept apart from bidCreateTime; both are plain text with no format enforced, and nothing
		 * here relates one to the other.
		 */
		private String createTime;
		private String status;						//交易状态
		private String addressee;					//邮寄地址的收件人
		/**
		 * Money amounts are Strings, so sums or comparisons need parsing by the caller; compared
		 * as text, "100" sorts before "9".
		 */
		private String sumMoney;					//总金额
		private String revenueMoney;				//收益
		private String publicerPhone;				//发布人电话
		
		/**
		 * The mailing fields addressee, detailAddressContext and detailAddressTel are set one by
		 * one; nothing here checks that they are filled in together.
		 */
		private String detailAddressContext;
		private String invoiceContext;
		/**
		 * The invoice fields are likewise independent, so a bean may carry an invoice type with no
		 * company, bank or register details.
		 */
		private String invoiceNumber;				//发票号码
		private String invoiceCompany;				//单位名称
		private String invoiceType;					//发票类型
		private String invoiceRegisterAddress;		//注册地址
		private String marketId;
		private String invoiceRegisterTel;			//注册电话
		/**
		 * enclosureName and enclosurePath are stored separately; a path can be present without a
		 * name.
		 */
		private String enclosureName;
		private String enclosurePath;
		private String purchaseId;
		private String invoiceHead;
		private String invoiceBank;					//银行
		private String invoiceBankNumber;
		private String sellerHeadUrl;				//卖家头像
		private String buyerHeadUrl;				//买家头像
		/**
		 * flowStatus and status are separate strings; setting one never changes the other.
		 */
		private String flowStatus;
		private String detailAddressTel;
		private String biderPhone;					//申标人电话
		/**
		 * The express fields are plain text, stored exactly as given.
		 */
		private String expressPhone;
		private String expressCompany;				//快递公司
		private String expressNumber;				//快递单号
		/**
		 * Its element type is the ProductBean nested in PurchasingDetailEntity, so changes to that
		 * type change what this list holds.
		 */
		private ArrayList<PurchasingDetailEntity.ProductBean> productList;
		private ArrayList<PicEntity> picPathList;
		public String getAddressee() {
			return addressee;
		}
		public void setAddressee(String addressee) {
			this.addressee = addressee;
		}
		public String getDetailAddressContext() {
			return detailAddressContext;
		}
		public void setDetailAddressContext(String detailAddressContext) {
			this.detailAddressContext = detailAddressContext;
		}
		public String getDetailAddressTel() {
			return detailAddressTel;
		}
		public void setDetailAddressTel(String detailAddressTel) {
			this.detailAddressTel = detailAddressTel;
		}
		public String getBuyerHeadUrl() {
			return buyerHeadUrl;
		}
		public void setBuyerHeadUrl(String buyerHeadUrl) {
			this.buyerHeadUrl = buyerHeadUrl;
		}
		public String getSellerHeadUrl() {
			return sellerHeadUrl;
		}
		public void setSellerHeadUrl(String sellerHeadUrl) {
			this.sellerHeadUrl = sellerHeadUrl;
		}
		/**
		 * Returns the stored list itself, not a copy, so adding or removing through the result
		 * changes this bean; it is null if never set.
		 */
		public ArrayList<PurchasingDetailEntity.ProductBean> getProductList() {
			return productList;
		}
		/**
		 * Keeps the caller's list without copying; later changes made by the caller show through
		 * here.
		 */
		public void setProductList(
				ArrayList<PurchasingDetailEntity.ProductBean> productList) {
			this.productList = productList;
		}
		public String getBidCreateTime() {
			return bidCreateTime;
		}
		public void setBidCreateTime(String bidCreateTime) {
			this.bidCreateTime = bidCreateTime;
		}
		public String getCreateTime() {
			return createTime;
		}
		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}
		public String getPublicerPhone() {
			return publicerPhone;
		}
		public void setPublicerPhone(String publicerPhone) {
			this.publicerPhone = publicerPhone;
		}
		public String getInvoiceBankNumber() {
			return invoiceBankNumber;
		}
		public void setInvoiceBankNumber(String invoiceBankNumber) {
			this.invoiceBankNumber = invoiceBankNumber;
		}
		public String getFlowStatus() {
			return flowStatus;
		}
		public void setFlowStatus(String flowStatus) {
			this.flowStatus = flowStatus;
		}
		public String getExpressCompany() {
			return expressCompany;
		}
		public void setExpressCompany(String expressCompany) {
			this.expressCompany = expressCompany;
		}
		public String getBiderId() {
			return biderId;
		}
		public void setBiderId(String biderId) {
			this.biderId = biderId;
		}
		public String getInvoiceHead() {
			return invoiceHead;
		}
		public void setInvoiceHead(String invoiceHead) {
			this.invoiceHead = invoiceHead;
		}
		public String getPublicerId() {
			return publicerId;
		}
		public void setPublicerId(String publicerId) {
			this.publicerId = publicerId;
		}
		public String getSumMoney() {
			return sumMoney;
		}
		public void setSumMoney(String sumMoney) {
			this.sumMoney = sumMoney;
		}
		public String getMarketId() {
			return marketId;
		}
		public void setMarketId(String marketId) {
			this.marketId = marketId;
		}
		public String getStatus() {
			return status;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public String getInvoiceRegisterAddress() {
			return invoiceRegisterAddress;
		}
		public void setInvoiceRegisterAddress(String invoiceRegisterAddress) {
			this.invoiceRegisterAddress = invoiceRegisterAddress;
		}
		public String getInvoiceCompany() {
			return invoiceCompany;
		}
		public void setInvoiceCompany(String invoiceCompany) {
			this.invoiceCompany = invoiceCompany;
		}
		public String getInvoiceRegisterTel() {
			return invoiceRegisterTel;
		}
		public void setInvoiceRegisterTel(String invoiceRegisterTel) {
			this.invoiceRegisterTel = invoiceRegisterTel;
		}
		public String getInvoiceContext() {
			return invoiceContext;
		}
		public void setInvoiceContext(String invoiceContext) {
			this.invoiceContext = invoiceContext;
		}
		public String getEnclosureName() {
			return enclosureName;
		}
		public void setEnclosureName(String enclosureName) {
			this.enclosureName = enclosureName;
		}
		public String getInvoiceType() {
			return invoiceType;
		}
		public void setInvoiceType(String invoiceType) {
			this.invoiceType = invoiceType;
		}
		public String getInvoiceNumber() {
			return invoiceNumber;
		}
		public void setInvoiceNumber(String invoiceNumber) {
			this.invoiceNumber = invoiceNumber;
		}
		public String getRevenueMoney() {
			return revenueMoney;
		}
		public void setRevenueMoney(String revenueMoney) {
			this.revenueMoney = revenueMoney;
		}
		public String getExpressNumber() {
			return expressNumber;
		}
		public void setExpressNumber(String expressNumber) {
			this.expressNumber = expressNumber;
		}
		public String getEnclosurePath() {
			return enclosurePath;
		}
		public void setEnclosurePath(String enclosurePath) {
			this.enclosurePath = enclosurePath;
		}
		public String getPurchaseId() {
			return purchaseId;
		}
		public void setPurchaseId(String purchaseId) {
			this.purchaseId = purchaseId;
		}
		public String getInvoiceBank() {
			return invoiceBank;
		}
		public void setInvoiceBank(String invoiceBank) {
			this.invoiceBank = invoiceBank;
		}
		public String getBiderPhone() {
			return biderPhone;
		}
		public void setBiderPhone(String biderPhone) {
			this.biderPhone = biderPhone;
		}
		public String getExpressPhone() {
			return expressPhone;
		}
		public void setExpressPhone(String expressPhone) {
			this.expressPhone = expressPhone;
		}
		/**
		 * Same sharing as getProductList: the stored list is returned as is, or null.
		 */
		public ArrayList<PicEntity> getPicPathList() {
			return picPathList;
		}
		public void setPicPathList(ArrayList<PicEntity> picPathList) {
			this.picPathList = picPathList;
		}
		
		
		
	}
}
