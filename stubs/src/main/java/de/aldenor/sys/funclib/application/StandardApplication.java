// Stand-in for the function library's application interface (de.aldenor.sys.funclib.application.StandardApplication).
package de.aldenor.sys.funclib.application;

import de.aldenor.dav.daf.main.ClientDavInterface;
import de.aldenor.sys.funclib.commandLineArgs.ArgumentList;

/** An application started by {@link StandardApplicationRunner}. */
public interface StandardApplication {

	/** Reads the application's own arguments (the distributor's are taken out). */
	void parseArguments(ArgumentList argumentList) throws Exception;

	/** Called with the logged-in connection after {@link #parseArguments}. */
	void initialize(ClientDavInterface connection) throws Exception;

	/** Called when the program is stopped. */
	default void beenden() {
	}
}
