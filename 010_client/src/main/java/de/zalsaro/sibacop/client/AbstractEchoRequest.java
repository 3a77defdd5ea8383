/*
 * Raw request whose method is fixed to ECHO, keeping public argument, header and data setters.
 */
package de.zalsaro.sibacop.client;

public abstract class AbstractEchoRequest<T extends AbstractEchoRequest<T>> extends AbstractRawRequest<T> {

    public AbstractEchoRequest(
        final AbstractConnection._Friend _friend, final Connection cn) throws IllegalAccessException {

        super(_friend, cn, "ECHO");
    }
}
