/*
 * Mutable bag of error page content: code, message, titles, logo and an optional button.
 */
package com.alibaba.triver.kit.api.model;

public class ErrorInfo {
    public String errorCode;
    public String errorMsg;
    public String errorTitle;
    public String subTitle;
    public String errorLogo;
    public String buttonText;
    public String buttonUrl;

    public ErrorInfo() {}

    /**
     * Arguments come title first; buttonText and buttonUrl stay null.
     */
    public ErrorInfo(String errorTitle, String subTitle, String errorCode, String errorMsg, String errorLogo) {
        this.errorTitle = errorTitle;
        this.subTitle = subTitle;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.errorLogo = errorLogo;
    }

}
