/*
 * Concrete ECHO request, built by Connection.createRequest through its public token constructor.
 */
package de.zalsaro.sibacop.client;

public final class EchoRequest extends AbstractEchoRequest<EchoRequest> {

    public EchoRequest(
        final AbstractConnection._Friend _friend, final Connection cn) throws IllegalAccessException {

        super(_friend, cn);
    }
}
