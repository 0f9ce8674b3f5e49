/*
 * Keeps per-account credentials of five kinds (web, wantu, wantu transcode, sign-key and Buc
 * tokens), each in a static map backed by WXSecurityStoreWrapper under keys made of the account ID
 * plus a suffix. Getters look in memory first, fall back to the store and cache what they find,
 * then compare the stored expiry with the account's server time. Missing or expired values come
 * back as the WRONG_WEB_TOKEN or dumyKey placeholders, which the HTTP request classes refuse to
 * send. Setters persist first, then clear the map and cache only the new entry, so the account set
 * last replaces other accounts' entries in memory.
 */
package com.alibaba.mobileim.channel.http;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.WXSecurityStoreWrapper;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.util.WxLog;

import java.util.HashMap;
import java.util.Map;

public class HttpTokenManager {
    private String TAG = "HttpTokenManager";
    /**
     * Placeholder returned for any absent or expired token; HttpRequestPost treats it as having no
     * credential and posts nothing.
     */
    public static final String WRONG_WEB_TOKEN  = "wrongWebToken";
    /**
     * These maps are keyed by account ID and are static, so every caller of getInstance sees the
     * same cache.
     */
    private final static Map<String, SignKeyToken> signKeyValueMap = new HashMap<String, SignKeyToken>();
    private final static Map<String, WxWebToken> wxWebTokenMap = new HashMap<String, WxWebToken>();
    private final static Map<String, WuanTuWebToken> wantuWebTokenMap = new HashMap<String, WuanTuWebToken>();

    private final static Map<String, WanTuTranscodeToken> wantuTranscodeTokenMap = new HashMap<String, WanTuTranscodeToken>();    
    private static final Map<String, BucToken> sBucToken = new HashMap<String, BucToken>();    
    
    /**
     * An eagerly created singleton; the private constructor keeps it the only instance.
     */
    private static HttpTokenManager instance = new HttpTokenManager();
    
    private HttpTokenManager() {
    }
    
    public static HttpTokenManager getInstance() {
        return instance;
    }
    
    /**
     * Only the web, sign and wantu types are checked, so any other type, including transcode,
     * yields false. A token counts as valid when it is non-empty and not a placeholder, and the
     * getters already return the placeholder once a token has expired.
     */
    public boolean isTokenValid(EgoAccount account, byte type) {
        if (type == WXType.WXAppTokenType.webToken.getValue()) {
            String token = getWxWebToken(account);
            if (TextUtils.isEmpty(token) || token.equals(WRONG_WEB_TOKEN))
                return false;
            return true;
        } else if (type == WXType.WXAppTokenType.signToken.getValue()) {
            String[] tokens = getSignKeyAndToken(account);
            // getSignKeyAndToken returns a two-element array on every path, so in practice the
            // dumyKey test decides the result.
            if (tokens == null || tokens.length != 2 || tokens[0].equals("dumyKey"))
                return false;
            return true;
        }else if (type == WXType.WXAppTokenType.wantuToken.getValue()){
			String token = getWanTuWebToken(account);
            if (TextUtils.isEmpty(token) || token.equals(WRONG_WEB_TOKEN))
                return false;
            return true;
		}
        return false;
    }
    
    public String getWxWebToken(EgoAccount account) {
        if (account != null) {
            WxWebToken webToken = wxWebTokenMap.get(account.getID());
            // Starting from the placeholder and an expiry of 0 means that, with nothing cached or
            // stored, the server-time check below fails and the placeholder is returned.
            String token = WRONG_WEB_TOKEN;
            long expire = 0;
            if (webToken != null) {
                token = webToken.getToken();
                expire = webToken.getExpire();
            } else {
                String storedToken = WXSecurityStoreWrapper.getString(account.getID() + "_wxwebtoken");
                expire = WXSecurityStoreWrapper.getLong(account.getID() + "_wxwebtoken_expire");
                // An empty stored token is not cached, so the next call reads the store again.
                if (!TextUtils.isEmpty(storedToken)) {
                    webToken = new WxWebToken();
                    webToken.setToken(storedToken);
                    webToken.setExpire(expire);
                    wxWebTokenMap.put(account.getID(), webToken);
                    token = storedToken;
                }
            }
            
            // Expiry is checked even for a token just loaded from the store, so an expired store
            // entry is still cached but is not returned.
            long curTime = account.getServerTime();
            // The comparison is strict: a token whose expiry equals the current server time
            // already counts as expired.
            if (curTime < expire) {
                return token;
            }
        }
        return WRONG_WEB_TOKEN;
    }
    
