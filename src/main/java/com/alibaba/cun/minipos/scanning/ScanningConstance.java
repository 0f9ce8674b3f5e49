/*
 * Intent extra key and the two values naming which kind of code the scan screen reads.
 */
package com.alibaba.cun.minipos.scanning;

public class ScanningConstance {
    public static final String SCANNING_TYPE = "scanning_type";
    public static final String USER_CODE_TYPE = "user_code_type";
    public static final String ALIPAY_CODE_TYPE = "alipay_code_type";
}
