package com.taobao.business.delivery.dataobject;

import java.io.Serializable;

/**
 * One delivery address of the user's address book, as the address gateway answers it.
 */
public class DeliveryInfo implements Serializable {
}
