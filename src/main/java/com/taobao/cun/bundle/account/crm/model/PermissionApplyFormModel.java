package com.taobao.cun.bundle.account.crm.model;

import java.io.Serializable;

/**
 * The form the CRM account service fills to apply for a permission; it carries no field that the
 * app reads.
 */
public class PermissionApplyFormModel implements Serializable {
}
