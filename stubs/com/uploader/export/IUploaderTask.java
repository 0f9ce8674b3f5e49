/* Stand-in for the file uploader SDK's task: business type, file path, file type, meta info. */
package com.uploader.export;

import java.util.Map;

public interface IUploaderTask {
    String getBizType();

    String getFilePath();

    String getFileType();

    Map<String, String> getMetaInfo();
}
