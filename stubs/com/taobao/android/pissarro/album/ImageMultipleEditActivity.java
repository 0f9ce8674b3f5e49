/*
 * Stand-in for the photo picker library's effect editor (see Pissarro), not rebuilt: FlowUtils
 * sends no flow here. Started, it saves the crop it was handed unchanged, like the clip screen
 * does without the editor.
 */
package com.taobao.android.pissarro.album;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.taobao.android.pissarro.task.SaveImageTask;
import com.taobao.android.pissarro.util.Utils;

public class ImageMultipleEditActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap clip = Runtime.getClipBitmap();
        if (clip == null) {
            finish();
            return;
        }
        new SaveImageTask(this) {
            @Override
            protected void onPostExecute(String path) {
                Utils.sendCompleteBroadcast(ImageMultipleEditActivity.this, path);
                setResult(RESULT_OK);
                finish();
            }
        }.execute(clip);
    }
}
