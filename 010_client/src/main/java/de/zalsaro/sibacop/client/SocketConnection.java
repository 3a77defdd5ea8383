/*
 * Runs the protocol over a TCP socket with UTF-8 in both directions and CRLF line ends. End of
 * stream becomes an IOException, so send(handler) with a ConnectionErrorHandler reports a closed
 * peer to that handler. Closing the socket ends the connection.
 */
package de.zalsaro.sibacop.client;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.net.UnknownHostException;

public class SocketConnection extends AbstractConnection {

    private Socket socket;

    private SocketConnection(
        final Socket socket,
        final String lineSeparator,
        final OutputStreamWriter writer,
        final BufferedReader reader) {

        super(lineSeparator, writer, reader);
        this.socket = socket;
    }

    public static Connection create(final String host, final int port)
            throws UnknownHostException, IOException {

        final Socket socket =
            new Socket(host, port);
        final OutputStreamWriter writer =
            new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
        final BufferedReader reader =
            new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
        final Connection cn =
            new SocketConnection(socket, "\r\n", writer, reader);

        return cn;
    }

    @Override
    protected String internalReadLine() throws IOException {
        final String line = super.internalReadLine();

        // Null means the peer closed the stream; failing here keeps a null line from reaching the
        // response parser.
        if (line == null) {
            throw new IOException("Cannot read from Socket.");
        }

        return line;
    }

    @Override
    public void close() throws IOException {
        // Closing the socket also closes its streams, so the writer and reader need no separate
        // close.
        socket.close();
    }
}
