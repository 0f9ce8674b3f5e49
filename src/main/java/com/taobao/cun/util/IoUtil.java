/*
 * Provides little-endian encoding of ints and longs to byte arrays and streams, length-prefixed
 * byte arrays, exact and best-effort reads, and file, object and URL helpers built on them. The
 * byte-array readers and writers quietly do nothing or return zero when the offset leaves too
 * little room, while the stream readers throw IOException when input ends early. Objects go to
 * files either as plain Java serialization or as serialized bytes encrypted through the
 * SecurityService from BundlePlatform, and the file2Object overloads read each form back. close
 * drops IOException so that cleanup in finally blocks never throws.
 */
package com.taobao.cun.util;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.security.SecurityService;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;

public class IoUtil {

    /**
     * Writes the least significant byte first; for example, 0x0102 at offset 0 gives 02 01 00 00
     * 00 00 00 00. An offset beyond length-8 writes nothing.
     */
    public static void writeLong(long aLong, byte[] bytes, int offset){
        if(bytes == null){
            return;
        }
        if(offset < 0 || offset > (bytes.length - 8)){
            return;
        }

        for(int i = offset, j = offset + 8; i < j; i++){
            bytes[i] = (byte)(aLong & 0xFFL);
            aLong >>= 8;
        }

    }

    /**
     * Same little-endian layout as the array form, with one write call per byte.
     */
    public static void writeLong(long aLong, OutputStream os) throws IOException {
        for(int i = 0; i < 8; i++){
            os.write((byte) (aLong & 0xFFL));
            aLong >>= 8;
        }
    }



    /**
     * Four-byte form of writeLong; 258 (0x0102) at offset 0 gives 02 01 00 00.
     */
    public static void writeInt(int anInt, byte[] bytes, int offset){
        if(bytes == null){
            return;
        }
        if(offset < 0 || offset > (bytes.length - 4)){
            return;
        }

        for(int i = offset, j = offset + 4; i < j; i++){
            bytes[i] = (byte)(anInt & 0xFF);
            anInt >>= 8;
        }
    }

    public static void writeInt(int anInt, OutputStream os) throws IOException {
        for(int i = 0; i < 4; i++){
            os.write((byte) (anInt & 0xFF));
            anInt >>= 8;
        }
    }



    /**
     * The layout is a four-byte little-endian length followed by the bytes, which
     * readByteArrayWithLength reverses; null writes nothing, not even a length.
     */
    public static void writeByteArrayWithLength(byte[] bytes, OutputStream os) throws IOException {
        if(bytes == null){
            return;
        }

        writeInt(bytes.length, os);
        os.write(bytes);
    }



    /**
     * Walks from the highest byte down, shifting left before OR-ing in each byte, so 02 01 00 00
     * 00 00 00 00 gives 0x0102. The & 0xFF stops negative bytes from sign-extending, and bad input
     * gives 0, the same as a stored zero.
     */
    public static long readLong(byte[] bytes, int offset){
        if(bytes == null){
            return 0L;
        }

        if(offset < 0 || offset > (bytes.length - 8)){
            return 0L;
        }

        long aLong = 0L;
        for(int i = offset - 1 + 8; i >= offset; i--){
            aLong <<= 8;
            aLong |= (bytes[i] & 0xFF);
        }

        return aLong;
    }

    /**
     * The i-th byte read lands at bit 8*i; the cast to long before the shift is needed because an
     * int shift by 32 or more would wrap around.
     */
    public static long readLong(InputStream is) throws IOException {
        long aLong = 0L;
        for(int i = 0, offset = 0; i < 8; i++, offset += 8){
            int input = is.read();
            if(input == -1){
                throw new IOException("No more available input!");
            }

            aLong |= ((long)(input & 0xFF) << offset);
        }
        return aLong;
    }



    /**
     * Four-byte form of readLong with the same order and the same 0 result on bad input.
     */
    public static int readInt(byte[] bytes, int offset){
        if(bytes == null){
            return 0;
        }

        if(offset < 0 || offset > (bytes.length - 4)){
            return 0;
        }


        int anInt = 0;
        for(int i = offset - 1 + 4; i >= offset; i--){
            anInt <<= 8;
            anInt |= (bytes[i] & 0xFF);
        }

        return anInt;
    }

    /**
     * A top byte of 0xFF makes the int negative, which readByteArrayWithLength treats as no data.
     */
    public static int readInt(InputStream is) throws IOException {
        int anInt = 0;
        for(int i = 0, offset = 0; i < 4; i++, offset += 8){
            int input = is.read();
            if(input == -1){
                throw new IOException("No more available input!");
            }
            anInt |= ((input & 0xFF) << offset);
        }
        return anInt;
    }



