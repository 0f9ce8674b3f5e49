/*
 * Encrypts written bytes in 64-byte packages for DesDeFilterInputStream. write(int) collects bytes
 * in content, and each full 64-byte package is encrypted with DES/CBC and written to the wrapped
 * stream. Leftover bytes are written raw only by close(), so closing is required, and the output
 * length equals the input length.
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
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesEnFilterOutputStream extends FilterOutputStream {

    private static final String ALGORITHM_NAME = "DES";
    private static final String CIPHER_NAME = "DES/CBC/NoPadding";
    private static final int PLAINTEXT_LENGTH = 64;

    /**
     * Number of bytes in content; reset to 0 whenever it reaches 64, so it stays in 0..63 between
     * calls.
     */
    private int index = 0;
    private final byte[] content = new byte[PLAINTEXT_LENGTH];
    private final Cipher mCipher;

    public DesEnFilterOutputStream(OutputStream out, @NonNull byte[] secretKey, @NonNull byte[] ivParaKey) throws EncryptIOException {
        super(out);

        try{
            SecureRandom secureRandom = new SecureRandom();
            // The key must have at least 8 bytes, of which DESKeySpec uses the first 8; any setup
            // failure ends as a bare EncryptIOException.
            DESKeySpec desKeySpec = new DESKeySpec(secretKey);
            SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance(ALGORITHM_NAME);
            SecretKey securityKey = secretKeyFactory.generateSecret(desKeySpec);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(ivParaKey);
            mCipher = Cipher.getInstance(CIPHER_NAME);
            mCipher.init(Cipher.ENCRYPT_MODE, securityKey, ivParameterSpec, secureRandom);
        }catch (Exception e){
            throw new EncryptIOException();
        }
    }


    @Override
    public void write(int b) throws IOException {
        content[index++] = (byte) b;
        if (index == PLAINTEXT_LENGTH) {
            encryptAndWriteCiphertext(0,PLAINTEXT_LENGTH);
            index = 0;
        }
    }

    @Override
    public void write(@NonNull byte[] b, int off, int len) throws IOException {
        checkOffsetAndCount(b.length, off, len);

        // Routing each byte through write(int) encrypts a package the moment it fills, e.g. a
        // 100-byte array emits one 64-byte package and leaves 36 bytes buffered.
        for (int index = off; index < off + len; index++){
            write(b[index]);
        }
    }

    @Override
    public void write(@NonNull byte[] b) throws IOException {
        write(b, 0, b.length);
    }

    private void encryptAndWriteCiphertext(int off,int len) throws IOException {
        try {
            // doFinal returns a new 64-byte ciphertext array and resets the cipher, so each
            // package restarts from the initial IV.
            byte[] encryptText = mCipher.doFinal(content, off, len);
            out.write(encryptText);
        }catch (Exception e){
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
        if(CunAppContext.isDebugMode()){
            if(index == PLAINTEXT_LENGTH) throw new EncryptIOException("理论上不可能出现，测试使用");
        }
        if (index > 0) {
            out.write(content, 0, index);
            index = 0;
        }
        super.close();
    }

    private static void checkOffsetAndCount(int arrayLength, int offset, int count) {
        // A negative offset or count makes their OR negative; comparing arrayLength - offset with
        // count avoids overflow, e.g. length 10, offset 4, count 7 fails because 6 < 7.
        if ((offset | count) < 0 || offset > arrayLength || arrayLength - offset < count) {
            throw new ArrayIndexOutOfBoundsException("length=" + arrayLength
                    + "; regionStart=" + offset
                    + "; regionLength=" + count);
        }
    }
}
