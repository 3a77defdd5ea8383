/*
 * Reads a local TIC file into RDS message data and, for each message, makes sure a dynamic object
 * with the message's pid exists before publishing the data on it. Objects are looked up by pid in
 * the data model. Missing ones are created as type typ.rdsMeldung in the local configuration
 * authority's area and added to the mutable set RDSMeldungen of lmst.bw.
 */
package de.aldenor.kex.lms.empfang.dekoder;

import de.aldenor.dav.daf.main.config.ConfigurationArea;
import de.aldenor.dav.daf.main.config.ConfigurationChangeException;
import de.aldenor.dav.daf.main.config.ConfigurationObject;
import de.aldenor.dav.daf.main.config.DataModel;
import de.aldenor.dav.daf.main.config.DynamicObjectType;
import de.aldenor.dav.daf.main.config.MutableSet;
import de.aldenor.dav.daf.main.config.SystemObject;
import de.aldenor.kex.lms.vew.RDSMeldung;
import de.aldenor.kex.lms.vew.TestDav;
import de.aldenor.kex.lms.vew.daten.RDSMeldungsDaten;

import java.io.File;
import java.util.Collection;

import org.junit.Assert;
import org.junit.Test;

/**
 * Testet das Einlesen der TIC-Datei, Anlegen von dynamischen Objekten und des Anlegens von
 * dynamischen Objekten.
 */
public class TestTicDatei {

	/** Datenverteiler */
	TestDav dav =  new TestDav();

	/**
	 * Liest eine lokale Kopie einer TIC-Datei ein und erzeugt RDS-Meldungen auf der Objektebene des Datenverteilers.
	 */
	@Test
	public void testGetDocument() {
		final String testdatei = "/home/nutzer/workspace/de.aldenor.kex.lms/TICMeldungen.xml";
		// initDav must succeed first, because every later lookup goes through dav.getDav().
		Assert.assertTrue(dav.initDav());
		final SystemObject lms = dav.getDav().getDataModel().getObject("lmst.bw");
		final TICInfoDatei datei =  new TICInfoDatei ( new File( testdatei ) );
		try {
			final MutableSet meldungsmenge = ((ConfigurationObject)lms).getMutableSet( "RDSMeldungen" );
			final DataModel model = dav.getDav().getDataModel();
			final ConfigurationArea area = dav.getDav().getLocalConfigurationAuthority().getConfigurationArea();
			final Collection<RDSMeldungsDaten> meldungen=datei.bildeMeldungen();
			for ( final RDSMeldungsDaten md : meldungen ) {
				// The pid is the lookup key and, on creation, also the new object's pid and name,
				// so a repeated run reuses existing objects instead of creating them again.
				final String pid = md.bildePid();
				SystemObject so = model.getObject( pid );
				if ( so == null ) {
					System.out.println( "neue Meldung " + pid + " wird angelegt" );
					so = area.createDynamicObject( (DynamicObjectType)model.getType( "typ.rdsMeldung" ), pid, pid);
					meldungsmenge.add( so );
				}
				final RDSMeldung rdsmeldung =  new RDSMeldung(so, md);
				rdsmeldung.publiziereDAV( dav.getDav() );
			}
		} catch (final TICInfoDateiException e) {
			e.printStackTrace();
		} catch (final ConfigurationChangeException e) {
			e.printStackTrace();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}


}
