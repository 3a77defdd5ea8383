/*
 * Unchecked exception carrying one request and its final response: the tag, method, arguments,
 * headers and data sent, and the code, message, headers and data received. Its constructor accepts
 * only a non-null connection token, so its subclasses are built in AbstractConnection.sendRequest.
 * The getters return the lists exactly as passed, which there are the request's own mutable lists
 * and the unmodifiable response views.
 */
package de.zalsaro.sibacop.client;

import java.util.List;
import java.util.Map;

public abstract class AbstractException extends RuntimeException {

    private static final long serialVersionUID = 1L;
    private int requestTag;
    private String requestMethod;
    private List<String> requestArgs;
    private List<Map.Entry<String, String>> requestHeaders;
    private List<String> requestData;
    private int responseCode;
    private String responseMessage;
    private List<Map.Entry<String, String>> responseHeaders;
    private List<String> responseData;

    /**
     * Rejects a null token before storing anything; no message reaches RuntimeException, so
     * getMessage() is null and the getters carry the details.
     */
    public AbstractException(
        final AbstractConnection._Friend _friend,
        final int requestTag,
        final String requestMethod,
        final List<String> requestArgs,
        final List<Map.Entry<String, String>> requestHeaders,
        final List<String> requestData,
        final int responseCode,
        final String responseMessage,
        final List<Map.Entry<String, String>> responseHeaders,
        final List<String> responseData) throws IllegalAccessException {

        if (_friend == null) {
            throw new IllegalAccessException();
        }

        this.requestTag = requestTag;
        this.requestMethod = requestMethod;
        // Stored by reference, so later changes to the request's lists show through these getters.
        this.requestArgs = requestArgs;
        this.requestHeaders = requestHeaders;
        this.requestData = requestData;

        this.responseCode = responseCode;
        this.responseMessage = responseMessage;
        this.responseHeaders = responseHeaders;
        this.responseData = responseData;
    }

    public int getRequestTag() {
        return requestTag;
    }

    public String getRequestMethod() {
        return requestMethod;
    }

    public List<String> getRequestArgs() {
        return requestArgs;
    }

    public List<Map.Entry<String, String>> getRequestHeaders() {
        return requestHeaders;
    }

    public List<String> getRequestData() {
        return requestData;
    }

    public List<String> getResponseData() {
        return responseData;
    }

    public List<Map.Entry<String, String>> getResponseHeaders() {
        return responseHeaders;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
