/* Stand-in for the network SDK's set-up. */
package anetwork.channel.http;

import android.content.Context;

public class NetworkSdkSetting {
    private static volatile Context context;

    public static void init(Context applicationContext) {
        context = applicationContext;
    }
}
