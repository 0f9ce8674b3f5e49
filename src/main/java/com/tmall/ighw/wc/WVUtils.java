/*
 * Provides WebView setup helpers. validUcCore unpacks a UC core archive into the windvane/ucsdk
 * folder, preferring an external file whose path comes from configuration over the bundled
 * uclibs.zip asset. hasParentWebView walks a view's ancestors looking for a WebView of either
 * engine.
 */
package com.tmall.ighw.wc;

import android.content.Context;
import android.support.annotation.NonNull;
import android.taobao.windvane.file.FileManager;
import android.view.View;

import com.tmall.ighw.common.utility.IOUtils;
import com.tmall.ighw.configcenter.Configuration;
import com.tmall.ighw.logger.Logger;
import com.uc.webview.export.WebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class WVUtils {

    private static final String UCLIB = "uclibs.zip";

    public static void validUcCore(@NonNull Context context) {
        File ucsdk = FileManager.createFolder(context, "windvane/ucsdk");
        String path = Configuration.getInstance().getConfigOrDefault("config_webview_uc_core_path", null);
        boolean externUC = IOUtils.exists(path);

        InputStream is = null;
        try {
            // Without an external core, the bundled asset is unzipped and the method returns. An
            // IOException on this path deletes the folder and then ends at the !externUC return
            // below.
            if (!externUC) {
                is = context.getResources().getAssets().open(UCLIB);
                IOUtils.unzip(is, ucsdk.getPath());
                Logger.debug(Constants.MODULE_NAME, "Init", "internal uc core is valid");
                return;
            }

            is = new FileInputStream(path);
            // The external archive is unzipped once here. If that throws, the folder is deleted
            // and the code below opens the file again and retries with tryUnzip, whose boolean
            // result decides whether the folder is kept.
            IOUtils.unzip(is, ucsdk.getPath());
            Logger.debug(Constants.MODULE_NAME, "Init", "external uc core is valid: " + path);
            return;
        } catch (IOException e) {
            IOUtils.deleteFile(ucsdk);
            Logger.debug(Constants.MODULE_NAME, "Init", "invalid uc core: " + e.getMessage());
        } finally {
            IOUtils.close(is);
        }

        if (!externUC) {
            Logger.debug(Constants.MODULE_NAME, "Init", "no external uc core, use default");
            return;
        }

        boolean valid = false;
        InputStream stream = null;
        try {
            stream = new FileInputStream(path);
            valid = IOUtils.tryUnzip(stream, ucsdk.getPath());
        } catch (IOException e) {
            IOUtils.deleteFile(ucsdk);
            Logger.error(Constants.MODULE_NAME, "Init", "failed unzip uc core, use default uc core", e);
            return;
        } finally {
            IOUtils.close(stream);
        }

        // A false result from tryUnzip clears the partly written folder, just as an IOException
        // does.
        if (valid) {
            Logger.debug(Constants.MODULE_NAME, "Init", "use external uc core: " + path);
        } else {
            IOUtils.deleteFile(ucsdk);
            Logger.debug(Constants.MODULE_NAME, "Init", "failed unzip uc core, use default uc core");
        }
    }

    /**
     * Recurses up the parent chain. It returns true as soon as an ancestor is a UC or platform
     * WebView, and false at the root or when a parent is not a View.
     */
    public static boolean hasParentWebView(View view) {
        if (view == null || view.getParent() == null) {
            return false;
        }

        if (view.getParent() instanceof WebView) {
            return true;
        } else if (view.getParent() instanceof android.webkit.WebView) {
            return true;
        } else if (view.getParent() instanceof View) {
            return hasParentWebView((View) view.getParent());
        }

        return false;
    }
}
