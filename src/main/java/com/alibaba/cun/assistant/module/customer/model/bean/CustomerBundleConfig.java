/*
 * Holds the two URLs that CustomerModel.getCustomerConfig reads from the remote customer config.
 */
package com.alibaba.cun.assistant.module.customer.model.bean;

import java.io.Serializable;

public class CustomerBundleConfig implements Serializable {
    public String detailRouteUrl;
    public String marketJSBundleUrl;
}