    /**
     * A negative length returns null and a length of zero returns an empty array; if the stream
     * ends before all bytes arrive, an IOException is thrown.
     */
    public static byte[] readByteArrayWithLength(InputStream is) throws IOException {
        int length = readInt(is);
        if(length < 0){
            return null;
        }

        byte[] bytes = new byte[length];
        readByteArray(is, bytes, 0, bytes.length);
        return bytes;
    }



    /**
     * Best-effort fill from offset to the end of the array that returns how many bytes arrived.
     * End of stream is not an error, so a smaller count means the input was short. Null or empty
     * arrays and negative offsets return -1, and an offset at or past the end returns 0.
     */
    public static int readByteArray(InputStream is, byte[] bytes, int offset) throws IOException {
        if(bytes == null || bytes.length == 0 || offset < 0){
            return -1;
        }


        int input;
        int totalRead = 0;
        for(int index = offset; index < bytes.length;){
            input = is.read(bytes, index, bytes.length - index);
            if(input == -1){
                break;
            }
            index += input;
            totalRead += input;
        }

        return totalRead;
    }

    /**
     * Strict read of exactly length bytes into offset up to offset+length, throwing IOException if
     * the stream ends first; a length of 0 reads nothing.
     */
    public static void readByteArray(InputStream is, byte[] bytes, int offset, int length) throws IOException {

        int input = 0;
        int maxIndex = length + offset;
        int index = offset;

        while(index < maxIndex){
            input = is.read(bytes, index, maxIndex - index);
            if(input == -1){
                throw new IOException();
            }
            index += input;
        }

    }

    /**
     * Same strict loop, reading from the file's current pointer.
     */
    public static void readByteArray(RandomAccessFile raf, byte[] bytes, int offset, int length) throws IOException {

        int input = 0;
        int maxIndex = length + offset;
        int index = offset;

        while(index < maxIndex){
            input = raf.read(bytes, index, maxIndex - index);
            if(input == -1){
                throw new IOException();
            }
            index += input;
        }

    }


