/*
 * Stand-in for the photo picker library's save step (see Pissarro): writes the bitmap as a JPEG
 * in the app's cache folder and hands on its path (null when it could not be written).
 */
package com.taobao.android.pissarro.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveImageTask extends AsyncTask<Bitmap, Void, String> {
    private final Context mContext;

    public SaveImageTask(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    protected String doInBackground(Bitmap... bitmaps) {
        File dir = new File(mContext.getCacheDir(), "pissarro");
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmaps[0].compress(Bitmap.CompressFormat.JPEG, 90, out) ? file.getPath() : null;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String path) {
    }
}
