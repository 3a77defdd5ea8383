// Stand-in for the function library's operating message grade (de.aldenor.sys.funclib.operatingMessage.MessageGrade).
package de.aldenor.sys.funclib.operatingMessage;

public enum MessageGrade {
	ERROR, WARNING, INFORMATION
}
