/*
 * Integration tests for the client API against one SibacopServer, which is started in-process on a
 * fixed local port before the first test and shut down after the last. Each test sends requests
 * through a SocketConnection, a ProcessConnection or a NullConnection. It then checks either the
 * reply on the client side or what the server recorded in its getEmpfangen list. That list is
 * shared by all tests and only grows, so tests look only at its newest entries, either through
 * letzte or through a subList taken after a size snapshot.
 */
package de.zalsaro.sibacop.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.zalsaro.sibacop.client.demo.Main;
import de.zalsaro.sibacop.client.swis_sh.TextToFaxHelpRequest;
import de.zalsaro.sibacop.client.swis_sh.TextToFaxRequest;
import de.zalsaro.sibacop.client.swis_sh.TextToSpeechToPhoneRequest;
import de.zalsaro.sibacop.server.SibacopServer;
import de.zalsaro.sibacop.server.SibacopServer.Anfrage;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ClientTest {

    /**
     * Every socket test connects to this port, and starte binds it once for the whole class.
     */
    private static final int PORT = 21001;
    private static SibacopServer server;

    @BeforeClass
    public static void starteServer() throws IOException {
        server = SibacopServer.starte(PORT);
    }

    @AfterClass
    public static void beendeServer() throws IOException {
        server.beenden();
    }

    /**
     * Returns the newest recorded request, so it is only meaningful once send has returned and the
     * server has recorded that request. On an empty list get(-1) throws IndexOutOfBoundsException.
     */
    private static Anfrage letzte() {
        final List<Anfrage> empfangen = server.getEmpfangen();
        return empfangen.get(empfangen.size() - 1);
    }

    @Test(timeout = 10000)
    public void demoSchicktFaxUndExit() throws IOException {
        // The size snapshot isolates the demo's requests from those of earlier tests. For example,
        // with 5 entries before and 7 after, subList(5, 7) gives exactly the two new ones.
        final int vorher = server.getEmpfangen().size();
        Main.main(new String[] {"Socket", "127.0.0.1", Integer.toString(PORT)});

        final List<Anfrage> neu = server.getEmpfangen().subList(vorher, server.getEmpfangen().size());
        assertEquals(2, neu.size());
        assertEquals("TEXT2FAX", neu.get(0).methode);
        assertEquals(Arrays.asList("0123456789"), neu.get(0).argumente);
        // The blank lines of the demo message arrive as single-space data lines, the same rule
        // that faxTextBehaeltKeineLeereZeile checks.
        assertEquals(Arrays.asList("Hallo", " ", "Wie geht es sir", " ", "Wie geht es dir?", " "), neu.get(0).daten);
        assertEquals("EXIT", neu.get(1).methode);
    }

    @Test(timeout = 10000)
    public void exitSchliesstDieVerbindung() throws IOException {
        // No try-with-resources here, because EXIT itself is expected to end the connection.
        final Connection cn = SocketConnection.create("127.0.0.1", PORT);
        cn.createRequest(ExitRequest.class).send();
        assertEquals("EXIT", letzte().methode);
        try {
            cn.createRequest(HeloRequest.class).send();
            fail("Verbindung nach EXIT noch offen");
        } catch (IOException e) {
            // This is the message the JDK gives for a socket used after it was closed locally, so
            // the client must have closed its own socket on EXIT.
            assertEquals("Socket closed", e.getMessage());
        }
    }

    @Test(timeout = 10000)
    public void faxOhneNummerIstBadRequest() throws IOException {
        try (Connection cn = SocketConnection.create("127.0.0.1", PORT)) {
            // The tag 4 given at creation must come back in the exception, together with code 400
            // and the method name, when the recipient number is missing.
            cn.createRequest(4, TextToFaxRequest.class).appendMessageText("Text").send();
            fail("keine Ausnahme");
        } catch (BadRequestException e) {
            assertEquals(4, e.getRequestTag());
            assertEquals(400, e.getResponseCode());
            assertEquals("TEXT2FAX", e.getRequestMethod());
        }
    }

    @Test(timeout = 10000)
    public void faxTextBehaeltKeineLeereZeile() throws IOException {
        try (Connection cn = SocketConnection.create("127.0.0.1", PORT)) {
            // "a\n\n\nb" has two empty lines between a and b, and each empty line must be sent as
            // a line holding one space, giving a, " ", " ", b.
            cn.createRequest(TextToFaxRequest.class).setRcptNumber("0123").appendMessageText("a\n\n\nb").send();
        }
        assertEquals(Arrays.asList("a", " ", " ", "b"), letzte().daten);
    }

    @Test(timeout = 10000)
    public void sprachAnrufMitHeadern() throws IOException {
        try (Connection cn = SocketConnection.create("127.0.0.1", PORT)) {
            cn.createRequest(TextToSpeechToPhoneRequest.class).setRcptNumber("0789").setSalutation("Guten Tag")
                .setConfirmButton('5').setAnswerTimeout(30).appendMessageText("Störung an der Anlage").send();
        }
        assertEquals(Arrays.asList("0789"), letzte().argumente);
        assertEquals("Guten Tag", letzte().getHeader("Salutation"));
        assertEquals("5", letzte().getHeader("Confirm-Button"));
        assertEquals("30", letzte().getHeader("Answer-Timeout"));
        assertEquals(Arrays.asList("Störung an der Anlage"), letzte().daten);
    }

    @Test(timeout = 10000)
    public void heloHelpEchoUeberSocket() throws IOException {
        try (Connection cn = SocketConnection.create("127.0.0.1", PORT)) {
            assertEquals(200, cn.createRequest(HeloRequest.class).send().getResponseCode());
            // The first line of the help reply starts with the name of the method it describes.
            assertTrue(cn.createRequest(TextToFaxHelpRequest.class).send().getResponseData().get(0).startsWith("TEXT2FAX"));
            // Leading dots in the argument and the data must survive the round trip unchanged. The
            // newline in the data splits it into the two lines "..eins" and "zwei", and the
            // non-ASCII header value must be echoed intact.
            final EchoRequest3 echo = cn.createRequest(EchoRequest3.class).setArguments(".a")
                .addHeader("X", "ü").addEpochHeader().addData("..eins\nzwei").send();
            assertEquals(Arrays.asList("..eins", "zwei"), echo.getResponseData());
            assertEquals("ü", echo.getResponseHeaders().get(0).getValue());
            // The epoch header is expected as digits, a dot and exactly three more digits.
            assertTrue(echo.getResponseHeaders().get(1).getValue().matches("\\d+\\.\\d{3}"));
            assertEquals(Arrays.asList(".a"), letzte().argumente);
        }
    }

    @Test(timeout = 20000)
    public void faxUndExitUeberProzess() throws Exception {
        final File protokoll = File.createTempFile("sibacop", ".txt");
        protokoll.deleteOnExit();
        // Finds the classpath entry that holds the server classes, so the child JVM can load
        // SibacopServer.
        final String klassen = new File(SibacopServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        // Starts a separate JVM running SibacopServer's main, which is told to write its protocol
        // to the temporary file.
        final Connection cn = ProcessConnection.create(System.getProperty("java.home") + "/bin/java", "-cp", klassen,
            SibacopServer.class.getName(), "-protokoll=" + protokoll.getPath());

        assertEquals(200, cn.createRequest(TextToFaxRequest.class).setRcptNumber("0123")
            .appendMessageText("Hallo\n").send().getResponseCode());
        try {
            cn.createRequest(TextToFaxRequest.class).appendMessageText("ohne Nummer").send();
            fail("keine Ausnahme");
        } catch (BadRequestException e) {
            assertEquals(400, e.getResponseCode());
        }
        cn.createRequest(ExitRequest.class).send();

        // After EXIT the child process must have ended. This counts every live child of the test
        // JVM, not only this one.
        assertEquals(0, ProcessHandle.current().children().filter(ProcessHandle::isAlive).count());
        final String text = new String(Files.readAllBytes(protokoll.toPath()), "UTF-8");
        // The trailing newline of "Hallo\n" shows up in the protocol as a second data line holding
        // a single space.
        assertTrue(text, text.contains("TEXT2FAX 0123\n  | Hallo\n  |  \n"));
        assertTrue(text, text.contains("EXIT"));
    }

    /** Records which handler method was called. */
    static class Aufzeichner implements SuccessResponseHandler, ClientErrorResponseHandler,
        ServerErrorResponseHandler, ConnectionErrorHandler {

        /**
         * Holds the handler last called and the code it saw, and is overwritten on every call.
         */
        String gerufen;

        @Override
        public void handleSuccessResponse(final Request r) {
            gerufen = "erfolg " + r.getResponseCode();
        }

        @Override
        public void handleClientErrorResponse(final Request r) {
            gerufen = "client " + r.getResponseCode();
        }

        @Override
        public void handleServerError(final Request r) {
            gerufen = "server " + r.getResponseCode();
        }

        @Override
        public void handleConnectionError(final Request r) {
            gerufen = "verbindung " + r.getConnectionException().getMessage();
        }
    }

    @Test(timeout = 10000)
    public void antwortCodesGehenAnDieHandler() throws IOException {
        final Aufzeichner h = new Aufzeichner();
        // NullConnection replies with the given code and message and opens no network connection.
        // Code 201 counts as success, and send(h) returns the request itself.
        final HeloRequest helo = NullConnection.create(201, "Created").createRequest(HeloRequest.class);
        assertSame(helo, helo.send(h));
        assertEquals("erfolg 201", h.gerufen);
        // A 4xx code goes to the client-error handler and a 5xx code to the server-error handler.
        NullConnection.create(404, "Not found").createRequest(HeloRequest.class).send(h);
        assertEquals("client 404", h.gerufen);
        NullConnection.create(503, "Busy").createRequest(HeloRequest.class).send(h);
        assertEquals("server 503", h.gerufen);

        // no handler for unexpected codes: thrown as with send()
        try {
            // No handler covers 3xx codes, so send(h) throws just as send() does.
            NullConnection.create(302, "Moved").createRequest(HeloRequest.class).send(h);
            fail("keine Ausnahme");
        } catch (UnexpectedResponseCodeException e) {
            assertEquals(302, e.getResponseCode());
        }
        try {
            // Without handlers, a 500 reply is thrown as BackendException, which carries the
            // server's message.
            NullConnection.create(500, "Backend down").createRequest(HeloRequest.class).send();
            fail("keine Ausnahme");
        } catch (BackendException e) {
            assertEquals("Backend down", e.getResponseMessage());
        }

        final Connection cn = SocketConnection.create("127.0.0.1", PORT);
        cn.close();
        final HeloRequest nachClose = cn.createRequest(HeloRequest.class);
        // On a closed connection, send(h) returns null and reports the failure to the
        // connection-error handler instead of throwing.
        assertNull(nachClose.send(h));
        assertTrue(h.gerufen, h.gerufen.startsWith("verbindung "));
    }
}
