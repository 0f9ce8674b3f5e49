/*
 * Resolves where the app stores files and handles small file chores. getAppRootDir picks a root
 * under external storage when it is mounted, and under the app's files directory otherwise.
 * getDataFile and getAppExtFileDir build on that root, so their location follows the mount state
 * at the time of each call, while the internal variants always use the files directory.
 * copyToPubImgDir chains getAppExtFileDir, getFileName and copyFile to put a copy of an image into
 * the public image folder.
 */
package com.taobao.cun.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.constants.FileConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileUtils {
	private static final String APP_DIR_NAME = FileConstants.APP_DIR_NAME;


	public static final String IMG_TOTAL_DIR = FileConstants.IMG_TOTAL_DIR;
	public static final String AVATAR_SUB_DIR = FileConstants.AVATAR_SUB_DIR;
	public static final String IMG_SUB_DIR = FileConstants.IMG_SUB_DIR;
	
    public static final String PUB_IMG_DIR = FileConstants.PUB_IMG_DIR;


    /**
     * The name is MD5Helper.md5 of the whole URL, so equal URLs map to the same name; blank input
     * gives null.
     */
    public static String getFileNameByUrl(String url){
    	if(StringUtil.isBlank(url)){
    		return null;
    	}
    	return MD5Helper.md5(url);
    }

	/**
	 * 判断SD卡在或挂载点是否可用
	 */

	public static boolean checkSaveLocationExists(){
	    boolean status;

	    try{
		    String sDCardStatus = Environment.getExternalStorageState();
		    // Only MEDIA_MOUNTED counts, so a read-only mount returns false, as does any exception
		    // from the state query.
		    if (sDCardStatus.equals(Environment.MEDIA_MOUNTED)) {
		        status = true;
		    }else{
		        status = false;
		    }
	    }catch (Exception e){
	    	status = false;
	    }
	    return status;
	}

	/**
	 * The result is chosen again on every call, so files written while storage was mounted are not
	 * found here once it is unmounted.
	 */
	public static File getAppRootDir(){
		File dir = null;
		if(checkSaveLocationExists()){
			dir = Environment.getExternalStorageDirectory();
		}else{
			dir = CunAppContext.getApplication().getFilesDir();
		}
		File appRoot = new File(dir, APP_DIR_NAME);

		// The mkdirs result is ignored, so the path is returned even if creating it failed.
		appRoot.mkdirs();

		return appRoot;
	}

	/**
	 * /data/data目录,app root
	 */
	public static File getInternalAppRootDir(){
		File dir = CunAppContext.getApplication().getFilesDir();
		File appRoot = new File(dir, APP_DIR_NAME);
		appRoot.mkdirs();
		return appRoot;
	}


	/**
	 * subDir may span several levels, all created by mkdirs; the returned file itself is not
	 * created.
	 */
	public static File getDataFile(String subDir, String fileName){
		File appRoot = getAppRootDir();

		File temp = new File(appRoot, subDir);
		temp.mkdirs();

		File file = new File(temp, fileName);

		return file;

	}





	public static File getInternalDataFile(String subDir, String fileName){
		File appRoot = getInternalAppRootDir();

		File temp = new File(appRoot, subDir);
		temp.mkdirs();

		File file = new File(temp, fileName);
		return file;
	}


	public static File getAppExtFileDir(String subPath){
		File appDir = getAppRootDir();

		File subFile = new File(appDir, subPath);
		if (!subFile.exists()) {
			subFile.mkdirs();
		}

		return subFile;
	}


	/**
	 * 删除文件
	 *
	 */
	public static boolean deleteFile(File file) {
		if (file != null) {
			 return file.delete();
	    }else{
	    	return false;
	    }
	}



	public static String getFileName(String filePath){
		if (StringUtil.isBlank(filePath)) {
			return "";
		}
		// Keeps everything after the last File.separator, so "a/b.jpg" gives "b.jpg"; with no
		// separator, lastIndexOf is -1 and the whole string is returned.
		return filePath.substring(filePath.lastIndexOf(File.separator)+1);
	}


    private static final char PATH_SEPARATOR = '/';
    private static final char EXTENSION_SEPARATOR = '.';

    public static boolean copyFile(String sourcePath, String destPath){
        try{
            File sourceF = new File(sourcePath);
            if(!sourceF.exists()){
                return false;
            }
            InputStream is = new FileInputStream(sourcePath);
            FileOutputStream fs = new FileOutputStream(destPath);
            byte[] buffer = new byte[1444];
            int byteread = 0;
            while ( (byteread = is.read(buffer)) != -1){
                fs.write(buffer, 0, byteread);
            }
            fs.flush();
            fs.close();
            is.close();
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }


    //如果有重名，先不处理，则直接覆盖。
    public static boolean copyToPubImgDir(String imgFilePath){
        if (StringUtil.isBlank(imgFilePath)){
            return false;
        }

        // The folder sits under the current app root, so the copy goes to external storage only
        // while it is mounted.
        File dir = getAppExtFileDir(PUB_IMG_DIR);
        String filename = getFileName(imgFilePath);

        if(dir == null || StringUtil.isBlank(filename)){
            return false;
        }

        return copyFile(imgFilePath, dir.getAbsolutePath()+File.separator+filename);
    }


    public static String getExtension(String filename) {
        if (filename == null) {
            return null;
        }
        // For "a/b.tar.gz" the last '.' is at 7 and the last '/' at 1, giving "gz"; for
        // "dir.v2/file" the '/' at 6 comes after the '.' at 3, giving ""; with no '.' both indexes
        // are -1 and the result is also "".
        final int extensionPos = filename.lastIndexOf(EXTENSION_SEPARATOR);
        if (filename.lastIndexOf(PATH_SEPARATOR) >= extensionPos) {
            return "";
        }
        return filename.substring(extensionPos + 1);
    }






    /**
     * 根据URI获取真实的文件路径
     */
    public static String getRealFilePath(Context context, Uri contentUri ) {
        if (null == contentUri) return null;
        // A URI with no scheme or a file scheme is used as a direct path, a content URI is looked
        // up through its MediaStore DATA column, and any other scheme returns null.
        String scheme = contentUri.getScheme();
        String data = null;
        if (scheme == null)
            data = contentUri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = contentUri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(contentUri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
            // A null cursor, no rows, or a missing DATA column leaves the result null.
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }



}
