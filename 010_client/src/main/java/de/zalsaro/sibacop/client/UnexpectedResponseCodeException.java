/*
 * Thrown by AbstractConnection.sendRequest for a final code outside 2xx, 4xx and 5xx, e.g. 302 or
 * 600. It adds no state to AbstractException and can be handed to an UnexpectedResponseHandler
 * instead of being thrown.
 */
package de.zalsaro.sibacop.client;

import java.util.List;
import java.util.Map;

public class UnexpectedResponseCodeException extends AbstractException {

    private static final long serialVersionUID = 1L;

    public UnexpectedResponseCodeException(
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

        super(_friend, requestTag, requestMethod, requestArgs, requestHeaders, requestData, responseCode,
              responseMessage, responseHeaders, responseData);
    }
}
