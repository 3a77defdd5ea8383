/*
 * Callback AbstractRequest invokes instead of throwing for a 5xx final response.
 */
package de.zalsaro.sibacop.client;

public interface ServerErrorResponseHandler {

    void handleServerError(final Request request);
}
