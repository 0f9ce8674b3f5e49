/*
 * Payload of a refund operation response: type decides which of msg, status, url or module the
 * caller acts on, and parentOrderId comes back whatever the type.
 */
package com.order.pojo.refundorder.operate;

import com.order.pojo.refundorder.querylist.ViewModules;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class RefundOperateData implements IMTOPDataObject {

	/**
	 * 数据返回类型：0-日志输出；1-弹窗提示msg；2-导航跳转到url；3-根据module再渲染
	 */
	 public int type;

	/**
	 * type为0时，只日志输出
	 */
	 public String msg;

	/**
	 * type为1时填使用的弹窗的样式，0：错误提示（msg）；1：正确提示（msg）；2：询问（msg中拉取某个页面中指定id的内容）
	 */
	 public String status;

	/**
	 * type为2时，页面的跳转的url
	 */
	 public String url;

	/**
	 * type为3时，把结构构造好，直接丢给根据docking返回的组件类型，构造成方式相同的结构，以供渲染，也可以跳转url
	 */
	 public List<ViewModules> module;
	 

	 public String parentOrderId;
}
