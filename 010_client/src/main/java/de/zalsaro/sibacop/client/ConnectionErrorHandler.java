/*
 * Callback that send(handler) invokes when sending fails with an IOException.
 */
package de.zalsaro.sibacop.client;

public interface ConnectionErrorHandler {

    void handleConnectionError(final Request request);
}
