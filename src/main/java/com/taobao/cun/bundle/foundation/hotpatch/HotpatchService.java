/*
 * Applies a hot patch described by scanned QR code parameters.
 */
package com.taobao.cun.bundle.foundation.hotpatch;

import android.content.Context;

public interface HotpatchService {
    
    void applyHotpatch(Context context,String qrCodeParams);
    
	
}
