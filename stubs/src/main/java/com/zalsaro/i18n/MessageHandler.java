// Stand-in for the message interface of an outside library (com.zalsaro.i18n.MessageHandler).
package com.zalsaro.i18n;

import java.util.ResourceBundle;

/** A message whose texts stand in a resource bundle. */
public interface MessageHandler {

	ResourceBundle getResourceBundle();
}
