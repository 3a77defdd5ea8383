/*
 * Connection with no transport: writes are dropped and every read returns one status line ending
 * in '.', so each request gets a fixed response with no headers or data. The default gives 200 OK
 * and send returns normally. create(code, message) chooses the code, e.g. 404 makes send throw
 * BadRequestException.
 */
package de.zalsaro.sibacop.client;

import java.io.IOException;

public class NullConnection extends AbstractConnection {

    private int responseCode;
    private String responseMessage;

    private NullConnection() {
        super(null, null, null);

        responseCode = 200;
        responseMessage = "OK";
    }

    private NullConnection(final int responseCode, final String responseMessage) {
        super(null, null, null);

        this.responseCode = responseCode;
        this.responseMessage = responseMessage;
    }

    public static Connection create() throws IOException {
        return new NullConnection();
    }

    public static Connection create(final int responseCode, final String responseMessage)
            throws IOException {

        return new NullConnection(responseCode, responseMessage);
    }

    @Override
    public void close() throws IOException {}

    @Override
    protected void internalWriteLine(final String s) throws IOException {}

    @Override
    protected String internalReadLine() throws IOException {
        // E.g. code 503 with message "Busy" reads as "503 Busy.", which the trailing '.' marks as
        // complete.
        return String.format("%d %s.", responseCode, responseMessage);
    }
}
