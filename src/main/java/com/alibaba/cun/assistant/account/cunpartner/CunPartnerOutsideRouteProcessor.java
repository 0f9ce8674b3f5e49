package com.alibaba.cun.assistant.account.cunpartner;

import android.support.annotation.NonNull;

import com.alibaba.cun.assistant.work.account.CunPartnerAccountLoginListener;
import com.alibaba.cun.assistant.work.account.CunPartnerAccountService;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.outsideroute.processor.IOutsideRouteProcessor;

/**
 * The outside route's "manual" login check (bundles_config.json): a deep link opened while nobody
 * is signed in waits for the sign-in and is routed once it succeeds; a failed or cancelled sign-in
 * drops it.
 */
public class CunPartnerOutsideRouteProcessor implements IOutsideRouteProcessor {

    @Override
    public void manualCheckLogin(@NonNull final CheckLoginController controller) {
        final CunPartnerAccountService accountService = BundlePlatform.getService(CunPartnerAccountService.class);
        if (accountService.hasLogin()) {
            controller.notifyLoginSuccess();
            return;
        }
        accountService.login(new CunPartnerAccountLoginListener() {
            @Override
            public void onLoginSuccess() {
                end(true);
            }

            @Override
            public void onLoginFailure(int resultCode, String resultMessage) {
                end(false);
            }

            @Override
            public void onCancel() {
                end(false);
            }

            // One answer per deep link: a later sign-in must not route it again.
            private void end(boolean success) {
                accountService.cleanListener(this);
                if (success) {
                    controller.notifyLoginSuccess();
                } else {
                    controller.notifyLoginFail();
                }
            }
        });
    }
}
