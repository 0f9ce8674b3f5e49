package com.taobao.cun.bundle.account.crm.model;

import java.io.Serializable;

/**
 * A team of selectable roles; it carries no field that the app reads.
 */
public class CuntaoRoleGroup implements Serializable {
}