    public void setWxWebToken(EgoAccount account, String wxwebToken, int expire_in) {
        if (account != null) {
            // expire_in is in seconds, and multiplying by the long 1000l avoids int overflow. For
            // example, 7200 seconds at server time T gives T + 7,200,000 ms, whereas values above
            // about 2,147,483 seconds would wrap with int arithmetic.
            long expireTime = account.getServerTime() + expire_in * 1000l;
            WXSecurityStoreWrapper.putString(account.getID() + "_wxwebtoken", wxwebToken);
            WXSecurityStoreWrapper.putLong(account.getID() + "_wxwebtoken_expire", expireTime);
            // Clearing before the put leaves only this account in memory; other accounts are
            // reloaded from the store on their next get.
            wxWebTokenMap.clear();
            WxWebToken webToken = new WxWebToken();
            webToken.setToken(wxwebToken);
            webToken.setExpire(expireTime);
            wxWebTokenMap.put(account.getID(), webToken);
        }
    }
    
    /**
     * Performs the same lookup as getWxWebToken against the wantu map and its store keys.
     */
    public String getWanTuWebToken(EgoAccount account) {
        if (account != null) {
            WuanTuWebToken webToken = wantuWebTokenMap.get(account.getID());
            String token = WRONG_WEB_TOKEN;
            long expire = 0;
            if (webToken != null) {
                token = webToken.getToken();
                expire = webToken.getExpire();
            } else {
                String storedToken = WXSecurityStoreWrapper.getString(account.getID() + "_wantuwebtoken");
                expire = WXSecurityStoreWrapper.getLong(account.getID() + "_wantuwebtoken_expire");
                if (!TextUtils.isEmpty(storedToken)) {
                    webToken = new WuanTuWebToken();
                    webToken.setToken(storedToken);
                    webToken.setExpire(expire);
                    wantuWebTokenMap.put(account.getID(), webToken);
                    token = storedToken;
                }
            }
            
            long curTime = account.getServerTime();
            if (curTime < expire) {
                return token;
            }
        }
        return WRONG_WEB_TOKEN;
    }
    public void setWuanTuWebToken(EgoAccount account, String value) {
        if (account != null) {
            // The lifetime is fixed at 30 minutes (1,800,000 ms) from the current server time
            // rather than being supplied by the caller.
            long expireTime = account.getServerTime() + (30 * 60 * 1000);
            WXSecurityStoreWrapper.putString(account.getID() + "_wantuwebtoken", value);
            WXSecurityStoreWrapper.putLong(account.getID() + "_wantuwebtoken_expire", expireTime);
            wantuWebTokenMap.clear();
            WuanTuWebToken webToken = new WuanTuWebToken();
            webToken.setToken(value);
            webToken.setExpire(expireTime);
            wantuWebTokenMap.put(account.getID(), webToken);
        }
    }

