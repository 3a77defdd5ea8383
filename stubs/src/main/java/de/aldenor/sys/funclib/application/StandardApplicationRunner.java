// Stand-in for the function library's application starter (de.aldenor.sys.funclib.application.StandardApplicationRunner).
package de.aldenor.sys.funclib.application;

import java.util.ArrayList;
import java.util.List;

import de.aldenor.dav.daf.main.ClientDavConnection;
import de.aldenor.dav.daf.main.ClientDavParameters;
import de.aldenor.sys.funclib.commandLineArgs.ArgumentList;
import de.aldenor.sys.funclib.debug.Debug;

/** Connects to the distributor, hands the remaining arguments to the application and initialises it. */
public class StandardApplicationRunner {

	/** Arguments of the connection, read by ClientDavParameters. */
	private static final List<String> DAV_ARGUMENTE = List.of("-datenverteiler", "-benutzer", "-authentifizierung", "-inkarnationsName");

	private StandardApplicationRunner() {
	}

	/**
	 * Debug set-up from the -debug* arguments, connect and login with the distributor arguments (and -inkarnationsName),
	 * parseArguments with the rest (every one of them must be fetched), initialize, and beenden() at the stop of the
	 * program. A failure is logged and ends the program with exit code 1.
	 */
	public static void run(StandardApplication application, String[] args) {
		String name = application.getClass().getSimpleName();
		List<String> rest = new ArrayList<>();
		List<String> debug = new ArrayList<>();
		for (String arg : args) {
			if (arg.startsWith("-debug")) {
				debug.add(arg);
			} else if (!DAV_ARGUMENTE.contains(arg.split("=", 2)[0])) {
				rest.add(arg);
			}
		}
		Debug.init(name, new ArgumentList(debug.toArray(new String[0])));
		Debug logger = Debug.getLogger();
		try {
			ClientDavConnection verbindung = new ClientDavConnection(new ClientDavParameters(args));
			verbindung.connect();
			verbindung.login();
			ArgumentList argumente = new ArgumentList(rest.toArray(new String[0]));
			application.parseArguments(argumente);
			argumente.ensureAllArgumentsUsed();
			application.initialize(verbindung);
			Runtime.getRuntime().addShutdownHook(new Thread(application::beenden, name + "-beenden"));
			logger.info(name + " gestartet");
		} catch (Exception e) {
			logger.error(name + " kann nicht gestartet werden", e);
			System.exit(1);
		}
	}
}
