/*
 * Request whose method and arguments are both chosen by the caller, e.g. setMethod("ECHO", "a",
 * "b") sends "ECHO a b ." when no headers or data are added.
 */
package de.zalsaro.sibacop.client;

public final class RawRequest extends AbstractRawRequest<RawRequest> {

    public RawRequest(
        final AbstractConnection._Friend _friend, final Connection cn) throws IllegalAccessException {

        // The method starts as null and stays so until setMethod is called.
        super(_friend, cn, null);
    }

    @Override
    public RawRequest setMethod(final String method) {
        return super.setMethod(method);
    }

    public RawRequest setMethod(final String method, final String... args) {
        return super.setMethod(method).setArguments(args);
    }
}
