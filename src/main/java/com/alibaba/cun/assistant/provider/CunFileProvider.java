/*
 * Subclasses the support library FileProvider unchanged, giving the app a provider class of its
 * own.
 */
package com.alibaba.cun.assistant.provider;

import android.support.v4.content.FileProvider;

public class CunFileProvider extends FileProvider {
    public CunFileProvider() {
        super();
    }
}
