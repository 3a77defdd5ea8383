/*
 * Final class that fixes the self-type, so the inherited fluent setters return TextToFaxRequest
 * and chain without casts.
 */
package de.zalsaro.sibacop.client.swis_sh;

import de.zalsaro.sibacop.client.AbstractConnection;
import de.zalsaro.sibacop.client.Connection;

public final class TextToFaxRequest extends AbstractTextToFaxRequest<TextToFaxRequest> {

	public TextToFaxRequest(AbstractConnection._Friend _f, Connection cn)
			throws IllegalAccessException {
		super(_f, cn);
	}

}
