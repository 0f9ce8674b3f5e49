/*
 * Carries one image for scanning in one of three forms, set by the constructors: a Bitmap, a file
 * path, or raw bytes with width, height and format. It also holds a YuvImage that can be set
 * directly, a Uri string, a weak Context, the code types set by the caller, and public preview and
 * viewfinder geometry. The raw-byte form can be turned into a YuvImage on demand. getImageLocation
 * chooses between the Uri and the path by Android version.
 */
package com.taobao.taobao.scancode.huoyan.object;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Build;

import com.taobao.taobao.scancode.v2.result.MaType;

import java.lang.ref.WeakReference;

/**
 * KakaLibImageWrapper 图像数据的来源
 */
public class KakaLibImageWrapper {

    private YuvImage yuvImageData;//代码构造
    private YuvImage yuvImageDataFromRawBytes;
    private Bitmap bitmapData; //代码构造
    private String imagePath; //代码构造
    private String imageUri;
    private byte[] rawData; //代码构造
    private int width; //代码构造
    private int height; //代码构造
    private int imageFormat; //代码构造

    /**
     * The weak reference lets the Context be collected while this wrapper is still held, so
     * getImageContext can later return null.
     */
    private WeakReference contextRef;
    private MaType[] matypes;//代码构造, 对外取设置的值
    /**
     * These public fields have no accessors; viewfinderRect starts as null and the width as 0
     * until a caller assigns them.
     */
    public Rect cameraPreviewRect;
    public Rect viewfinderRect = null;
    public int viewfinderHuoyanViewWidth = 0;

    public KakaLibImageWrapper(Bitmap bitmapData) {
        this.bitmapData = bitmapData;
    }

    public KakaLibImageWrapper(String imagePath) {
        this.imagePath = imagePath;
    }

    public KakaLibImageWrapper(byte[] bytes, int width, int height, int imageFormat) {
        this.rawData = bytes;
        this.width = width;
        this.height = height;
        this.imageFormat = imageFormat;
    }

    public byte[] getRawData() {
        return rawData;
    }

    public void setRawData(byte[] rawData) {
        this.rawData = rawData;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getImageFormat() {
        return imageFormat;
    }

    public void setImageFormat(int imageFormat) {
        this.imageFormat = imageFormat;
    }

    /**
     * Built once and cached. It needs non-null bytes and a format, width and height that are all
     * above 0, for example 640x480 with a positive format; otherwise it returns null and tries
     * again on the next call. Once built, later setRawData, setWidth, setHeight or setImageFormat
     * calls do not rebuild it. Null strides let YuvImage work out the row strides itself.
     */
    public YuvImage getYuvImageFromByteDatas() {
        if (yuvImageDataFromRawBytes == null) {
            if (rawData != null && imageFormat > 0 && width > 0 && height > 0) {
                yuvImageDataFromRawBytes = new YuvImage(rawData, imageFormat, width, height, null);
            }
        }
        return yuvImageDataFromRawBytes;
    }

    public void setYuvImageData(YuvImage yuvImageData) {
        this.yuvImageData = yuvImageData;
    }

    public YuvImage getYuvImageData() {
        return yuvImageData;
    }

    public Bitmap getBitmapData() {
        return bitmapData;
    }

    public void setBitmapData(Bitmap bitmapData) {
        this.bitmapData = bitmapData;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    // 从 Android P 起使用 Uri，否则使用文件路径
    public String getImageLocation() {
        String imageLocation;
        // On API 28 and above only the Uri is returned, so a wrapper made from a path alone yields
        // null there unless setImageUri was called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            imageLocation = getImageUri();
        }
        else {
            imageLocation = getImagePath();
        }
        return imageLocation;
    }

    public void setImageContext(Context context) {
        contextRef = new WeakReference(context);
    }

    public Context getImageContext() {
        return contextRef == null ? null : (Context)contextRef.get();
    }

    public void setMatypes(MaType[] matypes) {
        this.matypes = matypes;
    }

    public MaType[] getMatypes() {
        return matypes;
    }
}
