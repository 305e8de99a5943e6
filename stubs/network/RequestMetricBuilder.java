// Stand-in for Firebase Performance's network request metric builder (not served): what is set.
package network;

public final class RequestMetricBuilder {
    public Integer responseCode;
    public Long requestPayloadBytes;
    public String contentType;
    public Long responsePayloadBytes;

    public void setResponseCode(int code) {
        responseCode = code;
    }

    public void setRequestPayloadBytes(long bytes) {
        requestPayloadBytes = bytes;
    }

    public void setContentType(String type) {
        contentType = type;
    }

    public void setResponsePayloadBytes(long bytes) {
        responsePayloadBytes = bytes;
    }
}
