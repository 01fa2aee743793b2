/*
 * One picture path as received, used in PurchasingDetailBean's picture list.
 */
package com.ez.go.entity;

import java.io.Serializable;

/**
 * 图片
 */
public class PicEntity implements Serializable {

	private static final long serialVersionUID = -2471527122346988323L;
	private String picPath;

	public String getPicPath() {
		return picPath;
	}
}
