/*
 * Serializable MTOP data object for one entry of StoreProfileDto.tmSwitchRoleList, holding user,
 * role and business ids and the role's name and description as strings.
 */
package com.alibaba.cun.assistant.work.account;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TmStoreRoleDto implements Serializable, IMTOPDataObject{

	public String userId;
	
	public String roleId;
	
	public String roleName;
	
	public String roleDesc;
	
	public String bizUserId;
	
	public String id;
}
