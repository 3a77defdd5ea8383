/*
 * HELO request with no public setters; sent unchanged, it is the single line "HELO.".
 */
package de.zalsaro.sibacop.client;

public final class HeloRequest extends AbstractRequest<HeloRequest> {

    public HeloRequest(
        final AbstractConnection._Friend _friend, final Connection cn) throws IllegalAccessException {

        super(_friend, cn, "HELO");
    }
}
