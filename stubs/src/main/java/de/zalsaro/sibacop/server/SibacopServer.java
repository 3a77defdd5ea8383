/*
 * Stand-in for the text-to-fax / text-to-speech-to-phone server that the client in 010_client
 * (de.zalsaro.sibacop.client) talks to. The real server and its telephone back end can't be had
 * here: this one speaks the client's line protocol (HELO, HELP, ECHO, TEXT2FAX, TTSTP, EXIT) on a
 * TCP port of this machine or on standard input/output, keeps every request it received, and
 * sends no fax and calls nobody.
 */
package de.zalsaro.sibacop.server;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Server stand-in. In-process: {@link #starte(int)}, then {@link #getEmpfangen()} and
 * {@link #beenden()}. As a program: {@code SibacopServer [-port=<n>] [-protokoll=<datei>]}; without
 * a port it serves standard input/output (for the client's ProcessConnection). Each received
 * request is written to the log file, or else to stdout (port) or stderr (stdin/stdout).
 */
public class SibacopServer {

	/** One received request: method, arguments, headers and data lines as the client meant them. */
	public static final class Anfrage {
		public final String methode;
		public final List<String> argumente;
		public final List<Map.Entry<String, String>> header = new ArrayList<>();
		public final List<String> daten = new ArrayList<>();

		Anfrage(final String methode, final List<String> argumente) {
			this.methode = methode;
			this.argumente = argumente;
		}

		/** The value of the first header of that name, null if absent. */
		public String getHeader(final String name) {
			for (final Map.Entry<String, String> h : header) {
				if (h.getKey().equalsIgnoreCase(name)) {
					return h.getValue();
				}
			}
			return null;
		}

		@Override
		public String toString() {
			final StringBuilder sb = new StringBuilder(methode);
			argumente.forEach(a -> sb.append(' ').append(a));
			header.forEach(h -> sb.append("\n  ").append(h.getKey()).append(": ").append(h.getValue()));
			daten.forEach(d -> sb.append("\n  | ").append(d));
			return sb.toString();
		}
	}

	private final List<Anfrage> empfangen = new CopyOnWriteArrayList<>();
	private final PrintStream protokoll;
	private ServerSocket serverSocket;
	private Thread annehmer;
	private int auftragsNummer;

	public SibacopServer(final PrintStream protokoll) {
		this.protokoll = protokoll;
	}

	/** Listens on 127.0.0.1:port in a daemon thread and returns at once. */
	public static SibacopServer starte(final int port) throws IOException {
		final SibacopServer server = new SibacopServer(null);
		server.lausche(port);
		return server;
	}

	public static void main(final String[] args) throws IOException, InterruptedException {
		Integer port = null;
		PrintStream protokoll = null;
		for (final String arg : args) {
			if (arg.startsWith("-port=")) {
				port = Integer.valueOf(arg.substring(6));
			} else if (arg.startsWith("-protokoll=")) {
				protokoll = new PrintStream(new FileOutputStream(arg.substring(11), true), true, "UTF-8");
			} else {
				throw new IllegalArgumentException("Unbekanntes Argument: " + arg);
			}
		}
		if (port == null) {
			final SibacopServer server = new SibacopServer(protokoll != null ? protokoll : System.err);
			final Charset cs = Charset.defaultCharset();
			server.bediene(new BufferedReader(new InputStreamReader(System.in, cs)),
					new OutputStreamWriter(System.out, cs), System.lineSeparator());
		} else {
			final SibacopServer server = new SibacopServer(protokoll != null ? protokoll : System.out);
			server.lausche(port);
			server.println("Lausche auf 127.0.0.1:" + port);
			server.annehmer.join();
		}
	}

	/** All requests received so far, in order, over every connection. */
	public List<Anfrage> getEmpfangen() {
		return empfangen;
	}

	/** Stops listening; open connections end with their EXIT or when the client closes them. */
	public void beenden() throws IOException {
		serverSocket.close();
	}

	private void lausche(final int port) throws IOException {
		serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		annehmer = new Thread(() -> {
			while (!serverSocket.isClosed()) {
				try {
					final Socket socket = serverSocket.accept();
					final Thread t = new Thread(() -> {
						try (socket) {
							bediene(new BufferedReader(new InputStreamReader(socket.getInputStream(),
									StandardCharsets.UTF_8)), new OutputStreamWriter(socket.getOutputStream(),
									StandardCharsets.UTF_8), "\r\n");
						} catch (IOException e) {
							println("Verbindung abgebrochen: " + e);
						}
					}, "SibacopServer-Verbindung");
					t.setDaemon(true);
					t.start();
				} catch (IOException e) {
					// closed by beenden()
				}
			}
		}, "SibacopServer-" + port);
		annehmer.setDaemon(true);
		annehmer.start();
	}

	/** Serves one connection: request by request until EXIT or the end of the input. */
	void bediene(final BufferedReader in, final Writer out, final String zeilenEnde) throws IOException {
		Anfrage anfrage;
		while ((anfrage = lies(in)) != null) {
			empfangen.add(anfrage);
			println("Empfangen: " + anfrage);
			for (final String zeile : antworte(anfrage)) {
				out.write(zeile);
				out.write(zeilenEnde);
			}
			out.flush();
			if ("EXIT".equals(anfrage.methode)) {
				return;
			}
		}
	}

	/** Reads one request; null at the end of the input. */
	static Anfrage lies(final BufferedReader in) throws IOException {
		String zeile = in.readLine();
		if (zeile == null) {
			return null;
		}
		// "HELP topic ." and "HELO." are whole requests; anything else is followed by headers,
		// an empty line and data up to a lone "."
		final boolean einzeilig = zeile.endsWith(" .") || (zeile.indexOf(' ') < 0 && zeile.endsWith("."));
		if (einzeilig) {
			zeile = zeile.substring(0, zeile.length() - 1).trim();
		}
		final List<String> teile = new ArrayList<>(Arrays.asList(zeile.split(" ")));
		final List<String> argumente = new ArrayList<>();
		for (final String arg : teile.subList(1, teile.size())) {
			argumente.add(arg.startsWith(".") ? arg.substring(1) : arg);
		}
		final Anfrage anfrage = new Anfrage(teile.get(0), argumente);
		if (einzeilig) {
			return anfrage;
		}
		while ((zeile = in.readLine()) != null && !zeile.isEmpty()) {
			final String[] h = zeile.split(":\\s*", 2);
			anfrage.header.add(new AbstractMap.SimpleImmutableEntry<>(h[0], h.length > 1 ? h[1] : ""));
		}
		while ((zeile = in.readLine()) != null && !zeile.equals(".")) {
			anfrage.daten.add(zeile.startsWith(".") ? zeile.substring(1) : zeile);
		}
		return anfrage;
	}

	/** The response lines: a bodiless status line ends in '.', one with a body does not. */
	synchronized List<String> antworte(final Anfrage a) {
		final List<String> antwort = new ArrayList<>();
		switch (a.methode) {
			case "HELO":
				antwort.add("200 Hello.");
				break;
			case "HELP":
				final String thema = a.argumente.isEmpty() ? "" : a.argumente.get(0);
				final String hilfe = thema.isEmpty() ? "HELO, HELP <topic>, ECHO, TEXT2FAX <number>..., TTSTP <number>, EXIT"
						: thema.equals("TEXT2FAX") ? "TEXT2FAX <number> [<number>...], empty line, text lines, ."
						: thema.equals("TTSTP") ? "TTSTP <number>, headers Salutation Preface Postface Closing"
								+ " Confirm-Button Answer-Timeout Response-Timeout Response-Wait-Tones, empty line, text lines, ."
						: null;
				if (hilfe == null) {
					antwort.add("404 No help on " + thema + ".");
				} else {
					antwort.add("200 Help");
					antwort.add("");
					antwort.add(hilfe);
					antwort.add(".");
				}
				break;
			case "ECHO":
				antwort.add("200 Echo");
				a.header.forEach(h -> antwort.add(h.getKey() + ": " + h.getValue()));
				antwort.add("");
				a.daten.forEach(d -> antwort.add(d.startsWith(".") ? "." + d : d));
				antwort.add(".");
				break;
			case "TEXT2FAX":
			case "TTSTP":
				if (a.argumente.isEmpty()) {
					antwort.add("400 No number.");
				} else {
					antwort.add("200 " + (a.methode.equals("TTSTP") ? "Call" : "Fax") + " done");
					antwort.add("Job-Id: " + ++auftragsNummer);
					antwort.add("");
					antwort.add(".");
				}
				break;
			case "EXIT":
				antwort.add("200 Bye.");
				break;
			default:
				antwort.add("400 Unknown method " + a.methode + ".");
		}
		return antwort;
	}

	private void println(final String s) {
		if (protokoll != null) {
			protokoll.println(s);
		}
	}
}
