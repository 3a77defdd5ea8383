/*
 * Renders the text of a fax order as one black-and-white page image, has the JDK TIFF writer
 * compress it with one-dimensional CCITT T.4, and cuts the raw compressed strip out of the written
 * TIFF bytes. versende then drives a Class 2 fax modem over AsyncSerialPort: it checks the modem
 * with AT and switches it to class 2. For each recipient it dials, starts a page with AT+FDT,
 * sends the strip as binary data, waits for OK and ends the document. The page is built once and
 * reused for every recipient, and the port is closed in every case, also after a failing command.
 */
package de.aldenor.kex.emailfaxsms.fax.texter;

import de.aldenor.kex.emailfaxsms.AbstraktKexVersandKomponente;
import de.aldenor.kex.emailfaxsms.AsyncSerialPort;
import de.aldenor.kex.emailfaxsms.FaxVersandAuftrag;
import de.aldenor.kex.emailfaxsms.IVersandAuftrag;
import de.aldenor.kex.emailfaxsms.VersandStatus;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.plugins.tiff.BaselineTIFFTagSet;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.plugins.tiff.TIFFField;
import javax.imageio.plugins.tiff.TIFFTag;
import javax.imageio.stream.ImageOutputStream;

/**
 * Versendet Faxe über ein Faxmodem der Klasse 2: je Empfänger wählen, den Text als Seite (T.4, eindimensional, 1728
 * Bildpunkte breit) senden und das Dokument beenden.
 *
 *
 *
 */
public class KexFaxTexter extends AbstraktKexVersandKomponente {

	/**
	 * Page width in pixels, the standard fax scan line width; every image row becomes one coded
	 * fax line of this length.
	 */
	private static final int BREITE = 1728;

	/**
	 * Distance in pixels between text baselines; it also sizes the page, which has two spare rows
	 * beyond the text lines.
	 */
	private static final int ZEILEN_HOEHE = 28;

	/**
	 * Text lines longer than this many characters are wrapped into several rows of the image.
	 */
	private static final int ZEICHEN_JE_ZEILE = 100;

	@Override
	protected VersandStatus versende(final IVersandAuftrag auftrag) throws Exception {
		final FaxVersandAuftrag fax = (FaxVersandAuftrag) auftrag;
		final byte[] seite = seite(fax.getText());
		final AsyncSerialPort modem = new AsyncSerialPort();
		modem.oeffne(true);
		try {
			modem.sendeKommando("AT", AsyncSerialPort.TIMEOUT, "OK");
			modem.sendeKommando("AT+FCLASS=2", AsyncSerialPort.TIMEOUT, "OK");
			for (final String empfaenger : fax.getEmpfaenger()) {
				// Dialling may take six times the normal timeout before the command counts as
				// failed.
				modem.sendeKommando("ATD" + empfaenger, 6 * AsyncSerialPort.TIMEOUT, "OK");
				modem.sendeKommando("AT+FDT", AsyncSerialPort.TIMEOUT, "CONNECT");
				modem.sendeBinaer(seite);
				// After the binary page the modem's OK for the AT+FDT command is awaited before
				// the document is ended.
				modem.warteAntwort("AT+FDT", AsyncSerialPort.TIMEOUT, "OK");
				// AT+FET=2 tells the modem no further page follows, closing this recipient's
				// document before the next one is dialled.
				modem.sendeKommando("AT+FET=2", AsyncSerialPort.TIMEOUT, "OK");
			}
			return VersandStatus.VERSAND_OK;
		} finally {
			modem.schliesse();
		}
	}

