package com.taobao.cun.bundle.foundation.storage;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.taobao.cun.bundle.foundation.storage.callback.StorageServiceResultCallback;
import com.taobao.cun.bundle.foundation.storage.constant.IPublicDirectoryType;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * 文件存储接口<br>
 * 统一封装App层所有文件存储服务<br>
 * 内部分成两层存储，分别是主存储和子存储，以满足分类存储的需求
 */
public interface IExFileStorage {
    /**
     * 获取文件的地址
     * @param key 主key
     * @return 文件的地址
     */
    @Nullable
    String getFilePath(@NonNull String key);

    /**
     * 获取文件的地址
     * @param key 主key
     * @param secondaryKey 次级key
     * @return 文件的地址
     */
    @Nullable
    String getFilePath(@NonNull String key, @Nullable String secondaryKey, @Nullable String tertiaryKey);

    /**
     * 保存流<br>
     * 本方法属于同步方法
     * @param key 主key
     * @param inputStream 待保存流
     * @return true保存成功，false保存失败
     */
    @WorkerThread
    boolean saveInputStream(@NonNull String key, @NonNull InputStream inputStream);

    /**
     * 保存流<br>
     * 本方法属于同步方法
     * @param key 主key
     * @param secondaryKey 次级key
     * @param inputStream 待保存流
     * @return true保存成功，false保存失败
     */
    @WorkerThread
    boolean saveInputStream(@NonNull String key, @Nullable String secondaryKey, @Nullable String tertiaryKey,
                            @NonNull InputStream inputStream);

    /**
     * 获取流<br>
     * @param key 主key
     * @return 获取的输入流
     */
    @Nullable
    InputStream getInputStream(@NonNull String key);

    /**
     * 获取流<br>
     * @param key 主key
     * @param secondaryKey 次级key
     * @return 获取的输入流
     */
    @Nullable
    InputStream getInputStream(@NonNull String key, @Nullable String secondaryKey, @Nullable String tertiaryKey);

    /**
     * 获取流<br>
     * @param key 主key
     * @return 获取的输出流
     */
    @Nullable
    OutputStream getOutputStream(@NonNull String key);

    /**
     * 获取流<br>
     * @param key 主key
     * @param secondaryKey 次级key
     * @return 获取的输出流
     */
    @Nullable
    OutputStream getOutputStream(@NonNull String key, @Nullable String secondaryKey, @Nullable String tertiaryKey);

    /**
     * 判断文件是否存在
     * @param key 主key
     * @return true文件存在，false文件不存在
     */
    boolean containFile(@NonNull String key);

    /**
     * 判断文件是否存在
     * @param key 主key
     * @param secondaryKey 次级key
     * @return true文件存在，false文件不存在
     */
    boolean containFile(@NonNull String key, @Nullable String secondaryKey, @Nullable String tertiaryKey);

    /**
     * 获取文件内容大小
     * @param key 主key
     * @return 文件内容大小，如无文件内容返回0
     */
    long getFileLength(@NonNull String key);

    /**
     * 获取文件内容大小
     * @param key 主key
     * @param secondaryKey 次级key
     * @return 文件内容大小，如无文件内容返回0
     */
    long getFileLength(@NonNull String key, @Nullable String secondaryKey, @Nullable String tertiaryKey);

    /**
     * 移除文件
     * @param key 主key
     * @return true移除成功（如无文件也是成功），false移除失败
     */
    boolean removeFile(@NonNull String key);

    /**
     * 移除文件
     * @param key 主key
     * @param secondaryKey 次级key
     * @return true移除成功（如无文件也是成功），false移除失败
     */
    boolean removeFile(@NonNull String key, @Nullable String secondaryKey, @Nullable String tertiaryKey);

    /**
     * 移除该模块下所有文件
     * @return true移除成功（如无文件也是成功），false移除失败
     */
    boolean removeAllFiles();

    /**
     * 重命名文件
     * 无法支持跨主key移动
     * @param mainKey 主key
     * @param oldSubKey 旧次级key
     * @param oldTertKey 旧三级key
     * @param newSubKey 新次级key
     * @return true移动成功，false移动失败
     */
    boolean renameFile(@NonNull String mainKey, @Nullable String oldSubKey, @Nullable String oldTertKey, @Nullable String newSubKey);

    /**
     * 通知文件更新
     * @param key 主key
     */
    void notifyFileUpdate(@NonNull String key);

    /**
     * 通知文件更新
     * @param key 主key
     * @param secondaryKey 次级key
     */
    void notifyFileUpdate(@NonNull String key, @Nullable String secondaryKey, @Nullable String tertiaryKey);

    /**
     * 获取文件的次级所有key<br>
     * @param mainKey 主key
     * @param subKey 次级key
     * @return 次级key下的所有三级key
     */
    @NonNull
    List<String> listSecondaryKeys(@NonNull String mainKey, @Nullable String subKey);

    /**
     * 初始化完成
     * @return true已初始化完成
     */
    boolean isInitComplete();

    /**
     * 通知媒体库，文件更新了，需要更新MediaProvider
     * @param file 文件路径
     * @param fileName 文件名称
     * @param source true移动或者拷贝成功，false移动或者文件删除
     */
    void notifyMediaScannerScanFile(@Nullable File file, @NonNull String fileName, boolean source);

    /**
     * 返回统一的公共存储目录<br>
     * @param dirType 公共分类文件夹标志
     * @param subDirName 自定义的文件名，目录内部的，可选项
     * @param resultCallback 回调对象
     */
    void getExternalStoragePublicDirectory(@IPublicDirectoryType String dirType,
                                           String subDirName, @NonNull StorageServiceResultCallback<String> resultCallback);

    /**
     * 返回统一的公共存储目录<br>
     * @param dirType 公共分类文件夹标志
     * @param resultCallback 回调对象
     */
    void getExternalStoragePublicDirectory(@IPublicDirectoryType String dirType,
                                           @NonNull StorageServiceResultCallback<String> resultCallback);

    /**
     * 获取共享目录，可用来共享给其他app使用的目录
     * @param dirType 公共分类文件夹标志
     * @return 统一分类下的公共目录
     */
    @Nullable
    @Deprecated
    String getExternalStoragePublicDirectory(@IPublicDirectoryType String dirType);
}
