/*
 * Reads back the format of DesEnFilterOutputStream by consuming input in 64-byte packages. Each
 * full package is decrypted with DES/CBC from the initial IV, and a shorter final chunk is
 * returned unchanged. read() serves bytes from a plaintext buffer refilled by
 * readCiphertextAndDecrypt. Both array reads go through read(), so they share the buffer, its fill
 * length and the position.
 */
package com.taobao.cun.bundle.foundation.storage.filterstream;

import android.support.annotation.NonNull;

import com.taobao.cun.bundle.foundation.storage.exception.DecryptIOException;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesDeFilterInputStream extends FilterInputStream {

    private static final String ALGORITHM_NAME = "DES";
    private static final String CIPHER_NAME = "DES" + "/" + "CBC" + "/" + "NoPadding";
    private static final int PLAINTEXT_LENGTH = 64;
    /**
     * 64 bytes is eight 8-byte DES blocks, so NoPadding accepts each full package; both sizes must
     * match the writer's package size.
     */
    private static final int CIPHERTEXT_LENGTH = 64;

    private int index = PLAINTEXT_LENGTH;
    private final byte[] mPlainTextArray = new byte[PLAINTEXT_LENGTH];
    private int mPlainTextArraylength = 0;
    private final byte[] mCipherTextArray = new byte[CIPHERTEXT_LENGTH];
    private final Cipher mCipher;

    public DesDeFilterInputStream(InputStream in, @NonNull byte[] secretKey, @NonNull byte[] ivParaKey) throws DecryptIOException {
        super(in);

        try{
            SecureRandom secureRandom = new SecureRandom();
            // DESKeySpec uses the first 8 key bytes and throws when fewer are given; that, a wrong
            // IV length or a missing provider all end as a bare DecryptIOException.
            DESKeySpec desKeySpec = new DESKeySpec(secretKey);
            SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance(ALGORITHM_NAME);
            SecretKey securityKey = secretKeyFactory.generateSecret(desKeySpec);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(ivParaKey);
            mCipher = Cipher.getInstance(CIPHER_NAME);
            mCipher.init(Cipher.DECRYPT_MODE, securityKey, ivParameterSpec, secureRandom);
        }catch (Exception e){
            throw new DecryptIOException();
        }
    }


    @Override
    public int read() throws IOException {
        // Refills when nothing is buffered yet, when the last fill failed, or when every buffered
        // byte has been returned.
        if (mPlainTextArraylength == 0 || index == mPlainTextArraylength) {
            if (!readCiphertextAndDecrypt()) return -1;
            index = 0;
        }
        return mPlainTextArray[index++]&0x0FF;
    }

    @Override
    public int read(@NonNull byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    @Override
    public int read(@NonNull byte[] b, int off, int len) throws IOException {
        checkOffsetAndCount(b.length, off, len);

        // An IOException after some bytes were copied ends the call with that partial count; a
        // zero len returns 0.
        for (int readCount = 0; readCount < len; ++readCount){
            int c;
            try{
                c = read();
            }catch (IOException e){
                // return the amount we managed to read
                if (readCount == 0) throw e;
                return readCount;
            }

            if(c == -1) return (readCount == 0) ? -1 : readCount;
            b[off + readCount] = (byte) c;
        }

        return len;
    }

    // A full package is decrypted; a shorter trailing chunk was written as plain text.
    private boolean readCiphertextAndDecrypt() throws IOException {
        try {
            int count = in.read(mCipherTextArray);
            // End of stream right at a package boundary ends reading; otherwise short reads are
            // topped up until 64 bytes arrive or the source ends.
            if (count == -1) return false;
            while (count < CIPHERTEXT_LENGTH) {
                int n = in.read(mCipherTextArray, count, CIPHERTEXT_LENGTH - count);
                if (n == -1) break;
                count += n;
            }
            if (count == CIPHERTEXT_LENGTH) {
                // doFinal returns the cipher to its initialised state, which keeps every package
                // independent of the one before.
                mCipher.doFinal(mCipherTextArray, 0, CIPHERTEXT_LENGTH, mPlainTextArray);
                mPlainTextArraylength = CIPHERTEXT_LENGTH;
            }else {
                System.arraycopy(mCipherTextArray, 0, mPlainTextArray, 0, count);
                mPlainTextArraylength = count;
            }
            return true;
        } catch (Exception e) {
            // A zero fill length forces the next read() to fetch a new package rather than replay
            // old bytes.
            mPlainTextArraylength = 0;
            throw new IOException();
        }
    }

    private static void checkOffsetAndCount(int arrayLength, int offset, int count) {
        if ((offset | count) < 0 || offset > arrayLength || arrayLength - offset < count) {
            throw new ArrayIndexOutOfBoundsException("length=" + arrayLength
                    + "; regionStart=" + offset
                    + "; regionLength=" + count);
        }
    }
}
