package com.taobao.order.template;

/**
 * A template the gateway sends under one of {@link TemplateManager#TEMPLATE_KEY}.
 */
public abstract class Templates {
}
