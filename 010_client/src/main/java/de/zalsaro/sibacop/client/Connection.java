/*
 * Contract for a request channel that creates requests bound to itself, sends them when given
 * AbstractRequest's token, and switches echoing of the traffic.
 */
package de.zalsaro.sibacop.client;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closing is left to each implementation.
 */
public interface Connection extends Closeable {

    <T extends AbstractRequest<T>> T createRequest(final Class<T> clazz);

    <T extends AbstractRequest<T>> T createRequest(final int requestTag, final Class<T> clazz);

    /**
     * Blocks until the final response is stored on the request.
     */
    void sendRequest(
        final AbstractRequest._Friend _friend,
        final AbstractRequest<?> request) throws IOException, IllegalAccessException;

    Connection setVerbose(final boolean b);

}