    /**
     * Performs the same lookup again for the transcode token, adding debug logs for whether the
     * cached token is still in effect.
     */
    public String getWanTuTranscodeToken(EgoAccount account) {
        WxLog.d(TAG + "@pub", "getWanTuTranscodeToken ");
        if (account != null) {
            WanTuTranscodeToken webToken = wantuTranscodeTokenMap.get(account.getID());
            String token = WRONG_WEB_TOKEN;
            long expire = 0;
            if (webToken != null) {
                token = webToken.getToken();
                expire = webToken.getExpire();
            } else {
                String storedToken = WXSecurityStoreWrapper.getString(account.getID() + "_wantutranscodetoken");
                expire = WXSecurityStoreWrapper.getLong(account.getID() + "_wantutranscodetoken_expire");
                if (!TextUtils.isEmpty(storedToken)) {
                    webToken = new WanTuTranscodeToken();
                    webToken.setToken(storedToken);
                    webToken.setExpire(expire);
                    wantuTranscodeTokenMap.put(account.getID(), webToken);
                    token = storedToken;
                }
            }
            
            long curTime = account.getServerTime();
            if (curTime < expire) {
                WxLog.d(TAG + "@pub", "local wanTuTranscodeToken effective ");
                return token;
            } else {
                WxLog.d(TAG + "@pub", "local WanTuTranscodeToken expire, use wrongWebToken");
            }
        }
        
        return WRONG_WEB_TOKEN;
    }
    public void setWanTuTranscodeToken(EgoAccount account, String value) {
        if (account != null) {
            // This also uses a fixed 30-minute lifetime, computed in int arithmetic, which fits
            // because 1,800,000 is far below the int limit.
            long expireTime = account.getServerTime() + (30 * 60 * 1000);
            WXSecurityStoreWrapper.putString(account.getID() + "_wantutranscodetoken", value);
            WXSecurityStoreWrapper.putLong(account.getID() + "_wantutranscodetoken_expire", expireTime);
            wantuTranscodeTokenMap.clear();
            WanTuTranscodeToken webToken = new WanTuTranscodeToken();
            webToken.setToken(value);
            webToken.setExpire(expireTime);
            wantuTranscodeTokenMap.put(account.getID(), webToken);
        }
    }
    
    /**
     * Returns a two-element {key, token} array. When nothing valid exists, the result is
     * {"dumyKey", ""}, which both isTokenValid and HttpRequestPost recognise.
     */
    public String[] getSignKeyAndToken(EgoAccount account) {
        if (account != null) {
            SignKeyToken signKey = signKeyValueMap.get(account.getID());
            String uniqKey = "dumyKey", token = "";
            long expire = 0;
            if (signKey != null) {
                uniqKey = signKey.getUniqKey();
                token = signKey.getToken();
                expire = signKey.getExpire();
            } else {
                String storedKey = WXSecurityStoreWrapper.getString(account.getID() + "_uniqKey");
                String storedToken = WXSecurityStoreWrapper.getString(account.getID() + "_uniqToken");
                expire = WXSecurityStoreWrapper.getLong(account.getID() + "_expire");
                // Both the key and the token must be stored for the pair to be cached; otherwise
                // the placeholder pair is kept.
                if (!TextUtils.isEmpty(storedKey) && !TextUtils.isEmpty(storedToken)) {
                    signKey = new SignKeyToken();
                    signKey.setUniqKey(storedKey);
                    signKey.setToken(storedToken);
                    signKey.setExpire(expire);
                    signKeyValueMap.put(account.getID(), signKey);
                    uniqKey = storedKey;
                    token = storedToken;
                }
            }
            
            long curTime = account.getServerTime();
            // For example, a server time of 1000 against a stored expiry of 900 counts as expired,
            // so the placeholder pair is returned even though the real pair was just cached.
            if (curTime < expire) {
                return new String[]{uniqKey, token};
            }
        }
        
        return new String[]{"dumyKey", ""};
    }
    
    public void setSignKeyAndToken(EgoAccount account, String uniqKey, String uniqToken, int expire_in) {
        if (account != null) {
            // Uses the same seconds-to-milliseconds conversion as setWxWebToken, stored under the
            // _uniqKey, _uniqToken and _expire suffixes.
            long expireTime = account.getServerTime() + expire_in * 1000l;
            WXSecurityStoreWrapper.putString(account.getID() + "_uniqKey", uniqKey);
            WXSecurityStoreWrapper.putString(account.getID() + "_uniqToken", uniqToken);
            WXSecurityStoreWrapper.putLong(account.getID() + "_expire", expireTime);
            String[] results = new String[]{uniqKey, uniqToken};
            signKeyValueMap.clear();
            SignKeyToken signKey = new SignKeyToken();
            signKey.setUniqKey(uniqKey);
            signKey.setToken(uniqToken);
            signKey.setExpire(expireTime);
            signKeyValueMap.put(account.getID(), signKey);
        }
    }

