// Stand-in for the function library's operating message type (de.aldenor.sys.funclib.operatingMessage.MessageType).
package de.aldenor.sys.funclib.operatingMessage;

public enum MessageType {
	APPLICATION_DOMAIN
}
