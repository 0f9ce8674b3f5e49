package com.taobao.cun.bundle.account.gov;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.cun.bundle.account.gov.callback.AccountGovServiceResultCallback;
import com.taobao.cun.bundle.account.gov.model.GovAccountInfoModel;

/**
 * 政务版本端用户账户信息服务接口
 */
public interface AccountGovService {

    /*
     *以下获取的是用户账户信息缓存，这些信息在login或者logout时会被置空，在用户登录信息不完整或者缓存信息不存在的时候会获取不到
     * 需要先获取账户认证信息，如果需要继续使用则再调用refreshAccountInfo获取相关信息，否则跳转到登录页去登录
     */

    /**
     * 获取所属省
     * @return 省份名称
     */
    @Nullable
    public String getProvinceName();

    /**
     * 获取所属市
     * @return 市名称
     */
    @Nullable
    public String getAppName();

    /**
     * 获取所属县
     * @return 县名称
     */
    @Nullable
    public String getCountyName();

    /**
     * 获取所属县的id
     * @return id
     */
    @Nullable
    public String getCountyId();
    /**
     * 获取单位名称
     * @return 单位名称
     */
    @Nullable
    public String getOrgName();

    /**
     * 获取部门名称
     * @return 部门名称
     */
    @Nullable
    public String getDeptPro();

    /**
     * 获取账户具体名称
     * @return 具体名称
     */
    @Nullable
    public String getFullName();

    /**
     * 获取单位等方式表示的业务范围 id
     * @return id
     */
    @Nullable
    public String getFullBizId();

    /**
     * 获取根据直接业务团队获取的业务范围名称
     * @return 业务范围名称
     */
    @Nullable
    public String getBizOrgName();

    /**
     * 获取根据直接业务团队获取的业务范围id
     * @return bizorgid
     */
    @Nullable
    public String getBizOrgId();

    /**
     * 获取用户账号类型
     */
    @Nullable
    public String getAccountType();

    /**
     * 判断当前是否是政务云账户
     * @return true or false
     */
    public boolean isWiseCountyAccountType();

    /**
     * 获取当前协议的type
     * @return  type
     */
    @Nullable
    public String getAgreementTitle();

    /**
     * 获取当前协议的version
     * @return 协议version
     */
    @Nullable
    public String getAgreementVersion();

    /**
     * 获取当前协议的content
     * @return 协议content
     */
    @Nullable
    public String getAgreementContent();
    /**
     * 设置是否需要重新确认协议
     * @param needConfirm 是否需要重新确认
     */
    public void setNeedConfirmAgreement(boolean needConfirm);

    /**
     * 是否需要重新确认协议
     * @return if need confirm
     */
    public boolean isNeedConfirmAgreement();
    /**
     * 查询接口私有化方法，供外部调用，用于获取现在账户信息并且更新缓存
     * @param callback 回调接口
     */
    public void refreshAccountInfo(@NonNull AccountGovServiceResultCallback<GovAccountInfoModel> callback);

}
