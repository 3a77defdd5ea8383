// Stand-in for the function library's command line parser (de.aldenor.sys.funclib.commandLineArgs.ArgumentList).
package de.aldenor.sys.funclib.commandLineArgs;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Arguments of the form -name=value or -name; each is fetched once. */
public class ArgumentList {

	/** Unfetched arguments: name → value (null: no value). */
	private final Map<String, String> offen = new LinkedHashMap<>();

	public ArgumentList(String[] args) {
		for (String arg : args) {
			int i = arg.indexOf('=');
			offen.put(i < 0 ? arg : arg.substring(0, i), i < 0 ? null : arg.substring(i + 1));
		}
	}

	/** "-name" or "-name=default": the argument, or the default if not given; marks it as used. */
	public Argument fetchArgument(String nameUndDefault) {
		int i = nameUndDefault.indexOf('=');
		String name = i < 0 ? nameUndDefault : nameUndDefault.substring(0, i);
		if (offen.containsKey(name)) {
			return new Argument(name, offen.remove(name), true);
		}
		return new Argument(name, i < 0 ? null : nameUndDefault.substring(i + 1), i >= 0);
	}

	public boolean hasArgument(String name) {
		return offen.containsKey(name);
	}

	/** Fetches all arguments not yet fetched. */
	public Argument[] fetchUnusedArguments() {
		List<Argument> liste = new ArrayList<>();
		offen.forEach((n, w) -> liste.add(new Argument(n, w, true)));
		offen.clear();
		return liste.toArray(new Argument[0]);
	}

	/** @throws IllegalStateException if an argument was never fetched */
	public void ensureAllArgumentsUsed() {
		if (!offen.isEmpty()) {
			throw new IllegalStateException("Unbekannte Aufrufargumente: " + offen.keySet());
		}
	}

	@Override
	public String toString() {
		return "ArgumentList" + offen;
	}

	/** One fetched argument. */
	public static class Argument {
		private final String name;
		private final String wert;
		private final boolean vorhanden;

		Argument(String name, String wert, boolean vorhanden) {
			this.name = name;
			this.wert = wert;
			this.vorhanden = vorhanden;
		}

		public boolean hasValue() {
			return wert != null;
		}

		/** @throws IllegalArgumentException if the argument is missing or has no value */
		public String asString() {
			if (wert == null) {
				throw new IllegalArgumentException(vorhanden ? "Argument " + name + " hat keinen Wert" : "Argument " + name + " fehlt");
			}
			return wert;
		}

		/** @throws IllegalArgumentException if the value is missing or empty */
		public String asNonEmptyString() {
			if (asString().isEmpty()) {
				throw new IllegalArgumentException("Argument " + name + " ist leer");
			}
			return wert;
		}

		@Override
		public String toString() {
			return wert == null ? name : name + "=" + wert;
		}
	}
}
