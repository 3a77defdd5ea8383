package de.zalsaro.sibacop.client;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * Talks to a child process over its stdin and stdout; stderr is never read.
 */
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
        final Connection cn =
            new ProcessConnection(process, String.format("%n"), writer, reader);

        return cn;
    }

    @Override
    public void close() throws IOException {}
}
