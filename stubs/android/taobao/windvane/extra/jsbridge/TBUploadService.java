// Stand-in for the web container's photo upload service: there is no upload server to send to.
package android.taobao.windvane.extra.jsbridge;

public class TBUploadService {
}
