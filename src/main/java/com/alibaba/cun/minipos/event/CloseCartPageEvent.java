/*
 * Empty marker event, posted by MiniPosPresenter.gotoSettlement after routing to settlement.
 */
package com.alibaba.cun.minipos.event;

public class CloseCartPageEvent {
}
