/*
 * Concrete HELP request that makes setTopic public; without a topic it sends "HELP.".
 */
package de.zalsaro.sibacop.client;

public final class HelpRequest extends AbstractHelpRequest<HelpRequest> {

    public HelpRequest(
        final AbstractConnection._Friend _friend, final Connection cn) throws IllegalAccessException {

        super(_friend, cn);
    }

    @Override
    public HelpRequest setTopic(final String s) {
        return super.setTopic(s);
    }
}
