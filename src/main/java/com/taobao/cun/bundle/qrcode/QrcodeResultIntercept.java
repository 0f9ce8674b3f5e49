package com.taobao.cun.bundle.qrcode;

/**
 * 二维码解析拦截器，注册后会依次执行拦截器列表，返回true则拦截该扫描结果
 *
 */
public interface QrcodeResultIntercept {

    /**
     * @param result 扫描结果
     * @return 是否拦截，true：拦截，不再分发扫描结果；false：不拦截
     */
    boolean doIntercept(String result);

}
