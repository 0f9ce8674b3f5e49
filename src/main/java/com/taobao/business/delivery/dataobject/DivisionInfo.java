package com.taobao.business.delivery.dataobject;

import java.io.Serializable;

/**
 * One administrative division of an address (province or one of its children), as the address
 * gateway answers it.
 */
public class DivisionInfo implements Serializable {
}
