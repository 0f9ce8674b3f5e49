// Stand-in for the PHA container SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.taobao.pha.core.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taobao.pha.core.PHAContainerType;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.manifest.ManifestManager;
import com.taobao.pha.core.model.PageModel;
import com.taobao.pha.core.phacontainer.AbstractPageFragment;
import com.taobao.pha.core.ui.view.IPageView;

import java.util.concurrent.Future;

/**
 * Stand-in for the PHA container SDK: one container. It shows a page frame in its host, waits for the manifest and loads the
 * manifest's first page (pages[0].url) in it; with no manifest, or none with a page, it hands the
 * manifest's address (else the container's URI) to the host's downgrade.
 */
public class AppController {
    private final Context context;
    private final Uri uri;
    private final IFragmentHost host;
    private final int uriHashCode;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final AbstractPageFragment fragment = new AbstractPageFragment();
    private volatile boolean destroyed;

    public AppController(Context context, String manifestUrl, PHAContainerType type, IFragmentHost host, int uriHashCode) {
        this.context = context;
        this.uri = Uri.parse(manifestUrl);
        this.host = host;
        this.uriHashCode = uriHashCode;
    }

    public Context getContext() {
        return context;
    }

    public void onCreate(Bundle savedInstanceState) {
        host.attachToHost(fragment);
        final Future<String> manifest = ManifestManager.instance().getManifest(uriHashCode, uri);
        Thread wait = new Thread(new Runnable() {
            @Override
            public void run() {
                String json = null;
                try {
                    json = manifest.get();
                } catch (Exception e) {
                    // no manifest
                }
                final String pageUrl = firstPage(json);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed && !(context instanceof Activity && ((Activity) context).isFinishing())) {
                            show(pageUrl);
                        }
                    }
                });
            }
        });
        wait.setDaemon(true);
        wait.start();
    }

    private static String firstPage(String json) {
        try {
            JSONArray pages = JSON.parseObject(json).getJSONArray("pages");
            return pages.getJSONObject(0).getString("url");
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void show(String pageUrl) {
        if (pageUrl == null) {
            String manifestUrl = ManifestManager.manifestUrl(uri);
            host.downgrade(manifestUrl != null ? Uri.parse(manifestUrl) : uri, true);
            return;
        }
        PageModel model = new PageModel();
        model.setUrl(pageUrl);
        IPageView pageView = PHASDK.adapter().getPageViewFactory().createPageView(this, model, "main");
        fragment.setPageView(pageView);
        pageView.loadUrl(pageUrl);
    }

    public void onStart() {
    }

    public void onResume() {
        if (fragment.getPageView() != null) {
            fragment.getPageView().onResume();
        }
    }

    public void onPause() {
        if (fragment.getPageView() != null) {
            fragment.getPageView().onPause();
        }
    }

    public void onStop() {
    }

    public void onDestroy() {
        destroyed = true;
        if (fragment.getPageView() != null) {
            fragment.getPageView().destroy();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (fragment.getPageView() != null) {
            fragment.getPageView().onActivityResult(requestCode, resultCode, data);
        }
    }
}
