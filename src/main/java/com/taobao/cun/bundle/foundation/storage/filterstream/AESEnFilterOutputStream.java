/*
 * Encrypts written bytes in 128-byte packages for AESDeFilterInputStream. write(int) fills a
 * plaintext buffer and, once it holds 128 bytes, encrypts it with AES/CBC and passes the
 * ciphertext to the wrapped stream. close() must be called to emit the bytes still buffered, and
 * the output is as long as the input: 300 bytes become two encrypted packages (256 bytes) plus 44
 * bytes written on close.
 */
package com.taobao.cun.bundle.foundation.storage.filterstream;

import android.support.annotation.NonNull;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.foundation.storage.exception.EncryptIOException;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESEnFilterOutputStream extends FilterOutputStream {

    private static final String ALGORITHM_NAME = "AES";
    private static final String CIPHER_NAME = "AES" + "/" + "CBC" + "/" + "NoPadding";
    private static final int PACKAGE_LENGTH = 128;

    /**
     * Count of buffered plaintext bytes; write(int) resets it on reaching 128, so between calls it
     * stays in 0..127.
     */
    private int index = 0;
    private final byte[] mPlainTextArray = new byte[PACKAGE_LENGTH];
    private final byte[] mCipherTextArray = new byte[PACKAGE_LENGTH];
    private final Cipher mCipher;

    public AESEnFilterOutputStream(OutputStream out, @NonNull byte[] secretKey, @NonNull byte[] ivParaKey) throws EncryptIOException{
        super(out);
        if (secretKey.length != 16 ||
                ivParaKey.length != 16) {
            throw new EncryptIOException("the secretKey and ivParaKey length must be 16 bytes!");
        }

        try{
            SecureRandom secureRandom = new SecureRandom();
            SecretKeySpec secretKeySpec = new SecretKeySpec(secretKey, ALGORITHM_NAME);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(ivParaKey);
            mCipher = Cipher.getInstance(CIPHER_NAME);
            mCipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec, secureRandom);
        }catch (Exception e){
            throw new EncryptIOException();
        }
    }

    @Override
    public void write(int b) throws IOException {
        mPlainTextArray[index++] = (byte) b;
        if (index == PACKAGE_LENGTH) {
            encryptAndWriteCiphertext(0,PACKAGE_LENGTH);
            index = 0;
        }
    }

    @Override
    public void write(@NonNull byte[] b, int off, int len) throws IOException {
        checkOffsetAndCount(b.length, off, len);

        // Each byte goes through write(int), so a package is encrypted as soon as it fills, even
        // in the middle of an array.
        for (int index = off; index < off + len; index++) {
            write(b[index]);
        }
    }

    @Override
    public void write(@NonNull byte[] b) throws IOException {
        write(b, 0, b.length);
    }

    private void encryptAndWriteCiphertext(int off, int len) throws IOException {
        try{
            // With NoPadding the ciphertext is as long as the 128 plaintext bytes; doFinal also
            // resets the cipher, so every package starts again from the initial IV.
            int ciphertextSize = mCipher.doFinal(mPlainTextArray, off, len,mCipherTextArray);
            out.write(mCipherTextArray,0,ciphertextSize);
        }catch (Exception e){
            // Cipher errors and errors from the wrapped stream both surface here as a new
            // IOException.
            throw new IOException();
        }
    }


    @Override
    public void flush() throws IOException {
        super.flush();
    }

    // The trailing partial package is written unencrypted.
    @Override
    public void close() throws IOException {
        // Debug-only guard on the index range kept by write(int).
        if(CunAppContext.isDebugMode()){
            if(index == PACKAGE_LENGTH) throw new EncryptIOException("理论上不可能出现，测试使用");
        }
        if (index > 0) {
            out.write(mPlainTextArray,0,index);
            index = 0;
        }
        // FilterOutputStream.close flushes and then closes the wrapped stream.
        super.close();
    }

    private static void checkOffsetAndCount(int arrayLength, int offset, int count) {
        if ((offset | count) < 0 || offset > arrayLength || arrayLength - offset < count) {
            throw new ArrayIndexOutOfBoundsException("length=" + arrayLength
                    + "; regionStart=" + offset
                    + "; regionLength=" + count);
        }
    }
}
