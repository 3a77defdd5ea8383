/*
 * Request base that widens AbstractRequest's protected argument, header and data setters to
 * public, for request types built freely by the caller.
 */
package de.zalsaro.sibacop.client;

public abstract class AbstractRawRequest<T extends AbstractRawRequest<T>> extends AbstractRequest<T> {

    /**
     * The method string comes from the subclass; RawRequest passes null and sets it later.
     */
    public AbstractRawRequest(
        final AbstractConnection._Friend _friend, final Connection cn, final String method)
            throws IllegalAccessException {

        super(_friend, cn, method);
    }

    @Override
    public T setArguments(String... args) {
        return super.setArguments(args);
    }

    @Override
    public T addHeader(final String name, final String value) {
        return super.addHeader(name, value);
    }

    @Override
    public T addData(final String s) {
        return super.addData(s);
    }
}
