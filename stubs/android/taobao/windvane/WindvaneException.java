// Stand-in for the web container's error type.
package android.taobao.windvane;

public class WindvaneException extends Exception {
    public WindvaneException(String message) {
        super(message);
    }
}
