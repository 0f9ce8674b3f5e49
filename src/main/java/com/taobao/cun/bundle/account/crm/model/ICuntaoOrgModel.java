/*
 * Common contract for organization nodes. It covers identity and path values plus optional parent
 * and child links, so a tree node and a flat snapshot can be handled the same way. Every
 * implementation must be both Parcelable and Serializable.
 */
package com.taobao.cun.bundle.account.crm.model;

import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

public interface ICuntaoOrgModel extends Parcelable, Serializable {
	@Nullable
	String getOrgId();

	@Nullable
	String getOrgName();

	@Nullable
	String getOrgLevel();

	/**
	 * 获取上级组织ID
	 */
	@Nullable
	String getParentOrgId();

	/**
	 * 获取组织名称全路径
	 */
	@Nullable
	String getFullNamePath();

	/**
	 * 获取组织ID全路径
	 */
	@Nullable
	String getFullIdPath();

	/**
	 * 获取下级组织
	 */
	@Nullable
	List<? extends ICuntaoOrgModel> getChildrenEx();

	/**
	 * 获取上级组织，可能返回null
	 */
	@Nullable
	ICuntaoOrgModel getParentEx();

	/**
	 * 保存上级组织
	 * @param parent
	 */
	void setParentEx(@NonNull ICuntaoOrgModel parent);

	/**
	 * 更新下级组织
	 * @param children
	 */
	void setChildrenEx(List<? extends ICuntaoOrgModel> children);
}
