/*
 * Holds one finished exchange as plain state: what was sent (request class, numeric tag, method,
 * arguments, header pairs, data lines) next to what came back (status code, message, header pairs,
 * data lines, exception). Values enter once through the constructor and leave only through the
 * getters. No setter exists, so an instance keeps what it was built with.
 */
package de.zalsaro.sibacop.client;

import java.util.List;
import java.util.Map;

/**
 * Die {@link XXX_Response}-Klasse beschreibt eine vom Server empfangene Antwort auf
 * eine an ihn gesendete {@link Request}.
 * 
 * Inhaltlich besteht eine {@link XXX_Response}
 * aus dem gesamten Inhalt der {@link AbstractRequest} (Methode,
 * Argumente,Header,Daten) sowie dem Statuscode, einer Statusmeldung,
 * Header, Daten und im falle einer fehlgeschlagenen Verbindung einer Exception.
 */
public class XXX_Response {

	private Class<AbstractRequest<?>> requestClass;
	private int requestTag;
	private String requestMethod;
	private List<String> requestArgs;
	/**
	 * Headers are name/value pairs in a list, so their order is kept and one name may occur more
	 * than once, which a Map would not allow.
	 */
	private List<Map.Entry<String, String>> requestHeaders;
	private List<String> requestData;

	private int responseCode;
	private String responseMessage;
	private List<Map.Entry<String, String>> responseHeaders;
	private List<String> responseData;
	private Exception exception;

	/**
	 * Only a caller able to pass a non-null AbstractConnection._Friend can build an instance; a
	 * null token throws IllegalAccessException before any field is set. Lists and the exception
	 * are stored as given, not copied, so later changes to a passed list show through the getters.
	 */
	public XXX_Response(AbstractConnection._Friend f,
			Class<AbstractRequest<?>> requestClass, int requestTag,
			String requestMethod, List<String> requestArgs,
			List<Map.Entry<String, String>> requestHeaders,
			List<String> requestData, int responseCode,
			String responseMessage,
			List<Map.Entry<String, String>> responseHeaders,
			List<String> responseData, Exception ex)
			throws IllegalAccessException {
		super();
		if (f == null) {
			throw new IllegalAccessException();
		}
		this.requestClass = requestClass;
		this.requestTag = requestTag;
		this.requestMethod = requestMethod;
		this.requestArgs = requestArgs;
		this.requestHeaders = requestHeaders;
		this.requestData = requestData;
		this.responseCode = responseCode;
		this.responseMessage = responseMessage;
		this.responseHeaders = responseHeaders;
		this.responseData = responseData;
		this.exception = ex;
	}

	public Class<AbstractRequest<?>> getRequestClass() {
		return requestClass;
	}

	public int getRequestTag() {
		return requestTag;
	}

	public String getRequestMethod() {
		return requestMethod;
	}

	public List<String> getRequestArgs() {
		return requestArgs;
	}

	public List<Map.Entry<String, String>> getRequestHeaders() {
		return requestHeaders;
	}

	public List<String> getRequestData() {
		return requestData;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public String getResponseMessage() {
		return responseMessage;
	}

	public List<Map.Entry<String, String>> getResponseHeaders() {
		return responseHeaders;
	}

	public List<String> getResponseData() {
		return responseData;
	}

	public Exception getException() {
		return exception;
	}

}
