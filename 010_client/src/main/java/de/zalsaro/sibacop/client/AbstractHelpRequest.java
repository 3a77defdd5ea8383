/*
 * HELP request whose only setter is the topic, sent as the single argument.
 */
package de.zalsaro.sibacop.client;

public abstract class AbstractHelpRequest<T extends AbstractHelpRequest<T>> extends AbstractRequest<T> {

    public AbstractHelpRequest(
        final AbstractConnection._Friend _friend, final Connection cn) throws IllegalAccessException {

        super(_friend, cn, "HELP");
    }

    /**
     * Replaces earlier arguments with just s, e.g. setTopic("ECHO") sends "HELP ECHO .".
     */
    protected T setTopic(final String s) {
        return setArguments(s);
    }
}
