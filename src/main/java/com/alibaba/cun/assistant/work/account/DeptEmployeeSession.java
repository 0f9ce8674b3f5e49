package com.alibaba.cun.assistant.work.account;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class DeptEmployeeSession implements Serializable, IMTOPDataObject {
    public String employeeMobile; // 当前登录的小二手机号
    public String employeeName; // 当前登录的小二名字
    public String employeeAvatar;
    public String employeeNickName;
    public String employeeShowName; // 当前登录的小二show名字 (如果有show名字，优先显示)
    public String employeeUICId; // 当前登录的小二的uic id
    public String entName; // 集团名称
    public String entUICId; // 集团的uic id
    public List<Role> roleList; // 系统里配的所有角色
    public List<DeptAndRole> entRoleList; // 服务站返回小二部门和角色，小店返回安全工程部和角色 （ 小二类型：asset_type =服务站）系统内所有角色。
    /**
     * The keys are Byte, so look up with get((byte) 0). An Integer key 0 never matches.
     */
    public Map<Byte, List<DeptAndRole>> assetRoleMap; // key 为 asset_type枚举值(0：服务站/1：小店/2：招聘岗位/3：业务组 ）value 为资产对应的部门角色列表. 插件会使用map里的列表,应该维护好每种资产类型下的部门角色(非部门操作报错)
    public List<DeptAndRole> assetRoleList;
    public DeptAndRole currentAssetRole;


}
