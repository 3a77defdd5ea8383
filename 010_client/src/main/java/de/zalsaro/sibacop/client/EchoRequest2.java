/*
 * Concrete ECHO request with the Date header helper, built through Connection.createRequest.
 */
package de.zalsaro.sibacop.client;

public final class EchoRequest2 extends AbstractEchoRequest2<EchoRequest2> {

    public EchoRequest2(
        final AbstractConnection._Friend _friend, final Connection cn) throws IllegalAccessException {

        super(_friend, cn);
    }
}
