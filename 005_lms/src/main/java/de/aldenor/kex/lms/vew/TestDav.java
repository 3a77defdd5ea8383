package de.aldenor.kex.lms.vew;

import de.aldenor.dav.daf.main.ClientDavConnection;
import de.aldenor.dav.daf.main.ClientDavParameters;
import de.aldenor.sys.funclib.commandLineArgs.ArgumentList;
import de.aldenor.sys.funclib.debug.Debug;

/**
 * ein TestTool fuer den Datenverteier.
 * 
 */
public class TestDav {

	/**
	 * Datenverteiler-Verbindung
	 */
	private ClientDavConnection dav;

	/**
	 * liefert die verbindung zum Datenverteiler
	 * @return die verbindung
	 */
	public ClientDavConnection getDav() {
		return dav;
	}

	
	/**
	 * initalisiert die Verbindung zum Datenverteiler mit fest vorgegebenen Parametern,
	 * im Fehlerfall wird false geliefert
	 * @return true im Erfolgsfall
	 */
	public boolean initDav() {
		// Connection parameters are fixed in the code here, not read from a configuration file.
		System.out.println("Die Datenverteilerverbindung wird initialisiert");
		String[] commandArguments = { "-datenverteiler=10.44.44.10:8083",
				"-benutzer=Tester",
				"-authentifizierung=C:\\Dokumente und Einstellungen\\Mustermann\\Eigene Dateien\\VRZ3BaWue\\skripte-dosshell\\passwd",
				"-debugSetLoggerAndLevel=:INFO", "-debugLevelStdErrText=INFO" };

		// The same argument array feeds both Debug and the connection parameters, so logging and
		// connection settings come from one place.
		ArgumentList argumentList = new ArgumentList(commandArguments);
		try {
			final String myname = "TEST-LMS";
			// Debug must be initialised before the connection is built so its output is
			// configured.
			Debug.init(myname, argumentList);
			ClientDavParameters parameters = new ClientDavParameters(
					commandArguments);
			parameters.setApplicationName(myname);
			dav = new ClientDavConnection(parameters);
			dav.connect();
			// Login without arguments takes user and authentication file from the parameters.
			dav.login();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// Every failure, including connect or login, is reported only by a false result;
			// getDav may then return null or an unconnected object.
			return false;
		}
	}


}
