/*
 * Single entry point that plays a given text string.
 */
package com.alibaba.retail.mobile.wrapper

interface TtsService {
    fun play(text: String)
}
