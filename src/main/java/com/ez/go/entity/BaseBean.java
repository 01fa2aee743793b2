/*
 * Holds the status and msg fields that every response entity inherits. Callers compare status with
 * a success code before reading data.
 */
package com.ez.go.entity;

import java.io.Serializable;

/**
 * 接口返回的基础字段
 */
public class BaseBean implements Serializable {

	private static final long serialVersionUID = 7155578612434475529L;
	private String status;
	private String msg;

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}
}
