/*
 * Stand-in for the gateway SDK's anti-attack handler. The stand-in gateway never asks for a
 * verification page, so a call is only logged.
 */
package mtopsdk.mtop.antiattack;

import android.content.Context;
import android.util.Log;

public class AntiAttackHandlerImpl implements AntiAttackHandler {
    private final Context context;

    public AntiAttackHandlerImpl(Context context) {
        this.context = context;
    }

    @Override
    public void handle(String location, String headers) {
        Log.w("mtopsdk", "anti-attack verification asked for " + location + " in " + context);
    }
}