    /**
     * Unlike the other getters, this returns the cached or stored object regardless of expiry. It
     * returns null when the account is null or no non-empty token is stored. The server-time check
     * below only chooses the log message, so expiry is left to the caller's use of getExpire.
     */
    public BucToken getBucToken(EgoAccount account) {
        WxLog.d(TAG + "@pub", "getBucToken ");
        BucToken bucToken = null;
        if (account != null) {
            bucToken = sBucToken.get(account.getID());
            if (bucToken != null) {
                return bucToken;
            } else {
                String uniqKey = WXSecurityStoreWrapper.getString(account.getID() + "_bucToken_uniqKey");
                String token = WXSecurityStoreWrapper.getString(account.getID() + "_bucToken_token");
                long expire = WXSecurityStoreWrapper.getLong(account.getID() + "_bucToken_expire");
                // An empty or missing token leaves bucToken null, even though the key and expiry
                // were read.
                if (!TextUtils.isEmpty(token)) {
                    bucToken = new BucToken();
                    bucToken.setUniqKey(uniqKey);
                    bucToken.setToken(token);
                    bucToken.setExpire(expire);
                    sBucToken.put(account.getID(), bucToken);
                }

                long curTime = account.getServerTime();
                if (curTime < expire) {
                    WxLog.d(TAG + "@pub", "local bucToken effective ");
                } else {
                    WxLog.d(TAG + "@pub", "local bucToken expire, use wrongWebToken");
                }
            }
        }
        
        return bucToken;
    }
    
    public void setBucToken(EgoAccount account, BucToken bucToken) {
        if (account != null && bucToken != null) {
            WXSecurityStoreWrapper.putString(account.getID() + "_bucToken_uniqKey", bucToken.getUniqKey());
            WXSecurityStoreWrapper.putString(account.getID() + "_bucToken_token", bucToken.getToken());
            // Only the persisted expiry is multiplied by 1000, so 1800 becomes 1,800,000. The
            // cached object keeps the value as given until the entry is reloaded from the store.
            WXSecurityStoreWrapper.putLong(account.getID() + "_bucToken_expire", bucToken.getExpire() * 1000);

            // As with the other setters, entries for other accounts are dropped from memory.
            sBucToken.clear();
            sBucToken.put(account.getID(), bucToken);
        }
    }

    /**
     * A plain holder for a sign key, its token and the absolute expiry in server-time
     * milliseconds, as set by setSignKeyAndToken.
     */
    public static class SignKeyToken {
        private String uniqKey;
        private String token;
        private long expire;
        public String getUniqKey() {
            return uniqKey;
        }
        public void setUniqKey(String uniqKey) {
            this.uniqKey = uniqKey;
        }
        public String getToken() {
            return token;
        }
        public void setToken(String token) {
            this.token = token;
        }
        public long getExpire() {
            return expire;
        }
        public void setExpire(long expire) {
            this.expire = expire;
        }
        
    }
    
    /**
     * Holds a token plus its absolute expiry in server-time milliseconds; WanTuTranscodeToken and
     * WxWebToken below have the same shape.
     */
    public static class WuanTuWebToken {
        private String token;
        private long expire;
        public long getExpire() {
            return expire;
        }
        public void setExpire(long expire) {
            this.expire = expire;
        }
        public String getToken() {
            return token;
        }
        public void setToken(String token) {
            this.token = token;
        }
    }

    public static class WanTuTranscodeToken {
        private String token;
        private long expire;
        public long getExpire() {
            return expire;
        }
        public void setExpire(long expire) {
            this.expire = expire;
        }
        public String getToken() {
            return token;
        }
        public void setToken(String token) {
            this.token = token;
        }
    }

    public static class WxWebToken {
        private String token;
        private long expire;
        public long getExpire() {
            return expire;
        }
        public void setExpire(long expire) {
            this.expire = expire;
        }
        public String getToken() {
            return token;
        }
        public void setToken(String token) {
            this.token = token;
        }
    }

    /**
     * Holds a key, token and expiry as supplied to setBucToken. The expiry's unit is whatever the
     * caller uses, and only the stored copy is scaled by 1000.
     */
    public static class BucToken {
        private String uniqKey;
        private String token;
        private long expire;
        public String getUniqKey() {
            return uniqKey;
        }
        public void setUniqKey(String uniqKey) {
            this.uniqKey = uniqKey;
        }
        public String getToken() {
            return token;
        }
        public void setToken(String token) {
            this.token = token;
        }
        public long getExpire() {
            return expire;
        }
        public void setExpire(long expire) {
            this.expire = expire;
        }
    }
}
