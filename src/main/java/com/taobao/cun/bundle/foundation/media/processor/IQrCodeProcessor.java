/*
 * Contract for a handler that receives QR code text with a Context and returns a boolean result.
 */
package com.taobao.cun.bundle.foundation.media.processor;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

@Keep
public interface IQrCodeProcessor {
	boolean processQrCode(@NonNull final Context context, @NonNull final String qrCode);
}
