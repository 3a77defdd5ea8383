// Stand-in for the function library's operating message state (de.aldenor.sys.funclib.operatingMessage.MessageState).
package de.aldenor.sys.funclib.operatingMessage;

public enum MessageState {
	NEW_MESSAGE, CHANGE_MESSAGE
}
