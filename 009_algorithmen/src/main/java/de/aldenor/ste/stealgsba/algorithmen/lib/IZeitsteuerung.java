/*
 * Declares a single parameterless update method for implementations to provide as callback.
 */
package de.aldenor.ste.stealgsba.algorithmen.lib;

public interface IZeitsteuerung {

	public void update();
}
