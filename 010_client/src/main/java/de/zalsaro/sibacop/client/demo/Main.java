/*
 * Demo entry point that builds a connection from the command-line arguments, sends a TEXT2FAX
 * request, then an exit request, and closes the connection. ConnectionFactory turns the arguments
 * into a Socket, Process or Null connection, with fixed defaults below two arguments. The rest of
 * main is one fluent chain; getConnection() on each send() result leads back to the connection for
 * the next request.
 */
package de.zalsaro.sibacop.client.demo;

import de.zalsaro.sibacop.client.BackendException;
import de.zalsaro.sibacop.client.BadRequestException;
import de.zalsaro.sibacop.client.ClientErrorResponseHandler;
import de.zalsaro.sibacop.client.Connection;
import de.zalsaro.sibacop.client.ConnectionErrorHandler;
import de.zalsaro.sibacop.client.ExitRequest;
import de.zalsaro.sibacop.client.InformationalResponseHandler;
import de.zalsaro.sibacop.client.NullConnection;
import de.zalsaro.sibacop.client.ProcessConnection;
import de.zalsaro.sibacop.client.Request;
import de.zalsaro.sibacop.client.ServerErrorResponseHandler;
import de.zalsaro.sibacop.client.SocketConnection;
import de.zalsaro.sibacop.client.SuccessResponseHandler;
import de.zalsaro.sibacop.client.UnexpectedResponseHandler;
import de.zalsaro.sibacop.client.swis_sh.TextToFaxRequest;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Arrays;

public class Main {

	static class ConnectionFactory {
		/**
		 * Casts the untyped args per name: Socket needs a String host and an Integer port, Process
		 * copies every arg into a String[] (a non-String throws ArrayStoreException), and Null
		 * uses an Integer code and a String message when two are given. Any other name returns
		 * null.
		 */
		static Connection create(String name, Object... args)
				throws UnknownHostException, IOException {
			if ("Socket".equals(name)) {
				return SocketConnection.create((String) args[0],
						(Integer) args[1]);
			} else if ("Process".equals(name)) {
				return ProcessConnection.create(Arrays.copyOf(args, args.length,
						String[].class));
			} else if ("Null".equals(name)) {
				if (args.length >= 2) {
					return NullConnection.create((int) (Integer) args[0],
							(String) args[1]);
				}
				return NullConnection.create();
			}
			return null;
		}

		static Connection defaultCreate(String name)
				throws UnknownHostException, IOException {
			if ("Socket".equals(name)) {
				return create(name, "192.168.240.2", 9001);
			} else if ("Process".equals(name)) {
				return create(name,
						"D:\\cygwin\\bin\\bash.exe",
						"~/Documents/PySapiServ/sibacop-backend-swis-sh");
			} else if ("Null".equals(name)) {
				return create(name, 200, "OK");
			}
			return null;
		}

		/**
		 * Takes the connection from the program arguments: "Socket host port", "Process command
		 * [args...]" or "Null code message"; a bare name, or no arguments (Socket), uses the fixed
		 * defaults of defaultCreate.
		 */
		static Connection create(String[] args) throws UnknownHostException, IOException {
			if (args.length < 2) {
				return defaultCreate(args.length == 0 ? "Socket" : args[0]);
			}
			// Keeps everything after the name as Objects so numeric entries can be swapped in
			// place: "Socket", "myhost", "9001" gives {"myhost", 9001}. A Socket entry needs both
			// host and port, since args[2] is read unchecked.
			Object[] adresse = Arrays.copyOfRange(args, 1, args.length, Object[].class);
			if ("Socket".equals(args[0])) {
				adresse[1] = Integer.valueOf(args[2]);
			} else if ("Null".equals(args[0])) {
				adresse[0] = Integer.valueOf(args[1]);
			}
			return create(args[0], adresse);
		}

	}

	/**
	 * All six handler methods have empty bodies, so any call on this object returns without
	 * effect.
	 */
	static class MyCallback implements InformationalResponseHandler,
			SuccessResponseHandler, ClientErrorResponseHandler,
			ServerErrorResponseHandler, UnexpectedResponseHandler, ConnectionErrorHandler {

		@Override
		public void handleSuccessResponse(Request r) {}

		@Override
		public void handleConnectionError(Request r) {}

		@Override
		public void handleUnexpectedResponse(Request r) {}

		@Override
		public void handleServerError(Request r) {}

		@Override
		public void handleClientErrorResponse(Request r) {}

		@Override
		public void handleInformationalResponse(Request r) {}
	}

	public static void main(String[] args) {
		new MyCallback();

		try {
			// appendMessageText puts a space after a line break that is followed by another break
			// or ends the text: "Hallo\n\nWie geht es sir\n" is stored as "Hallo\n \nWie geht es
			// sir\n ". An exception from any step skips the rest, close included.
			ConnectionFactory.create(args)
					.setVerbose(true)
					.createRequest(4, TextToFaxRequest.class)
					.setRcptNumber("0123456789")
					.appendMessageText("Hallo\n\nWie geht es sir\n")
					.appendMessageText("Wie geht es dir?\n").send()
					.getConnection().createRequest(9999, ExitRequest.class)
					.send().getConnection().close();

		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (BadRequestException e) {
			// Prints tag, code and message; tag 4, code 500 and message "Error" print as "[4] 500
			// Error".
			System.err.println(String.format("[%d] %d %s", e.getRequestTag(),
					e.getResponseCode(), e.getResponseMessage()));
			e.printStackTrace();
		} catch (BackendException e) {
			System.err.println(String.format("[%d] %d %s", e.getRequestTag(),
					e.getResponseCode(), e.getResponseMessage()));
			e.printStackTrace();
		}
	}
}
