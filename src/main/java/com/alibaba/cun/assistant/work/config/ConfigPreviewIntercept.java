/*
 * Watches scanned QR code text and, when it contains the marker preview=true anywhere (a plain
 * substring match), shows a short toast and switches the PeiPeiPei configuration manager into
 * preview mode. Every path returns false, including null and blank input.
 */
package com.alibaba.cun.assistant.work.config;

import android.os.Handler;
import android.widget.Toast;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.qrcode.QrcodeResultIntercept;
import com.taobao.cun.util.StringUtil;

public class ConfigPreviewIntercept implements QrcodeResultIntercept {
    @Override
    public boolean doIntercept(String content) {
        Handler handler = new Handler();

        if (null == content) {
            return false;
        }
        if (StringUtil.isBlank(content)) {
            return false;
        }
        if (content.contains("preview=true")) {
            Toast.makeText(CunAppContext.getApplication().getBaseContext(), "已开启预览模式", Toast.LENGTH_SHORT).show();
            PeiPeiPeiConfigurationManager.getInstance().setPreview(true);
        }
        return false;
    }


}
