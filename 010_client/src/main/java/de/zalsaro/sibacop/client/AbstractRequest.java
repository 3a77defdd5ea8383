/*
 * Holds one request's method, arguments, headers and data, built through chainable setters typed
 * as the concrete subclass, and after sending also holds the final response. Sending goes through
 * the owning connection's sendRequest with this class's private token. The outcome is then routed
 * by which handler interfaces the handler object implements: success, client error, server error
 * or unexpected code. A connection IOException propagates, or with send(handler) is recorded and
 * passed to the ConnectionErrorHandler. Sending again overwrites the response fields while
 * arguments, headers and data stay and are sent again.
 */
package de.zalsaro.sibacop.client;

import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class AbstractRequest<T extends AbstractRequest<T>> implements Request {

    /**
     * Token only this class can create; AbstractConnection.sendRequest rejects a null one.
     */
    public static class _Friend {

        private _Friend() {
        }
    }

    private static _Friend _friend = new _Friend();

    /**
     * Connection that created this request; every send goes through it.
     */
    private final Connection cn;

    private int requestTag;
    private String requestMethod;
    private List<String> requestArgs;
    private List<Map.Entry<String, String>> requestHeaders;
    private List<String> requestData;

    /**
     * Response fields stay 0 and null until setResponse runs.
     */
    private int responseCode;
    private String responseMessage;
    private List<Map.Entry<String, String>> responseHeaders;
    private List<String> responseData;

    /**
     * Set only by send(handler) on an IOException; otherwise null.
     */
    private Exception connectionException;

    public AbstractRequest(
        final AbstractConnection._Friend _friend, final Connection cn, final String method)
            throws IllegalAccessException {

        // Only AbstractConnection holds a non-null _Friend, so requests are obtained through
        // Connection.createRequest.
        if (_friend == null) {
            throw new IllegalAccessException();
        }

        this.cn = cn;

        requestMethod = method;
        // Fresh mutable lists; the getters hand them out directly, so a caller can change them
        // before sending.
        requestArgs = new ArrayList<>();
        requestHeaders = new ArrayList<>();
        requestData = new ArrayList<>();
    }

    @Override
    public Class<?> getRequestClass() {
        return getClass();
    }

    @Override
    public int getRequestTag() {
        return requestTag;
    }

    @Override
    public String getRequestMethod() {
        return requestMethod;
    }

    @Override
    public List<String> getRequestArgs() {
        return requestArgs;
    }

    @Override
    public List<Map.Entry<String, String>> getRequestHeaders() {
        return requestHeaders;
    }

    @Override
    public List<String> getRequestData() {
        return requestData;
    }

    @Override
    public int getResponseCode() {
        return responseCode;
    }

    @Override
    public String getResponseMessage() {
        return responseMessage;
    }

    @Override
    public List<Map.Entry<String, String>> getResponseHeaders() {
        return responseHeaders;
    }

    @Override
    public List<String> getResponseData() {
        return responseData;
    }

    @Override
    public Exception getConnectionException() {
        return connectionException;
    }

    /**
     * The tag is not written to the wire; sendRequest copies it into any exception it throws.
     */
    public T setRequestTag(final int requestTag) {
        this.requestTag = requestTag;

        return getThis();
    }

    /**
     * Called by AbstractConnection.sendRequest with its token; the lists are stored as given,
     * which there are unmodifiable views.
     */
    public void setResponse(
        final AbstractConnection._Friend _friend,
        final int responseCode,
        final String responseMessage,
        final List<Map.Entry<String, String>> responseHeaders,
        final List<String> responseData) throws IllegalAccessException {

        if (_friend == null) {
            throw new IllegalAccessException();
        }

        this.responseCode = responseCode;
        this.responseMessage = responseMessage;
        this.responseHeaders = responseHeaders;
        this.responseData = responseData;
    }

    public Connection getConnection() {
        return cn;
    }

    /**
     * The final response goes to the handler by its code class where the handler implements the
     * matching interface, else it is thrown as by send(). A connection failure is kept as the
     * connection exception and handed to the handler, and null is returned instead of the request.
     */
    public <U extends ConnectionErrorHandler> T send(final U handler) {
        try {
            return internalSend(handler);
        } catch (IOException e) {
            e.printStackTrace();
            // Stored before the handler runs so the handler can read it through
            // getConnectionException.
            connectionException = e;
            handler.handleConnectionError(this);
            return null;
        }
    }

    /**
     * The handler has type T, so a request subclass implementing handler interfaces can take its
     * own responses; an IOException is not caught here.
     */
    public <U> T send(T handler) throws IOException {
        return internalSend(handler);
    }

    /**
     * A final response other than 2xx is thrown as BadRequestException (4xx), BackendException
     * (5xx) or UnexpectedResponseCodeException.
     */
    public T send() throws IOException {
        // With no handler every non-2xx final code is thrown.
        return internalSend(null);
    }

    /**
     * Routing checks each handler interface with instanceof, so a null handler routes nothing and
     * every error is rethrown.
     */
    private T internalSend(final Object handler) throws IOException {
        try {
            // Blocks until the final response is stored on this request or an exception is thrown.
            cn.sendRequest(_friend, this);
            // With AbstractConnection this is reached only when sendRequest returned normally,
            // that is, for a 2xx code.
            if (handler instanceof SuccessResponseHandler) {
                ((SuccessResponseHandler) handler).handleSuccessResponse(this);
            }
        } catch (IllegalAccessException e) {
        } catch (BadRequestException e) {
            // Rethrowing keeps the exception's request and response fields; a handler instead gets
            // this request, whose response is already set.
            if (!(handler instanceof ClientErrorResponseHandler)) {
                throw e;
            }
            ((ClientErrorResponseHandler) handler).handleClientErrorResponse(this);
        } catch (BackendException e) {
            if (!(handler instanceof ServerErrorResponseHandler)) {
                throw e;
            }
            ((ServerErrorResponseHandler) handler).handleServerError(this);
        } catch (UnexpectedResponseCodeException e) {
            if (!(handler instanceof UnexpectedResponseHandler)) {
                throw e;
            }
            ((UnexpectedResponseHandler) handler).handleUnexpectedResponse(this);
        }

        // After a handled error the caller still gets the request back, with its response fields
        // filled.
        return getThis();
    }

    protected T setMethod(final String method) {
        requestMethod = method;

        return getThis();
    }

    /**
     * Replaces rather than appends; calling with no arguments leaves the list empty.
     */
    protected T setArguments(String... args) {
        requestArgs.clear();
        for (String arg : args) {
            requestArgs.add(arg);
        }
        return getThis();
    }

    protected T addHeader(final String name, final String value) {
        // Splits on CRLF, LF or CR into one header per line, e.g. "a\nb" gives two headers both
        // named name; an empty value gives one empty header, and trailing empty lines are dropped.
        for (final String line : value.split("\\r?\\n|\\r")) {
            requestHeaders.add(new AbstractMap.SimpleImmutableEntry<>(name, line));
        }

        return getThis();
    }

    protected T addData(final String s) {
        // Same split as headers: "x\r\ny" adds two data lines, "" adds one empty line and "x\n"
        // adds only "x".
        for (final String line : s.split("\\r?\\n|\\r")) {
            requestData.add(line);
        }

        return getThis();
    }

    @SuppressWarnings("unchecked")
    private T getThis() {
        return (T) this;
    }
}
