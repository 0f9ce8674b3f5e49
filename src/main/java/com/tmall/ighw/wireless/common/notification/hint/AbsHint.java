/*
 * Gives each hint a 32-bit mask built from its type and event codes. It then uses that mask to
 * decide which HintEvent values the hint accepts and whether two hints are the same.
 */
package com.tmall.ighw.wireless.common.notification.hint;

public abstract class AbsHint implements Hint {

    private int mask = 0;

    public AbsHint() {
        // Example: type 3 and event bits 0b11 give the mask 0x30000003.
        mask = (getTypeCode() << HintConstants.HINT_EVENT_BITS_CNT) | getEventCode();
    }

    /**
     * With mask 0x30000003, event 0x30000001 matches, while 0x30000004 fails the bit test and
     * 0x20000001 fails the type test.
     */
    @Override
    public boolean matches(HintEvent event) {
        // 提示项的mask由两部分组成：
        // 1. 高4位为typeCode标识
        // 2. 低28位为eventCode标识
        // 匹配的事件需要满足：事件位包含于提示项事件位（两个mask按位或后仍等于提示项的mask），且事件类型==提示项类型
        return ((event.what | mask) == mask)
                && (event.what >>> HintConstants.HINT_EVENT_BITS_CNT == getTypeCode());
    }

    protected abstract int getEventCode();

    protected abstract int getTypeCode();

    @Override
    public boolean isSameHint(Hint otherHint) {
        if (otherHint instanceof AbsHint) {
            return mask == ((AbsHint) otherHint).mask &&
                    getClass() == otherHint.getClass();
        }
        return false;
    }

    @Override
    public void reset() {
        onReset();
    }

    protected void onReset() {}
}
