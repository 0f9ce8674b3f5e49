/*
 * Stand-in for the Alipay device security SDK: the device token is one random id per
 * installation, kept in the app's preferences.
 */
package com.alipay.apmobilesecuritysdk.face;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class APSecuritySdk {
    private final SharedPreferences preferences;

    private APSecuritySdk(Context context) {
        preferences = context.getSharedPreferences("apsecuritysdk", Context.MODE_PRIVATE);
    }

    public static APSecuritySdk getInstance(Context context) {
        return new APSecuritySdk(context);
    }

    public TokenResult getTokenResult() {
        String token = preferences.getString("apdidToken", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString("apdidToken", token).apply();
        }
        TokenResult result = new TokenResult();
        result.apdidToken = token;
        return result;
    }

    public static class TokenResult {
        public String apdidToken;
    }
}
