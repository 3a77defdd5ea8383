/*
 * Callback AbstractRequest invokes instead of throwing for other final codes.
 */
package de.zalsaro.sibacop.client;

public interface UnexpectedResponseHandler {

    void handleUnexpectedResponse(final Request request);
}
