/*
 * Stand-in for the trade mbuy SDK's split-join rule (the SDK is not served): rewrites the
 * flattened group of a tagged component and its descendants.
 */
package com.taobao.wireless.trade.mbuy.sdk.engine;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;

import java.util.List;

public interface SplitJoinRule {

    List<Component> execute(List<Component> components);
}
