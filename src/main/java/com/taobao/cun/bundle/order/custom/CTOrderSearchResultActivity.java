/*
 * Order search result screen built on the core search result activity, using the same
 * CTEventRegister as the detail page. The register is created on first request, with init before
 * registerNormalEvent, and torn down in onDestroy; finish adds the router close animation.
 */
package com.taobao.cun.bundle.order.custom;

import com.alibaba.cun.assistant.work.tools.RouterAnimHelper;
import com.taobao.order.common.IEventRegister;
import com.taobao.order.list.OrderCoreSearchResultActivity;

public class CTOrderSearchResultActivity extends OrderCoreSearchResultActivity {
    private IEventRegister mEventRegister;

    @Override
    public void onNew() {
        super.onNew();
    }

    @Override
    public IEventRegister getEventRegister() {
        return getEventRegisterInternal();
    }

    private IEventRegister getEventRegisterInternal() {
        // Created once and reused; init must precede registerNormalEvent because registration
        // needs the event center that init fetches.
        if (mEventRegister == null) {
            mEventRegister = new CTEventRegister();
            // 此处必须在registerNormal之前
            mEventRegister.init(getNameSpace(), this, this);
            mEventRegister.registerNormalEvent();
        }
        return mEventRegister;
    }

    @Override
    public void finish() {
        super.finish();
        RouterAnimHelper.closeAnim(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a register that was actually created is torn down.
        if (mEventRegister != null) {
            mEventRegister.onDestroy();
        }
    }
}
