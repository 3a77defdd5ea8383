package de.aldenor.kex.kexdav;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Prüft die Versionsangaben des Pakets. */
public class PackageRuntimeInfoTest {

	/** Der Text der Produktplatform nennt dieselbe Version wie die Softwareversion. */
	@Test
	public void releaseNenntVersion() {
		// The release text has to end with a space followed by exactly the version string.
		assertTrue(PackageRuntimeInfo.getRelease().endsWith(" " + PackageRuntimeInfo.getVersion()));
	}
}
