/*
 * Creates a SINSTS from two fixed strings, then loads SINStrassenTeilSegment by name and prints
 * the stack trace if that fails.
 */
package de.aldenor.kex.bwsin.kb;

import de.aldenor.kex.bwsin.konfig.kb.SINSTS;

public class Test1 {

	public static void main(String[] args) {
		SINSTS sts = new SINSTS("a", "b");
		try {
			Class cl = Class.forName("de.aldenor.kex.bwsin.konfig.kb.SINStrassenTeilSegment");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

}
