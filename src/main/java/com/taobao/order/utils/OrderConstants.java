package com.taobao.order.utils;

import com.taobao.order.template.TemplateManager;

/**
 * Keys of the order SDK's templates.
 */
public class OrderConstants {
    /** The template of the list's batch operations (batch pay). */
    public static final String TEMPLATE_KEY_BATCH_OP = TemplateManager.TEMPLATE_KEY[4];
}
