package com.taobao.cun.bundle.compat.update.model;

/**
 * The answer of an update check, handed to CheckUpdateCallback.onCheckUpdateSuccess.
 */
public class UpdateModel {
}
