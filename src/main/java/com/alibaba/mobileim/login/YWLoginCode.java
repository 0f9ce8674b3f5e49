/*
 * Login result codes layered on WXConstant.LOGONTYPE, plus a lookup that turns a code into a
 * user-facing message. getErrorDescription first asks the parent class and uses its text if it is
 * non-empty; only otherwise does it map the codes here to string resources, with a default message
 * for the rest.
 */
package com.alibaba.mobileim.login;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.constant.WXConstant;
import com.alibaba.openim.core.R;
import com.alibaba.wxlib.util.SysUtil;

/**
 * 登陆错误码定义
 *
 */
public class YWLoginCode extends WXConstant.LOGONTYPE{

	/**
     * 注销成功
     */
    public static final int LOGOFF_OK = 0;

    /* 登陆错误码定义 */
    /**
     * 登陆成功
     */
    public static final int LOGON_OK = 0;
    /**
     * 无效用户名
     */
    public static final int LOGON_FAIL_INVALIDUSER = 1;
    /**
     * 无效密码，用户名与密码匹配失败
     */
    public static final int LOGON_FAIL_INVALIDPWD = 2;
    /**
     * 系统锁定，暂时无法登陆
     */
    public static final int LOGON_FAIL_SYSBLOCK = 3;
    /**
     * 账号已经登陆
     */
    public static final int LOGON_FAIL_ALREADY_LOGININ = -4;
    /**
     * 被踢下线
     */
    public static final int LOGON_FAIL_KICKOFF = -3;
    /**
     * 连接网络超时
     */
    public static final int LOGON_FAIL_TIME_OUT = -2;
    /**
     * 输入判断异常
     */
    public static final int LOGON_FAIL_EXCEPTION = -5;
    /**
     * Has no case in getErrorDescription, so unless the parent class describes it, it gets the
     * default message.
     */
    public static final int LOGON_FAIL_OTHER_ERR = 255;
    /**
     * 未知错误
     */
    public static final int LOGON_FAIL_UNKNOWN = -255;
    /**
     * Maps to the old-version message in getErrorDescription.
     */
    public static final int LOGON_FAIL_OLD_VERSION = 34;

    /**
     * app key不存在
     */
    public static final int LOGON_FAIL_DISABLE_APPKEY = -251;
    /**
     * 依据前缀获取LOGON服务器地址失败
     */
    public static final int LOGIN_FAIL_GET_PREFIX_FAILED = 262;
    /**
     * auth内侧登录，服务器不匹配。
     */
    public static final int LOGON_FAIL_NOT_FIT_SERVER = 37;

    // 签名无效
    public static final int LOGIN_FAIL_TOKEN_INVALID = 78;

    /**
     * Example: for LOGON_FAIL_INVALIDPWD (2) with no parent description, the wrong-password string
     * is returned. For LOGON_FAIL_EXCEPTION (-5), LOGON_FAIL_OTHER_ERR (255) or
     * LOGIN_FAIL_GET_PREFIX_FAILED (262), no case matches and login_err_default is used.
     */
    public static String getErrorDescription(int code){
        // A non-empty parent description wins, even for codes that also have a case below.
        String errorDescription = WXConstant.LOGONTYPE.getErrorDescription(code);
        if(!TextUtils.isEmpty(errorDescription)){
            return errorDescription;
        }
        // LOGON_OK and LOGOFF_OK share the value 0 and have no case, so they also fall to the
        // default unless the parent describes them.
        switch(code){
            case LOGON_FAIL_INVALIDUSER:
                return SysUtil.getApplication().getString(R.string.login_err_account_not_exist);
            case LOGON_FAIL_INVALIDPWD:
                return SysUtil.getApplication().getString(R.string.login_err_wrong_pwd);
            case LOGON_FAIL_SYSBLOCK:
                return SysUtil.getApplication().getString(R.string.login_err_system_lock);
            case LOGON_FAIL_TIME_OUT:
                return SysUtil.getApplication().getString(R.string.login_err_timeout);
            case LOGON_FAIL_KICKOFF:
                return SysUtil.getApplication().getString(R.string.login_err_kickoff);
            case LOGON_FAIL_UNKNOWN:
                return SysUtil.getApplication().getString(R.string.login_err_unknown);
            case LOGON_FAIL_DISABLE_APPKEY:
                return SysUtil.getApplication().getString(R.string.login_err_disable_appkey);
            case LOGON_FAIL_OLD_VERSION:
                return SysUtil.getApplication().getString(R.string.login_err_old_version);
            case LOGON_FAIL_ALREADY_LOGININ:
                return SysUtil.getApplication().getString(R.string.login_err_already_login);
            case LOGON_FAIL_NOT_FIT_SERVER:
                return SysUtil.getApplication().getString(R.string.login_err_not_fit_server);
            case LOGIN_FAIL_TOKEN_INVALID:
                return SysUtil.getApplication().getString(R.string.login_err_token_invalid);
            // Code 18 has no named constant here and maps to the trust-token-expired message.
            case 18:
                return SysUtil.getApplication().getString(R.string.login_err_trusttoken_expired);
        }
        return SysUtil.getApplication().getString(R.string.login_err_default);
    }
}
