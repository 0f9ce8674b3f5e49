/*
 * Stand-in for the Phenix image loader SDK (no registry serves it): a plain loader that decodes
 * local files and registered local schemes, and answers remote URLs from the run's own folder
 * (system property assistant.images). Only the members the project calls.
 */
package com.taobao.phenix.intf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.taobao.phenix.builder.BytesPoolBuilder;
import com.taobao.phenix.builder.DiskCacheBuilder;
import com.taobao.phenix.cache.CacheKeyInspector;
import com.taobao.phenix.entity.ResponseData;
import com.taobao.phenix.loader.LocalSchemeHandler;
import com.taobao.phenix.strategy.ModuleStrategySupplier;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Phenix {
    /** System property naming the folder that answers remote image URLs, by their file name. */
    public static final String IMAGES_PROPERTY = "assistant.images";

    private static final Phenix INSTANCE = new Phenix();

    private final List<LocalSchemeHandler> mSchemeHandlers = new CopyOnWriteArrayList<>();
    private final DiskCacheBuilder mDiskCacheBuilder = new DiskCacheBuilder();
    private final BytesPoolBuilder mBytesPoolBuilder = new BytesPoolBuilder();
    final ExecutorService mExecutor = Executors.newCachedThreadPool();
    final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    private CacheKeyInspector mCacheKeyInspector;
    private ModuleStrategySupplier mModuleStrategySupplier;

    public static Phenix instance() {
        return INSTANCE;
    }

    public Phenix with(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
        return this;
    }

    public Context applicationContext() {
        return mContext;
    }

    public void skipGenericTypeCheck(boolean skip) {
    }

    public void setCacheKeyInspector(CacheKeyInspector inspector) {
        mCacheKeyInspector = inspector;
    }

    public CacheKeyInspector getCacheKeyInspector() {
        return mCacheKeyInspector;
    }

    public void setModuleStrategySupplier(ModuleStrategySupplier supplier) {
        mModuleStrategySupplier = supplier;
    }

    public DiskCacheBuilder diskCacheBuilder() {
        return mDiskCacheBuilder;
    }

    public BytesPoolBuilder bytesPoolBuilder() {
        return mBytesPoolBuilder;
    }

    /**
     * build() does nothing in this stub, whereas Phenix builds its loading pipeline here; the disk
     * cache builder and key inspector set beforehand are simply read again on each load.
     */
    public void build() {
    }

    public boolean registerLocalSchemeHandler(LocalSchemeHandler handler) {
        return handler != null && !mSchemeHandlers.contains(handler) && mSchemeHandlers.add(handler);
    }

    public boolean unregisterLocalSchemeHandler(LocalSchemeHandler handler) {
        return mSchemeHandlers.remove(handler);
    }

    public PhenixCreator load(String url) {
        return load(url, mCacheKeyInspector);
    }

    public PhenixCreator load(String url, CacheKeyInspector inspector) {
        return new PhenixCreator(this, url, inspector);
    }

    /**
     * The module name is ignored in this stub, so every module's prefetch goes to the same disk
     * cache.
     */
    public PrefetchCreator preload(String module, List<String> urls) {
        return new PrefetchCreator(this, urls);
    }

    /** The bytes of an image URL: a registered local scheme, a file path, or a file of the images folder. */
    byte[] readBytes(String url) throws IOException {
        if (url == null || url.length() == 0) {
            throw new FileNotFoundException("empty url");
        }
        for (LocalSchemeHandler handler : mSchemeHandlers) {
            if (handler.isSupported(url)) {
                ResponseData data = handler.handleScheme(url);
                if (data == null) {
                    throw new FileNotFoundException(url);
                }
                if (data.data != null) {
                    byte[] bytes = new byte[data.length];
                    System.arraycopy(data.data, data.offset, bytes, 0, data.length);
                    return bytes;
                }
                return readAll(data.inputStream);
            }
        }
        String lower = url.toLowerCase();
        File file;
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            String folder = System.getProperty(IMAGES_PROPERTY);
            String path = android.net.Uri.parse(url).getPath();
            if (folder == null || path == null) {
                throw new FileNotFoundException("no answer for " + url);
            }
            file = new File(folder, new File(path).getName());
        } else if (lower.startsWith("file://")) {
            file = new File(url.substring("file://".length()));
        } else {
            file = new File(url);
        }
        return readAll(new FileInputStream(file));
    }

    static Bitmap decode(byte[] bytes, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (maxWidth > 0 && maxHeight > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        if (in == null) {
            throw new FileNotFoundException("no data");
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
