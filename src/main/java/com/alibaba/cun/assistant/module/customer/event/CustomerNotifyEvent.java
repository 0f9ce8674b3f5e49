/*
 * Carries no data; its type alone tells subscribers that marketed customer ids were collected.
 */
package com.alibaba.cun.assistant.module.customer.event;

import java.io.Serializable;

public class CustomerNotifyEvent implements Serializable {

}
