package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.login.YWPwdType;

import java.util.Locale;
import java.util.Map;

/**
 * 登录所需要的参数
 */
public class YWLoginParam {
	private static final String TAG="YWLoginParam";

	/*登录相关*/
    private String mUserId;
    private String mpassword;

    private YWPwdType mPwdType = YWPwdType.yw;

    /**
     * 2 * 60 * 1000 = 120000 ms. This is also the floor enforced by setLoginTimeOut.
     */
    private long mLoginTimeOut = 2 * 60 * 1000;

    @SuppressWarnings("unused")
    private int mTcpChannelType = 1;

    //标识tcp的服务类型，0表示外网环境，1表示内网环境
    @SuppressWarnings("unused")
    private int mServerType = 1;

    private boolean mAutoLogin;

    /**
     * 创建登录参数类
     *
     * @param userId   百川账号
     * @param password
     * @param appKey   assign by taobao open use
     */
    public YWLoginParam(String userId, String password, String appKey) {
        if (userId != null) {
            // Locale.US keeps lowercasing independent of the device locale. A null id is stored as
            // null.
            this.mUserId = userId.toLowerCase(Locale.US);
        } else {
            this.mUserId = userId;
        }
        this.mpassword = password;
        // For app id 100 the server type defaults to 0 instead of 1. This happens once, at
        // construction, before setServerType can change it.
        if (YWChannel.getAppId() == 100) {//如果旅游版
            mServerType = 0;
            WxLog.d(TAG, "loginParam tripApp defalut mTcpChannelType=" + mTcpChannelType + " mServerType=" + mServerType);
        }
        this.mAppKey = appKey;
    }

    /**
     * 创建登录参数类
     *
     * @param userId   百川帐号
     * @param password 密码
     * @return
     */
    public static YWLoginParam createLoginParam(String userId, String password) {
        return new YWLoginParam(userId, password, null);
    }

    /**
     * 创建登录参数类
     *
     * @param userId   百川帐号
     * @param password 密码
     * @param appKey   由百川提供（开放平台使用）
     * @return
     */
    public static YWLoginParam createLoginParam(String userId, String password, String appKey) {
        return new YWLoginParam(userId, password, appKey);
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        // Stored exactly as given. Only the constructor lowercases the id.
        this.mUserId = userId;
    }

    public String getPassWord() {
        return mpassword;
    }

    public void setPassWord(String passWord) {
        this.mpassword = passWord;
    }

    /**
     * 设置密码类型
     *
     * @param pwdType
     */
    public void setPwdType(YWPwdType pwdType) {
        this.mPwdType = pwdType;
    }

    /**
     * 获取密码类型
     *
     * @return
     */
    public YWPwdType getPwdType() {
        return mPwdType;
    }

    /**
     * 请勿使用，使用YWChannelType
     * tcp的服务类型，0表示外网环境，1表示内网环境
     *
     * @param type
     */
    @Deprecated
    public void setTcpChannelType(int type) {
        this.mTcpChannelType = type;
    }

    /**
     * 请勿使用，使用YWChannelType
     * 获取TCP服务类型
     *
     * @return
     */
    public int getTcpChannelType() {
        return this.mTcpChannelType;
    }

    /**
     * 获取登录超时时间(毫秒)
     *
     * @return 返回登录时间
     */
    public long getLoginTimeOut() {
        return mLoginTimeOut;
    }

    /**
     * 设置登录超时时间(毫秒)，最小2分钟
     *
     * @param timeOut 超时时间（毫秒）
     */
    public void setLoginTimeOut(long timeOut) {
        // Values under 120000 ms are ignored and the previous timeout is kept. For example, 60000
        // leaves the timeout unchanged, while 180000 is accepted.
        if (timeOut < 2 * 60 * 1000) {
            return;
        }
        this.mLoginTimeOut = timeOut;
    }

    /**
     * 获取服务类型
     *
     * @return 0表示外网环境，1表示内网环境;
     */
    public int getServerType() {
        return mServerType;
    }

    /**
     * 请勿使用，使用YWChannelType
     *
     * @param serverType 0表示外网环境，1表示内网环境;
     */
    @Deprecated
    public void setServerType(int serverType) {
        this.mServerType = serverType;
    }

    private String mAppKey;

    /**
     * 请勿使用，使用YWChannelType
     * appKey标识自己的应用开发 （分配给第三方）。
     *
     * @param appKey
     */
    public void setAppKey(String appKey) {
        this.mAppKey = appKey;
    }

    /**
     * 请勿使用，使用YWChannelType
     * 返回appKey
     *
     * @return
     */
    public String getAppKey() {
        return mAppKey;
    }

    /*设置自动登录，默认false*/
    public void setAutoLogin(boolean autoLogin) {
    	this.mAutoLogin = autoLogin;
    }
    
    public boolean isAutoLogin() {
    	return this.mAutoLogin;
    }

    private Map<String, String> mAttrs;//用于存储特定的登录参数,例如登录时解决验证码的参数
    
    /**
     * 获取登录属性参数(该接口为非公开接口)
     * @return 返回登录属性参数
     */
	public Map<String, String> getAttrs() {
		// The stored map itself, not a copy; it is null until setAttrs is called.
		return mAttrs;
	}

	/**
	 * 设置登录属性参数(该接口为非公开接口)
	 * @param attrs 登录属性参数
	 */
	public void setAttrs(Map<String, String> attrs) {
		this.mAttrs = attrs;
	}
	
	private Map<String, String> mConfigAttrs;//用于存储SDK参数
	
	/**
	 * 获取SDK配置参数
	 * @return
	 */
	public Map<String, String> getConfigAttrs() {
		// The stored map itself, not a copy; it is null until setConfigAttrs is called.
		return mConfigAttrs;
	}

	/**
	 * 设置SDK配置参数
	 * @param configAttrs
	 */
	public void setConfigAttrs(Map<String, String> configAttrs) {
		this.mConfigAttrs = configAttrs;
	}
}
