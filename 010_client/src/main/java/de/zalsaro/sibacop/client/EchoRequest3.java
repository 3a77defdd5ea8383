/*
 * Concrete ECHO request with the Date and Epoch header helpers, built through
 * Connection.createRequest.
 */
package de.zalsaro.sibacop.client;

public final class EchoRequest3 extends AbstractEchoRequest3<EchoRequest3> {

    public EchoRequest3(
        final AbstractConnection._Friend _friend, final Connection cn) throws IllegalAccessException {

        super(_friend, cn);
    }
}
