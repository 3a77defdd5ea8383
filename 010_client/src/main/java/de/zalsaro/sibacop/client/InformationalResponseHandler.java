/*
 * Callback interface that takes the request for a 1xx informational response.
 */
package de.zalsaro.sibacop.client;

public interface InformationalResponseHandler {

    void handleInformationalResponse(final Request request);
}
