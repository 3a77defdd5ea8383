/*
 * Runs the protocol with a child process started from the given command and arguments, writing
 * requests to its standard input and reading responses from its standard output with the default
 * charset and the platform line separator.
 */
package de.zalsaro.sibacop.client;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.concurrent.TimeUnit;

public class ProcessConnection extends AbstractConnection {

    private Process process;

    private ProcessConnection(
        final Process process,
        final String lineSeparator,
        final OutputStreamWriter writer,
        final BufferedReader reader) {

        super(lineSeparator, writer, reader);
        this.process = process;
    }

    public static Connection create(final String... args) throws IOException {
        final Process process =
            new ProcessBuilder(args).start();
        final OutputStreamWriter writer =
            new OutputStreamWriter(process.getOutputStream());
        final BufferedReader reader =
            new BufferedReader(new InputStreamReader(process.getInputStream()));
        // "%n" is the platform line separator, e.g. "\n" on Linux or "\r\n" on Windows.
        final Connection cn =
            new ProcessConnection(process, String.format("%n"), writer, reader);

        return cn;
    }

    @Override
    public void close() throws IOException {
        // Closing stdin lets the child end by itself; one that is still running a while later is
        // ended here.
        process.getOutputStream().close();
        try {
            // waitFor returns false if the child is still alive after five seconds, and only then
            // is destroy called.
            if (!process.waitFor(5, TimeUnit.SECONDS)) {
                process.destroy();
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag that waitFor cleared, so callers further up still see
            // the interruption.
            process.destroy();
            Thread.currentThread().interrupt();
        }
    }
}
