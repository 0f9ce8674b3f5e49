/* Stand-in for the gateway SDK's upload source given as a stream and a name. */
package mtopsdk.mtop.upload.domain;

import java.io.InputStream;

public class FileStreamInfo {
    private final InputStream fileStream;
    private final String fileName;

    public FileStreamInfo(InputStream fileStream, String fileName) {
        this.fileStream = fileStream;
        this.fileName = fileName;
    }

    public InputStream getFileStream() {
        return fileStream;
    }

    public String getFileName() {
        return fileName;
    }
}
