/*
 * The gateway stand-in's network: there is no gateway here, so each request is answered from
 * the run's own folder of answers, one "<api>.json" per API in the gateway's answer shape
 * ({"api":..,"v":..,"ret":["SUCCESS::.."],"data":{..}}). The folder is named by the system
 * property "assistant.gateway" (or set in code by a test). With no answer for an API the
 * request fails as a network error.
 */
package mtopsdk.network;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ErrorConstant;

public final class AnswerFolder {
    public static final String PROPERTY = "assistant.gateway";

    private static volatile File folder;

    private AnswerFolder() {
    }

    /** Sets the folder in code; null goes back to the system property. */
    public static void setFolder(File dir) {
        folder = dir;
    }

    public static File getFolder() {
        if (folder != null) {
            return folder;
        }
        String path = System.getProperty(PROPERTY);
        return path == null || path.isEmpty() ? null : new File(path);
    }

    public static MtopResponse answer(MtopRequest request) {
        File dir = getFolder();
        File file = dir == null || request.getApiName() == null ? null : new File(dir, request.getApiName() + ".json");
        MtopResponse response;
        if (file == null || !file.isFile()) {
            response = new MtopResponse(ErrorConstant.ERRCODE_NETWORK_ERROR, "network error: no answer for " + request.getApiName());
        } else {
            response = new MtopResponse();
            try {
                response.setBytedata(Files.readAllBytes(file.toPath()));
                response.setResponseCode(200);
                response.parseJsonByte();
            } catch (IOException e) {
                response = new MtopResponse(ErrorConstant.ERRCODE_NETWORK_ERROR, "network error: " + e.getMessage());
            }
        }
        if (response.getApi() == null) response.setApi(request.getApiName());
        if (response.getV() == null) response.setV(request.getVersion());
        return response;
    }
}
