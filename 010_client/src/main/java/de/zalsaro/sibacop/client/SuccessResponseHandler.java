/*
 * Callback AbstractRequest invokes after a 2xx final response.
 */
package de.zalsaro.sibacop.client;

public interface SuccessResponseHandler {

    void handleSuccessResponse(final Request request);
}
