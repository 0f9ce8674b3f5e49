/*
 * Cart access contract: it adds an item to the bag and reports the outcome through Callback, and
 * it opens the cart with string parameters.
 */
package com.taobao.cun.bundle.cart;

import android.content.Context;

public interface CartProxy {
    Object addIntoBag(long itemId,long num,String iniitemCode,String r,Callback cb);

    public interface Callback{
      void onSuccess();
      void onFailed(String msg);
    }
	
    /**
     * 
     * 打开购物车bundle
     * 
     * @param context
     * @param params
     */
    void launchCart(Context context, String... params);
}
