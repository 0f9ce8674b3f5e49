/*
 * The functions are meant to run in order. readStream gathers the bytes, readAndVerify strips and
 * checks the signature line, parseConfig turns the JSON into a SafeModeConfig, and saveToFile
 * stores the raw bytes. Read, verify and parse failures come back as null rather than thrown
 * errors. The one exception is readAndVerify, which declares IOException for its UTF-8 conversion.
 * saveToFile reads the options that SafeWatcher.init stores, so init must run first.
 */
package com.tmall.biz;

import android.util.Base64;
import android.util.Log;

import com.tmall.SafeModeContext;
import com.tmall.SafeWatcher;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.PublicKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Reads, verifies, parses and saves the safe-mode config. A config is JSON:
 * {"version", "gray": {percentage, offset, deviceWhitelist, interval, enabled, params, paramList},
 * "release": {interval, enabled, params, paramList}}. A signed one starts with a line holding the
 * Base64 SHA256withRSA signature of the rest, made with the key of SafeModeRSA.
 */
public class SafeModeStreamProcess {
    private static final SafeModeStreamProcess INSTANCE = new SafeModeStreamProcess();

    public static SafeModeStreamProcess getInstance() {
        return INSTANCE;
    }

    /** The stream's bytes, or null when it can't be read. */
    public byte[] readStream(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            // read returns -1 at end of stream, which stops the loop after every chunk of up to
            // 4096 bytes is copied. The stream is not closed here; the caller owns it.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    /** The config after its signature line, or null when the signature does not verify. */
    public byte[] readAndVerify(InputStream in) throws IOException {
        byte[] read = readStream(in);
        // An unreadable stream becomes empty text. Empty text has no newline, so the method
        // returns null below.
        String text = read == null ? "" : new String(read, "UTF-8");
        // The signature is everything before the first '\n'. For "SIG\n{...}", newline is 3, the
        // signature is "SIG" and the body is "{...}".
        int newline = text.indexOf('\n');
        PublicKey key = SafeModeRSA.getPublicKey();
        if (newline < 0 || key == null) {
            return null;
        }
        // The verified bytes are the UTF-8 of the decoded text after the newline, not a slice of
        // the raw bytes. The caller gets back these same bytes.
        byte[] body = text.substring(newline + 1).getBytes("UTF-8");
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(key);
            signature.update(body);
            // trim drops a trailing '\r', so a signature line ending in "\r\n" still decodes.
            return signature.verify(Base64.decode(text.substring(0, newline).trim(), Base64.DEFAULT)) ? body : null;
        } catch (Exception e) {
            // Any error here counts the same as a failed verification: an unknown algorithm, a key
            // the verifier rejects, or Base64 that doesn't decode.
            return null;
        }
    }

    /** The parsed config, or null when it is not a config. */
    public SafeModeConfig parseConfig(byte[] contains) {
        try {
            // A null array or text that isn't a JSON object throws here. The catch below turns
            // that into null.
            JSONObject json = new JSONObject(new String(contains, "UTF-8"));
            SafeModeConfig config = new SafeModeConfig();
            // A missing version reads as 0.
            config.version = json.optLong("version");
            JSONObject gray = json.optJSONObject("gray");
            if (gray != null) {
                // The percentage stays a string and is null when absent. A missing offset reads as
                // 0.
                config.grayConfig.percentage = gray.optString("percentage", null);
                config.grayConfig.offset = gray.optInt("offset");
                JSONArray whitelist = gray.optJSONArray("deviceWhitelist");
                for (int i = 0; whitelist != null && i < whitelist.length(); i++) {
                    config.grayConfig.deviceWhitelist.add(whitelist.getString(i));
                }
                // The gray and release sections share fill for interval, enabled, params and
                // paramList. Only gray also has percentage, offset and a whitelist.
                fill(config.grayConfig, gray);
            }
            // A missing section leaves the DefaultConfig that new SafeModeConfig made.
            JSONObject release = json.optJSONObject("release");
            if (release != null) {
                fill(config.releaseConfig, release);
            }
            return config;
        } catch (Exception e) {
            Log.e("SAFEMODE", "not a config", e);
            return null;
        }
    }

    /**
     * A missing interval gives 0, and a missing enabled gives false. A paramList entry that isn't
     * an object makes getJSONObject throw, and parseConfig then rejects the whole config.
     */
    private static void fill(SafeModeConfig.DefaultConfig target, JSONObject json) throws Exception {
        target.interval = json.optLong("interval");
        target.enabled = json.optBoolean("enabled");
        target.params.putAll(map(json.optJSONObject("params")));
        JSONArray list = json.optJSONArray("paramList");
        for (int i = 0; list != null && i < list.length(); i++) {
            target.paramList.add(map(list.getJSONObject(i)));
        }
    }

    /**
     * Every value goes through optString, so {"a":1,"b":true} becomes {"a":"1","b":"true"}. A null
     * object gives an empty map.
     */
    private static HashMap<String, String> map(JSONObject json) {
        HashMap<String, String> map = new HashMap<>();
        for (Iterator<String> keys = json == null ? null : json.keys(); keys != null && keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, json.optString(key));
        }
        return map;
    }

    /** Saves the config where SafeModeConfig.loadFromFile reads it. */
    public void saveToFile(byte[] contains) {
        SafeModeContext options = SafeWatcher.getInstance().options;
        // Release builds use configFileName as is; others add "_pre". With the default name that
        // gives "safemode_config_pre".
        String name = options.release ? options.configFileName : options.configFileName + "_pre";
        // getDir with mode 0 (MODE_PRIVATE) creates the directory if needed. The write replaces
        // any earlier file, and try-with-resources closes the stream even on failure.
        try (FileOutputStream out = new FileOutputStream(new File(options.context.getDir("sm", 0), name))) {
            out.write(contains);
        } catch (IOException e) {
            // The failure is only logged, and the caller is not told.
            Log.e("SAFEMODE", "save config failed", e);
        }
    }
}
