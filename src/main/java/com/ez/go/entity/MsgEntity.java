/*
 * Response to the message list request: the inherited status and msg, plus a list of MsgBean.
 */
package com.ez.go.entity;

import java.util.List;

/**
 * 消息列表
 */
public class MsgEntity extends BaseBean {

	private static final long serialVersionUID = 5119364631400368822L;
	private List<MsgBean> data;

	public List<MsgBean> getData() {
		return data;
	}
}
