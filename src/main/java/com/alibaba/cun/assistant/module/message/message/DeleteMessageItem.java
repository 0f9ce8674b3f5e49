/*
 * Empty serializable type with no fields, so its instances carry no data.
 */
package com.alibaba.cun.assistant.module.message.message;

import java.io.Serializable;

public class DeleteMessageItem implements Serializable {
}
