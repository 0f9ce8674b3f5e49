/*
 * Static helpers for the guard module: the current user's id, which callers append to storage
 * keys, a display label for that user, and a lookup table for gesture ids. supplementGestureId
 * packs an unordered pair of ids into one int key and looks up the third id stored for that pair
 * in a fixed table.
 */
package com.taobao.cun.security.guard.helper;

import android.support.annotation.Nullable;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.account.AccountTBService;
import com.taobao.cun.bundle.foundation.account.CommonAccountService;
import com.taobao.cun.util.StringUtil;

import java.util.HashMap;

@SuppressWarnings("unused")
public class GuardHelper {

    @Nullable
    public static String getUserIdentifier() {

        // Reads the user id from CommonAccountService; callers append the result to storage keys,
        // so each user keeps separate values.
        return StringUtil.defaultIfBlank(
            BundlePlatform.getService(CommonAccountService.class).getUserId());

    }

    /**
     * Prefers the display name from AccountTBService and falls back to the common account user
     * name when it is empty.
     */
    public static String getUserNameLabel() {
        if (StringUtil.isNotEmpty(
            BundlePlatform.getService(AccountTBService.class).getEaDisplayName())) {
            return BundlePlatform.getService(AccountTBService.class).getEaDisplayName();
        } else {
            return StringUtil.defaultIfBlank(
                BundlePlatform.getService(CommonAccountService.class).getUserName());
        }

    }

    //------------------------------------------
    // for supplementGestureId
    private static HashMap<Integer, Integer> rules = new HashMap<>();
    static {
        rules.put( genId( 1, 3 ), 2 );
        rules.put( genId( 1, 7 ), 4 );
        rules.put( genId( 1, 9 ), 5 );

        rules.put( genId( 3, 7 ), 5 );
        rules.put( genId( 3, 9 ), 6 );

        rules.put( genId( 7, 9 ), 8 );

        rules.put( genId( 2, 8 ), 5 );
        rules.put( genId( 4, 6 ), 5 );
    }
    /**
     * Puts the smaller value in the high byte and the larger in the low byte, so order does not
     * matter: (3, 1) and (1, 3) both give 1 << 8 | 3 = 259; equal values such as (5, 5) give 1285.
     */
    private static int genId( int f, int s ) {
        if( f < s ) {
            return f << 8 | s;
        }

        return f | s << 8;
    }

    public static int supplementGestureId(int first, int second) {
        // Pairs absent from the table, including equal or reversed-but-missing pairs, return -1;
        // e.g. (9, 1) yields 5.
        Integer result = rules.get( genId( first, second ) );

        return null == result ? -1 : result;
    }
}
