package de.aldenor.kex.lms;

import de.aldenor.kex.lms.vew.XMLTools;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Assert;
import org.junit.Test;

/**
 * Diverse Tests der Zeitumrechnung.
 */
public class ZeitTest {

	/**
	 * Testet die Anzeige und Umrechnung der Systemzeit in eine TIC-Zeit.
	 */
	@Test
	public void testeZeitSystemInTIC() {
		System.out.println("Umrechnung Systemzeit in TIC-Zeit");
		final GregorianCalendar cal = new GregorianCalendar();
		cal.setTimeInMillis(System.currentTimeMillis());
		final DateFormat formatter = new SimpleDateFormat();
		System.out.println("Systemzeit:  " + formatter.format(cal.getTime()));

		// Converts the current time to the TIC string; the reverse parse below only checks that
		// the result is readable again.
		final String ticzeit = XMLTools.getTICDateTime(cal.getTimeInMillis());
		System.out.println("TIC-Zeit:    " + ticzeit);

		/** testweise rückwärts */
		final SimpleDateFormat sdf = new SimpleDateFormat();
		// The pattern has no milliseconds and no zone, so only the leading part of the TIC string
		// is read and it is taken as local time.
		sdf.applyPattern("yyyy-MM-dd'T'HH:mm:ss"); // Basis Format
		final GregorianCalendar calv = new GregorianCalendar();
		try{
			calv.setTimeInMillis(sdf.parse(ticzeit).getTime());
		} catch (ParseException e) {
			// lesegrundlage war nicht parsbar
			Assert.fail();
		}
	}

	/**
	 * Testet die Anzeige und Umrechnung einer TIC-Zeit in eine Systemzeit.
	 */
	@Test
	public void testeZeitTICInSystem() {
		final String ticZeit = "2008-05-28T08:13:14.598";
		System.out.println("Umrechnung TIC-Zeit in Systemzeit");
		try {
			System.out.println("TIC-Zeit:    " + ticZeit);
			// The string has no zone offset, so the expected hour depends on how XMLTools treats
			// it.
			final long zeit = XMLTools.getTICDateTime(ticZeit);
			final GregorianCalendar cal = new GregorianCalendar();
			cal.setTimeInMillis(zeit);
			final DateFormat formatter = new SimpleDateFormat();
			System.out.println("Systemzeit:  " + formatter.format(cal.getTime()));
			// Expects 08:13 to become 10:13, a two-hour offset, so this only holds for a central
			// European summer-time setting; HOUR is the 12-hour field.
			Assert.assertEquals(cal.get(Calendar.HOUR),10); // +2 Zeitzone Deutschland
		} catch (final ParseException e) {
			// falsche Repräsentation einer Zeit
			e.printStackTrace();
			Assert.fail();
		}
	}
	
}
