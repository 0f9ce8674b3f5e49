package com.taobao.cun.bundle.foundation.storage.processor;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.taobao.cun.bundle.foundation.storage.exception.DecryptIOException;
import com.taobao.cun.bundle.foundation.storage.exception.EncryptIOException;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implementations wrap streams rather than transform whole buffers, so encryption happens as bytes
 * are written and decryption as they are read.
 */
@Keep
public interface IEncryptDecryptProcessor {
    /**
     * 装饰写入数据的输出流
     * @param source 源数据
     * @return 经过加密处理后的输出数据流
     * @throws EncryptIOException 如果输入参数source为null或者其它IO异常时抛出
     */
    @NonNull
    OutputStream encrypt(@NonNull OutputStream source) throws EncryptIOException ;

    /**
     * 装饰读取数据流
     * @param source 源数据
     * @return 经过解密处理后的输入流数据
     * @throws DecryptIOException 如果输入参数source为null或者其它IO异常时抛出
     */
    @NonNull
    InputStream decrypt(@NonNull InputStream source) throws DecryptIOException ;

    /**
     * The key and IV bytes behind both stream wrappers; each getter is declared to return
     * non-null.
     */
    @NonNull
    byte[] getSecretKey();

    @NonNull
    byte[] getIvParaKey();
}
