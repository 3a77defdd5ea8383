// Stand-in of the data distributor's application interface, written for this project (no server; runs in the JVM).
package de.aldenor.dav.daf.main;

import de.aldenor.dav.daf.main.config.SystemObject;

/** Ein Datensatz mit Objekt, Datenbeschreibung und Zeitstempel. */
public class ResultData {
	private final SystemObject object;
	private final DataDescription dataDescription;
	private final long dataTime;
	private final Data data;
	private final boolean delayed;
	private boolean noSource;

	public ResultData(SystemObject object, DataDescription dataDescription, long dataTime, Data data) {
		this(object, dataDescription, dataTime, data, false);
	}

	public ResultData(SystemObject object, DataDescription dataDescription, long dataTime, Data data, boolean delayed) {
		this.object = object;
		this.dataDescription = dataDescription;
		this.dataTime = dataTime;
		this.data = data;
		this.delayed = delayed;
	}

	static ResultData ohneQuelle(SystemObject object, DataDescription dataDescription) {
		ResultData r = new ResultData(object, dataDescription, System.currentTimeMillis(), null);
		r.noSource = true;
		return r;
	}

	public SystemObject getObject() {
		return object;
	}

	public DataDescription getDataDescription() {
		return dataDescription;
	}

	public long getDataTime() {
		return dataTime;
	}

	public Data getData() {
		return data;
	}

	public boolean hasData() {
		return data != null;
	}

	public boolean isNoSourceAvailable() {
		return noSource;
	}

	@Override
	public String toString() {
		return "ResultData[" + (object == null ? null : object.getPid()) + ", " + dataDescription + ", " + dataTime
				+ (delayed ? ", nachgeliefert" : "") + (noSource ? ", keine Quelle" : "") + "]" + (data == null ? " keine Daten" : "\n" + data);
	}
}
