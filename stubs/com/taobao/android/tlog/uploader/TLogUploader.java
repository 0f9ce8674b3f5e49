/* Stand-in for the on-device log SDK's uploader. There is no log server here to upload to. */
package com.taobao.android.tlog.uploader;

public class TLogUploader {
}
