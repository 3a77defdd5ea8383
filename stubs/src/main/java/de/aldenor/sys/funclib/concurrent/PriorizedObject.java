// Stand-in for the function library's prioritised element (de.aldenor.sys.funclib.concurrent.PriorizedObject).
package de.aldenor.sys.funclib.concurrent;

public interface PriorizedObject {

	/** Priority class, 0 is the highest. */
	int getPriorityClass();
}