    /**
     * Joins lines without their line breaks and stops at end of stream, at the first empty line,
     * or once 50*1024 characters are collected. Because the limit is checked after appending, the
     * result can go past it by up to one line. Decoding uses the platform default charset, an
     * error keeps what was read so far, and the stream is closed in every case.
     */
    public static String readString(InputStream is){
        StringBuilder sb = new StringBuilder();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(is));
            String readLine;
            while (((readLine = br.readLine()) != null) && !readLine.isEmpty()){
                sb.append(readLine);
                if(sb.length() >= 50*1024){
                    break;
                }
            }
        }catch (Exception e){
            if (CunAppContext.isDebugMode()){
                e.printStackTrace();
            }
        }finally {
            close(is);
            close(br);
        }
        return sb.toString();
    }

    // deletes all files and subdirectories under dir
    public static boolean deleteFileOrDirectory(File fileOrDirectory) {
        // listFiles returns null for a plain file, which ends the recursion. Children are removed
        // before their directory so its delete can succeed, and only the top-level delete decides
        // the result.
        File[] files = fileOrDirectory.listFiles();
        if(files != null){
            for(File file : files){
                deleteFileOrDirectory(file);
            }
        }
        return fileOrDirectory.delete();
    }




    /**
     * Returns null when serialization fails, for example when the object graph holds something not
     * serializable.
     */
    public static byte[] objectToByteArray(Serializable serializable){
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream os = null;
        byte[] bytes = null;

        try {
            os = new ObjectOutputStream(bos);
            os.writeObject(serializable);
            bytes = bos.toByteArray();
        }catch (IOException e){
            e.printStackTrace();
        }finally {
            close(os);
            close(bos);
        }

        return bytes;
    }


    /**
     * Any failure, including a null or corrupt array or an unknown class, returns null.
     */
    public static Object createObjectFromByteArray(byte[] bytes){
        Object object = null;
        ObjectInputStream is = null;

        try {
            is = new ObjectInputStream(new ByteArrayInputStream(bytes));
            object = is.readObject();
        }catch (Exception e){
        }finally {
            close(is);
        }

        return object;
    }


    /*
     * 设定上限1M，对于大文件需要用其它的方案处理
     */

    public static byte[] readFile(File file){
        if(file == null || !file.exists()){
            return null;
        }

        long fLength = file.length();

        // Files over 1 MiB and empty files both return null, just like a missing file.
        if(fLength > 1024 * 1024 || fLength == 0){
            return null;
        }

        byte[] bytes = null;

        try {

            bytes = new byte[(int)fLength];
            FileInputStream fis = new FileInputStream(file);
            // Uses the best-effort read, so if the file shrinks after length() is taken, the tail
            // of the array stays zero.
            IoUtil.readByteArray(fis, bytes, 0);
        }catch (Exception e){
            //ignore
            bytes = null;
        }

        return bytes;

    }


    public static boolean writeFile(File file, byte[] data){
        if(data == null){
            return false;
        }

        boolean success = true;
        FileOutputStream os = null;

        try {
            // getParentFile is null for a bare relative name; the resulting exception is caught
            // and false is returned.
            file.getParentFile().mkdirs();
            // Deleting first means an earlier copy is gone even if the write below fails.
            file.delete();
            file.createNewFile();
            os = new FileOutputStream(file);
            os.write(data);
        }catch (Exception e){
            success = false;
        }finally {
            close(os);
        }

        return success;

    }



    /**
     * Only IOException is caught, so other failures, such as a null parent, reach the caller as
     * exceptions.
     */
    public static boolean object2File(File dest, Serializable obj){
        ObjectOutputStream os = null;

        try {
            dest.getParentFile().mkdirs();
            dest.delete();
            dest.createNewFile();
            os = new ObjectOutputStream(new FileOutputStream(dest));
            os.writeObject(obj);
        }catch (IOException e){
            return false;
        }finally {
            close(os);
        }

        return true;
    }



    /**
     * Serializes, encrypts with AES128Encrypt under encryptKey, and writes the ciphertext;
     * copyStream closes both streams. A serialization failure returns false before the file is
     * touched, but once past that point the old file is deleted before the write is attempted.
     */
    public static boolean object2File(File dest, Serializable obj, String encryptKey){
        byte[] data = objectToByteArray(obj);
        if(data == null){
            return false;
        }

        dest.getParentFile().mkdirs();
        dest.delete();

        SecurityService securityService = BundlePlatform.getService(SecurityService.class);
        byte[] encryptedData = securityService.AES128Encrypt(encryptKey, data);

        try {
            IoUtil.copyStream(new ByteArrayInputStream(encryptedData), new FileOutputStream(dest));
        } catch (Exception e) {
            //ignore
            Logger.log(e);
            return false;
        }

        return true;
    }


    /**
     * Reads only files of 1 byte up to just under 512 KiB; any other size returns null without
     * decrypting. A failed read deletes the file. Decryption that yields null or empty data
     * returns null, and so does a failed deserialization.
     */
    public static Object file2Object(File src, String encryptKey){
        Object object = null;
        byte[] encryptedData = null;

        int length = (int)src.length();
        if (length > 0 && length < 512*1024){
            encryptedData = new byte[length];
            try {
                IoUtil.readByteArray(new FileInputStream(src), encryptedData, 0);
            } catch (Exception e) {
                src.delete();
                Logger.log(e);
                encryptedData = null;
            }
        }

        if(null != encryptedData){
            SecurityService securityService = BundlePlatform.getService(SecurityService.class);
            byte[] decryptedData = securityService.AES128Decrypt(encryptKey, encryptedData);
            if(decryptedData != null && decryptedData.length > 0){
                object = createObjectFromByteArray(decryptedData);
            }
        }

        return object;
    }




    /**
     * Reads a file written by the two-argument object2File; any error gives null.
     */
    public static Object file2Object(File src){
        Object obj = null;
        if(!src.exists()){
            return obj;
        }
        ObjectInputStream is = null;
        try {
            is = new ObjectInputStream(new FileInputStream(src));
            obj = is.readObject();
        }catch (Exception e){
        }finally {
            close(is);
        }

        return obj;
    }


    public static void close(Closeable closeable){
        if(closeable != null){
            try {
                closeable.close();
            } catch (IOException e) {

            }
        }
    }





    /**
     * 主线程中不要使用这个方法
     */

    public static byte[] readDataFromUrl(String urlStr){
        if(StringUtil.isBlank(urlStr)){
            return null;
        }

        byte[] bytes = null;

        try {
            URL url = new URL(urlStr);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream is = connection.getInputStream();
            int length = connection.getContentLength();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            // With a declared length, exactly that many bytes are read and an early end is a
            // failure; for example, 2500 is read as 1024, 1024, then 452. A length of -1 reads
            // until end of stream, and any IOException gives null.
            int remaining = length;
            int input;
            while (length < 0 || remaining > 0) {
                input = is.read(buffer, 0, length < 0 ? buffer.length : Math.min(buffer.length, remaining));
                if (input == -1) {
                    if (length >= 0) {
                        throw new IOException();
                    }
                    break;
                }
                bos.write(buffer, 0, input);
                remaining -= input;
            }
            bytes = bos.toByteArray();
        } catch (IOException e) {
            //ignore
        }

        return bytes;

    }

    /**
     * Copies until end of stream and returns the byte count. Both streams are closed on success
     * and on failure, so callers must not reuse them; if either is null, -1 is returned and
     * neither is closed.
     */
    public static int copyStream(InputStream is, OutputStream os) throws IOException{
        if(is == null || os == null){
            return -1;
        }

        try {
            byte[] buffer = new byte[1024];
            int input;
            int total = 0;
            while ((input = is.read(buffer)) != -1){
                os.write(buffer, 0, input);
                total += input;
            }
            return total;
        }finally {
            close(is);
            close(os);
        }
    }
}
