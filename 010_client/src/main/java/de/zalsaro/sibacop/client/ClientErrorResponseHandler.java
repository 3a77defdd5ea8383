/*
 * Callback AbstractRequest invokes instead of throwing for a 4xx final response.
 */
package de.zalsaro.sibacop.client;

public interface ClientErrorResponseHandler {

    void handleClientErrorResponse(final Request request);
}
