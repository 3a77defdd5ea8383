// Stand-in of the TLS OSI-7 layer (the host program that loads the converters), written for this project.
package de.aldenor.kex.tls.osi7;

import de.aldenor.dav.daf.main.config.SystemObject;

/** Ein Datenendgerät (DE): Kanal einer Funktionsgruppe hinter einem EAK, mit seinem Konvertierungsmodul. */
public class De {

	/** Was der Host von einem Konvertierungsmodul aufruft. */
	public interface Konvertierung {
		void processDeBlock(DeBlock deBlock);
	}

	private final SystemObject de;
	private final Eak eak;
	private final int fg;
	private final int deKanal;
	private volatile boolean ok;
	private boolean cluster;
	private Konvertierung konvertierung;

	public De(SystemObject de, Eak eak, int fg, int deKanal) {
		this.de = de;
		this.eak = eak;
		this.fg = fg;
		this.deKanal = deKanal;
	}

	/** Das Systemobjekt des DE. */
	public SystemObject getDe() {
		return de;
	}

	public Eak getEak() {
		return eak;
	}

	public int getFg() {
		return fg;
	}

	public int getDeChannel() {
		return deKanal;
	}

	public void setOk(boolean ok) {
		this.ok = ok;
	}

	public boolean isCluster() {
		return cluster;
	}

	public void setCluster(boolean cluster) {
		this.cluster = cluster;
	}

	public Konvertierung getConversionModul() {
		return konvertierung;
	}

	public void setConversionModul(Konvertierung konvertierung) {
		this.konvertierung = konvertierung;
	}

	@Override
	public String toString() {
		return "De " + (de == null ? null : de.getPid()) + " (FG " + fg + ", Kanal " + deKanal + ")";
	}
}
