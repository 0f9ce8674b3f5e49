/* Stand-in for the network SDK's connection: status, headers and body of a finished request. */
package anetwork.channel.aidl;

import java.util.List;
import java.util.Map;

import anetwork.channel.Response;

public class Connection {
    private final Response response;
    private final ParcelableInputStream inputStream;

    public Connection(Response response) {
        this.response = response;
        this.inputStream = new ParcelableInputStream(new java.io.ByteArrayInputStream(response.getBytedata()));
    }

    public int getStatusCode() {
        return response.getStatusCode();
    }

    public String getDesc() {
        return response.getDesc();
    }

    public Map<String, List<String>> getConnHeadFields() {
        return response.getConnHeadFields();
    }

    public ParcelableInputStream getInputStream() {
        return inputStream;
    }

    /**
     * Empty: the request has already finished once the Connection is built, whereas the SDK's
     * cancel stops a running request.
     */
    public void cancel() {
    }
}
