/*
 * Stages an action passes through in an InitFlow; toString returns each constant's label, which
 * matches its name.
 */
package com.taobao.cun.bundle.basic;

/**
 * 初始化状态定义
 */
public enum InitStatus {
	NONE("NONE"), UNSTART("UNSTART"), INITING("INITING"), INITED("INITED");

	private String status;

	private InitStatus(String status) {
		this.status = status;
	}

	public String toString() {
		return this.status;
	}
}
