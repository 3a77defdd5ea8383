/*
 * EXIT request whose no-argument send closes its connection afterwards.
 */
package de.zalsaro.sibacop.client;

import java.io.IOException;

public final class ExitRequest extends AbstractRequest<ExitRequest> {

    public ExitRequest(
        final AbstractConnection._Friend _friend, final Connection cn) throws IllegalAccessException {

        super(_friend, cn, "EXIT");
    }

    @Override
    public ExitRequest send() throws IOException {
        // super.send() throws on any non-2xx code, so the close runs only after a 2xx response;
        // the handler variants of send do not close.
        final ExitRequest request = super.send();
        request.getConnection().close();
        return request;
    }
}
