/*
 * Limits how many times a rule's chain may pass this step, using an in-memory counter for the
 * current runtime and a total counter, both kept in DynamicRouterContext under the operation id.
 * When userRelative is set, the constructor prefixes the id with the user name so each account
 * counts separately. Each pass checks and increments the runtime counter first, then checks and
 * increments the total, and reports the configured success or failed id.
 */
package com.taobao.cun.bundle.foundation.dynamicrouter.operations;

import android.content.Context;
import android.support.annotation.Keep;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.account.CommonAccountService;
import com.taobao.cun.bundle.foundation.dynamicrouter.DynamicRouterContext;
import com.taobao.cun.util.StringUtil;

// Fatigue配置，比如最多推N次、每个runtime最多推N次等
@Keep
public class FatigueOperation extends Operation<FatigueOperation.Config> {

    public FatigueOperation(String id, String data) {
        super(id, data);

        // The key becomes "userName_id", keeping counts per account.
        if (config.userRelative) {
            CommonAccountService accountService = BundlePlatform.getService(CommonAccountService.class);
            this.id = StringUtil.defaultIfBlank(accountService.getUserName()) + "_" + id;
        }
    }

    @Override
    public void execute(Context context, Callback callback) {
        // 检查runtime使用次数
        long count = DynamicRouterContext.getInstance().getMemLong(id, 0);
        // Example: with runtimeCount 2, the first two passes read 0 and 1 and continue, and the
        // third reads 2 and fails.
        if (count >= config.runtimeCount) {
            callback.onResult(config.failed);
            return;
        }

        // runtime自增1
        DynamicRouterContext.getInstance().saveMemLong(id, count + 1);

        // 检查总使用次数
        int permanentCount = DynamicRouterContext.getInstance().getInt(id, 0);
        // A maxCount of 0 disables the total limit; the runtime counter has already been increased
        // even when this check fails.
        if (config.maxCount != 0 && permanentCount >= config.maxCount) {
            callback.onResult(config.failed);
            return;
        }

        // 总计次数自增
        DynamicRouterContext.getInstance().saveInt(id, permanentCount + 1);
        callback.onResult(config.success);
    }

    public static class Config {
        /**
         * Both defaults leave the limits effectively unbounded.
         */
        public int runtimeCount = Integer.MAX_VALUE;
        public int maxCount = Integer.MAX_VALUE;

        public String success = NEXT_SUCCESS;
        public String failed = NEXT_FAILED;

        public boolean userRelative;
    }
}
