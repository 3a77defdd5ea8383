// Stand-in of the data distributor's application interface, written for this project (no server; runs in the JVM).
package de.aldenor.dav.daf.main;

import de.aldenor.dav.daf.main.config.IntegerValueState;
import de.aldenor.dav.daf.main.config.SystemObject;

/** Ein Datensatz: ein Baum benannter Attribute, Listen und Felder. */
public interface Data {
	Data getItem(String name);
	Array getArray(String name);
	NumberValue getUnscaledValue(String name);
	NumberValue getScaledValue(String name);
	TextValue getTextValue(String name);
	TimeValue getTimeValue(String name);
	ReferenceValue getReferenceValue(String name);
	ReferenceArray getReferenceArray(String name);
	NumberArray getUnscaledArray(String name);
	Array asArray();
	NumberValue asUnscaledValue();
	NumberValue asScaledValue();
	TextValue asTextValue();
	TimeValue asTimeValue();
	TextArray asTextArray();
	Data createModifiableCopy();

	/** Ein Feld von Attributen. */
	interface Array {
		int getLength();
		void setLength(int length);
		Data getItem(int index);
		NumberValue getUnscaledValue(int index);
		ReferenceValue getReferenceValue(int index);
	}

	/** Ein Feld von Zahlen. */
	interface NumberArray {
		int getLength();
		void setLength(int length);
		NumberValue getValue(int index);
	}

	/** Ein Feld von Referenzen. */
	interface ReferenceArray {
		int getLength();
		void setLength(int length);
		ReferenceValue getReferenceValue(int index);
		SystemObject getSystemObject(int index);
	}

	/** Ein Feld von Texten. */
	interface TextArray {
		int getLength();
		TextValue getTextValue(int index);
	}

	/** Ein Text. */
	interface TextValue {
		String getText();
		String getValueText();
		void setText(String text);
	}

	/** Eine Zahl (skaliert oder unskaliert), ggf. mit Zuständen. */
	interface NumberValue extends TextValue {
		boolean isNumber();
		int intValue();
		long longValue();
		float floatValue();
		double doubleValue();
		IntegerValueState getState();
		void set(int value);
		void set(long value);
		void set(float value);
		void set(double value);
	}

	/** Eine Zeitangabe. */
	interface TimeValue {
		long getMillis();
		void setMillis(long millis);
		void setSeconds(long seconds);
	}

	/** Eine Referenz auf ein Objekt. */
	interface ReferenceValue {
		long getId();
		SystemObject getSystemObject();
		void setSystemObject(SystemObject object);
		String getValueText();
		void setText(String text);
	}
}
