/* Stand-in for the network SDK's response body stream. */
package anetwork.channel.aidl;

import java.io.IOException;
import java.io.InputStream;

public class ParcelableInputStream {
    private final InputStream in;

    public ParcelableInputStream(InputStream in) {
        this.in = in;
    }

    public int read(byte[] buffer) throws IOException {
        return in.read(buffer);
    }

    public int length() throws IOException {
        return in.available();
    }

    public void close() throws IOException {
        in.close();
    }
}
