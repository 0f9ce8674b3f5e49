// Stand-in for the PHA container SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.taobao.pha.core.manifest;

import android.net.Uri;

import com.taobao.pha.core.PHASDK;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Stand-in for the PHA container SDK: fetches a container's manifest ahead of its page, through the app's network handler. The
 * manifest is at the URI when that is a web address, else at its pha_manifest parameter when that
 * is one; with neither there is none.
 */
public class ManifestManager {
    private static final ManifestManager INSTANCE = new ManifestManager();
    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "pha-manifest");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<Integer, Future<String>> requests = new HashMap<>();

    public static ManifestManager instance() {
        return INSTANCE;
    }

    /** Starts the fetch; the answer is looked up by the returned number. */
    public synchronized int startRequestManifest(final Uri uri) {
        final String url = manifestUrl(uri);
        requests.put(uri.hashCode(), executor.submit(new Callable<String>() {
            @Override
            public String call() {
                return url == null ? null : PHASDK.adapter().getNetworkHandler().getStringSync(url, new HashMap<String, String>());
            }
        }));
        return uri.hashCode();
    }

    /** The manifest fetch started under the number, or a new one for the URI. */
    public synchronized Future<String> getManifest(int uriHashCode, Uri uri) {
        Future<String> request = requests.remove(uriHashCode);
        if (request == null) {
            startRequestManifest(uri);
            request = requests.remove(uri.hashCode());
        }
        return request;
    }

    public static String manifestUrl(Uri uri) {
        String url = uri.toString();
        if (!url.startsWith("http")) {
            url = uri.getQueryParameter("pha_manifest");
        }
        if (url != null && url.startsWith("//")) {
            url = "https:" + url;
        }
        return url != null && (url.startsWith("http://") || url.startsWith("https://")) ? url : null;
    }
}
