/*
 * ECHO request base that adds a helper appending a Date header with the current time.
 */
package de.zalsaro.sibacop.client;

import java.util.Date;

public abstract class AbstractEchoRequest2<T extends AbstractEchoRequest2<T>> extends AbstractEchoRequest<T> {

    public AbstractEchoRequest2(
        final AbstractConnection._Friend _friend, final Connection cn) throws IllegalAccessException {

        super(_friend, cn);
    }

    /**
     * Value is Date.toString() of now in the default time zone; returns the concrete type for
     * chaining.
     */
    public T addDateNowHeader() {
        return addHeader("Date", new Date().toString());
    }
}
