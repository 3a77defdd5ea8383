/*
 * Runs the line protocol for one request at a time over a pair of lines in and out. sendRequest
 * writes the request's method, arguments, headers and data as lines. It then reads responses until
 * one has a code outside 100..199, stores that response on the request, and turns 4xx, 5xx and
 * other non-2xx codes into exceptions. Requests are built reflectively and handed the private
 * token held here. Request constructors, setResponse and the exception constructors all reject a
 * null token. Subclasses supply the transport through the writer and reader or by overriding
 * internalWriteLine and internalReadLine, and verbose echoes every line to standard output.
 */
package de.zalsaro.sibacop.client;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class AbstractConnection implements Connection {

    /**
     * Token whose private constructor lets only this class create instances; the single instance
     * below is what request and exception constructors require.
     */
    public static class _Friend {

        private _Friend() {
        }
    }

    /**
     * The one token instance, passed to request constructors, setResponse and the exception
     * constructors.
     */
    private static _Friend _friend = new _Friend();

    /**
     * Written after every line; may be null, as in NullConnection, when internalWriteLine is
     * overridden and never uses it.
     */
    private String lineSeparator;
    private OutputStreamWriter writer;
    private BufferedReader reader;
    private boolean verbose = false;

    protected AbstractConnection(
        final String lineSeparator,
        final OutputStreamWriter writer,
        final BufferedReader reader) {

        this.lineSeparator = lineSeparator;
        this.writer = writer;
        this.reader = reader;
    }

    /**
     * Calls the request class's public (_Friend, Connection) constructor; a class lacking it, or a
     * constructor that throws, ends in a RuntimeException with no cause after the stack trace is
     * printed.
     */
    @Override
    public final <T extends AbstractRequest<T>> T createRequest(final Class<T> clazz) {
        T request;
        try {
            request = clazz.getConstructor(
                AbstractConnection._Friend.class,
                Connection.class
            ).newInstance(
                AbstractConnection._friend,
                this
            );
        } catch (InstantiationException | IllegalAccessException | IllegalArgumentException
            | InvocationTargetException | NoSuchMethodException | SecurityException e) {

            e.printStackTrace();
            throw new RuntimeException();
        }

        return request;
    }

    @Override
    public final <T extends AbstractRequest<T>> T createRequest(final int requestTag, final Class<T> clazz) {
        // The tag is set after construction, so requests made with the one-argument overload keep
        // tag 0.
        return createRequest(clazz).setRequestTag(requestTag);
    }

    @Override
    public final Connection setVerbose(boolean b) {
        verbose = b;

        return this;
    }

    /**
     * Takes AbstractRequest's token, which AbstractRequest.internalSend always passes non-null;
     * the call blocks until a final response is read.
     */
    @Override
    public final void sendRequest(
        final AbstractRequest._Friend _friend,
        final AbstractRequest<?> request) throws IOException, IllegalAccessException {

        if (_friend == null) {
            throw new IllegalAccessException();
        }

        final StringBuilder requestLineBuilder = new StringBuilder(256).append(request.getRequestMethod());

        if (request.getRequestArgs().size() > 0) {
            for (final String arg : request.getRequestArgs()) {
                requestLineBuilder.append(' ');
                // Arguments starting with '.' get one more in front, as data lines do, e.g. ".x"
                // is sent as "..x".
                if (!arg.isEmpty() && arg.charAt(0) == '.') {
                    requestLineBuilder.append('.');
                }
                requestLineBuilder.append(arg);
            }
        }

        // With no headers and no data the whole request is one line ending in '.', e.g. method
        // HELO gives "HELO." and with argument x gives "HELO x .".
        if (request.getRequestHeaders().size() == 0 && request.getRequestData().size() == 0) {
            if (request.getRequestArgs().size() > 0) {
                requestLineBuilder.append(' ');
            }
            requestLineBuilder.append('.');
            writeLine(requestLineBuilder.toString());
        } else {
            // Otherwise the request line stands alone, followed by one "name: value" line per
            // header, the blank line, the data lines and a closing ".".
            writeLine(requestLineBuilder.toString());

            for (final Map.Entry<String, String> header : request.getRequestHeaders()) {
                writeLine(String.format("%s: %s", header.getKey(), header.getValue()));
            }

            // NOTE: the Blank Line is always required even if there are no headers

            writeLine("");

            // Dot-stuffing that the response reader below undoes on its side, so a data line "."
            // goes out as ".." and is not taken for the end.
            for (final String line : request.getRequestData()) {
                if (!line.isEmpty() && line.charAt(0) == '.') {
                    writeLine(String.format(".%s", line));
                } else {
                    writeLine(line);
                }
            }

            writeLine(".");
        }

        String line;
        String[] split;
        int responseCode;
        String responseMessage;

        final List<Map.Entry<String, String>> responseHeaders = new ArrayList<>();
        final List<String> responseData = new ArrayList<>();

        // Each pass reads one whole response into the shared locals; the loop ends at the first
        // code outside 100..199.
        while (true) {
            line = readLine();

            // parse response status line

            split = line.split("\\s+", 2);

            // A non-numeric code throws NumberFormatException out of sendRequest; split is at the
            // first whitespace run, e.g. "200 OK." gives "200" and "OK.".
            responseCode = Integer.parseInt(split[0], 10);
            responseMessage = split[1];

            int lastCharIndex = responseMessage.length() - 1;

            // E.g. "200 OK." leaves message "OK" with empty header and data lists.
            if (responseMessage.charAt(lastCharIndex) == '.') {
                // a trailing '.' means the response has no headers and no data
                responseMessage = responseMessage.substring(0, lastCharIndex);
            } else {
                // parse response headers

                while (true) {
                    line = readLine();

                    if (line.isEmpty()) {
                        break;
                    }

                    // Splits at the first colon followed by whitespace, e.g. "a: b: c" gives name
                    // "a" and value "b: c"; lines without that pattern are dropped.
                    split = line.split(":\\s+", 2);

                    if (split.length == 2) {
                        responseHeaders.add(new AbstractMap.SimpleImmutableEntry<>(split[0], split[1]));
                    }
                }

                // parse response data

                while (true) {
                    line = readLine();

                    // Only a line of exactly "." ends the data; ".." arrives as data "." after the
                    // strip below.
                    if (line.equals(".")) {
                        break;
                    }

                    if (!line.isEmpty() && line.charAt(0) == '.') {
                        line = line.substring(1);
                    }

                    responseData.add(line);
                }
            }

            // NOTE: informational (1xx) responses are followed by further responses

            if (responseCode < 100 || responseCode > 199) {
                break;
            }

            // Headers and data of a 1xx response are discarded so the final response starts from
            // empty lists; the message is overwritten on the next pass.
            responseHeaders.clear();

            responseData.clear();
        }

        // Stored as unmodifiable views before any exception is thrown, so the request holds the
        // final response for every code.
        request.setResponse(
            AbstractConnection._friend,
            responseCode,
            responseMessage,
            Collections.unmodifiableList(responseHeaders),
            Collections.unmodifiableList(responseData)
        );

        // 2xx is success; a client error (4xx), a back-end error (5xx) or any other final code
        // reaches the caller as an exception that carries the request and the response.
        final int codeKlasse = responseCode / 100;
        // codeKlasse is the hundreds digit, e.g. 404 gives 4 and 503 gives 5; 302 or 600 give
        // UnexpectedResponseCodeException.
        if (codeKlasse == 4) {
            throw new BadRequestException(AbstractConnection._friend, request.getRequestTag(), request.getRequestMethod(),
                request.getRequestArgs(), request.getRequestHeaders(), request.getRequestData(), responseCode,
                responseMessage, request.getResponseHeaders(), request.getResponseData());
        } else if (codeKlasse == 5) {
            throw new BackendException(AbstractConnection._friend, request.getRequestTag(), request.getRequestMethod(),
                request.getRequestArgs(), request.getRequestHeaders(), request.getRequestData(), responseCode,
                responseMessage, request.getResponseHeaders(), request.getResponseData());
        } else if (codeKlasse != 2) {
            throw new UnexpectedResponseCodeException(AbstractConnection._friend, request.getRequestTag(),
                request.getRequestMethod(), request.getRequestArgs(), request.getRequestHeaders(),
                request.getRequestData(), responseCode, responseMessage, request.getResponseHeaders(),
                request.getResponseData());
        }
    }

    /**
     * Echoes with prefix "=>> " before writing, so the echo appears even if the write then fails.
     */
    private void writeLine(final String s) throws IOException {
        if (verbose) {
            System.out.println(String.format("=>> %s", s));
        }

        internalWriteLine(s);
    }

    /**
     * Echoes after reading with prefix "-<< "; a null line prints as "-<< null".
     */
    private String readLine() throws IOException {
        String s = internalReadLine();

        if (verbose) {
            System.out.println(String.format("-<< %s", s));
        }

        return s;
    }

    /**
     * Flushes after every line so the peer sees each line at once; subclasses override this when
     * no writer is given.
     */
    protected void internalWriteLine(final String s) throws IOException {
        writer.write(s);
        writer.write(lineSeparator);
        writer.flush();
    }

    /**
     * Returns null at end of stream; SocketConnection turns that into an IOException.
     */
    protected String internalReadLine() throws IOException {
        return reader.readLine();
    }
}