	/**
	 * Der Text als Faxseite: T.4 eindimensional mit EOL je Bildzeile und RTC am Ende, höchstwertiges Bit vorn
	 */
	static byte[] seite(final String text) throws Exception {
		final List<String> zeilen = new ArrayList<String>();
		// The limit -1 keeps empty and trailing paragraphs, so blank lines stay blank on the page;
		// CRLF, LF and a lone CR all end a paragraph, e.g. "a\n\nb" gives "a", "" and "b".
		for (final String absatz : text.split("\\r?\\n|\\r", -1)) {
			// The i == 0 test adds one line even for an empty paragraph; a paragraph of 250
			// characters gives lines of 100, 100 and 50 characters.
			for (int i = 0; i == 0 || i < absatz.length(); i += ZEICHEN_JE_ZEILE) {
				zeilen.add(absatz.substring(i, Math.min(absatz.length(), i + ZEICHEN_JE_ZEILE)));
			}
		}
		// Line i is drawn at baseline (i + 2) * 28, so 3 text lines give a page 140 pixels high
		// with baselines at 56, 84 and 112.
		final int hoehe = (zeilen.size() + 2) * ZEILEN_HOEHE;
		final BufferedImage bild = new BufferedImage(BREITE, hoehe, BufferedImage.TYPE_BYTE_BINARY);
		final Graphics2D g = bild.createGraphics();
		g.setColor(Color.WHITE);
		// A new binary image has every pixel at index 0, which is black, so the page must be
		// filled white before the text is drawn.
		g.fillRect(0, 0, BREITE, hoehe);
		g.setColor(Color.BLACK);
		g.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 24));
		for (int i = 0; i < zeilen.size(); i++) {
			g.drawString(zeilen.get(i), 40, (i + 2) * ZEILEN_HOEHE);
		}
		g.dispose();

		// Der TIFF-Schreiber kodiert die Seite als ein Streifen nach T.4; die Daten des Streifens sind die Seite
		final ImageWriter schreiber = ImageIO.getImageWritersByFormatName("tiff").next();
		final ImageWriteParam param = schreiber.getDefaultWriteParam();
		param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		param.setCompressionType("CCITT T.4");
		final IIOMetadata meta = schreiber.getDefaultImageMetadata(new ImageTypeSpecifier(bild), param);
		final TIFFDirectory dir = TIFFDirectory.createFromMetadata(meta);
		final BaselineTIFFTagSet tags = BaselineTIFFTagSet.getInstance();
		// T4Options 0 selects plain one-dimensional coding without fill bits, the form the class
		// comment names.
		dir.addTIFFField(new TIFFField(tags.getTag(BaselineTIFFTagSet.TAG_T4_OPTIONS), TIFFTag.TIFF_LONG, 1,
				new long[] { 0 }));
		// RowsPerStrip equal to the page height puts the whole page into a single strip, which
		// streifen depends on.
		dir.addTIFFField(new TIFFField(tags.getTag(BaselineTIFFTagSet.TAG_ROWS_PER_STRIP), TIFFTag.TIFF_LONG, 1,
				new long[] { hoehe }));
		final ByteArrayOutputStream tiff = new ByteArrayOutputStream();
		try (ImageOutputStream aus = ImageIO.createImageOutputStream(tiff)) {
			schreiber.setOutput(aus);
			schreiber.write(null, new IIOImage(bild, null, dir.getAsMetadata()), param);
		}
		schreiber.dispose();
		// Only the strip data is returned; the TIFF header and directory around it are dropped.
		return streifen(tiff.toByteArray());
	}

	/**
	 * Die Daten des einzigen Streifens einer TIFF-Datei (Felder StripOffsets und StripByteCounts)
	 */
	private static byte[] streifen(final byte[] tiff) {
		final ByteBuffer bb = ByteBuffer.wrap(tiff);
		// The first header byte sets the byte order: 'I' means little-endian, anything else
		// big-endian.
		bb.order(tiff[0] == 'I' ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN);
		// Bytes 4 to 7 of the header hold the position of the first image directory.
		final int ifd = bb.getInt(4);
		int offset = 0;
		int laenge = 0;
		// The directory begins with a 16-bit entry count, followed by 12-byte entries of tag,
		// type, count and value.
		for (int i = 0; i < bb.getShort(ifd); i++) {
			final int eintrag = ifd + 2 + 12 * i;
			// A single value sits at byte 8 of the entry, 16 bits wide for SHORT and 32 bits
			// otherwise; the mask keeps SHORT unsigned, so 0xC000 reads as 49152, not -16384.
			final int wert = bb.getShort(eintrag + 2) == TIFFTag.TIFF_SHORT ? bb.getShort(eintrag + 8) & 0xffff : bb
					.getInt(eintrag + 8);
			if (bb.getShort(eintrag) == BaselineTIFFTagSet.TAG_STRIP_OFFSETS) {
				offset = wert;
			} else if (bb.getShort(eintrag) == BaselineTIFFTagSet.TAG_STRIP_BYTE_COUNTS) {
				laenge = wert;
			}
		}
		final byte[] daten = new byte[laenge];
		System.arraycopy(tiff, offset, daten, 0, laenge);
		return daten;
	}
}
