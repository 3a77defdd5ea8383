// Stand-in of the data distributor's application interface, written for this project (no server; runs in the JVM).
package de.aldenor.dav.daf.main;

/** Verbindungsparameter; die Adresse wird nur vermerkt, kontaktiert wird nichts. */
public class ClientDavParameters {
	private String applicationName = "Applikation";
	private String incarnationName = "";
	private String davCommunicationAddress = "localhost";
	private int davCommunicationSubAddress = 8083;
	private String userName = "";
	private String authentication = "";

	public ClientDavParameters() {
	}

	/** Liest -datenverteiler=host:port, -benutzer=, -authentifizierung= und -inkarnationsName=; andere Argumente bleiben unbeachtet. */
	public ClientDavParameters(String[] args) throws MissingParameterException {
		for (String arg : args) {
			if (arg == null) continue;
			int i = arg.indexOf('=');
			String name = i < 0 ? arg : arg.substring(0, i), wert = i < 0 ? "" : arg.substring(i + 1);
			switch (name) {
				case "-datenverteiler":
					int p = wert.lastIndexOf(':');
					davCommunicationAddress = p < 0 ? wert : wert.substring(0, p);
					if (p >= 0) {
						try {
							davCommunicationSubAddress = Integer.parseInt(wert.substring(p + 1));
						} catch (NumberFormatException e) {
							throw new MissingParameterException("Ungültiger Port in " + arg);
						}
					}
					break;
				case "-benutzer":
					userName = wert;
					break;
				case "-authentifizierung":
					authentication = wert;
					break;
				case "-inkarnationsName":
					incarnationName = wert;
					break;
				default:
			}
		}
	}

	String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	public String getIncarnationName() {
		return incarnationName;
	}

	public void setDavCommunicationAddress(String address) {
		davCommunicationAddress = address;
	}

	public void setDavCommunicationSubAddress(int subAddress) {
		davCommunicationSubAddress = subAddress;
	}

	@Override
	public String toString() {
		return applicationName + "@" + davCommunicationAddress + ":" + davCommunicationSubAddress + " (" + userName + ")";
	}
}
