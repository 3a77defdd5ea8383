/*
 * When a WANCom client connects, the channel moves to DISCONNECTED and then has its
 * disconnectWANComServer and connectWANComClient called; every other event is ignored in this
 * state.
 */
package de.aldenor.kex.bwkr.state;

import de.aldenor.kex.bwkr.event.DataEvent;
import de.aldenor.kex.bwkr.mgmt.FilterChannel;

public class ChannelStateWaitForWanComClient extends ChannelState {

    @Override
    public void handleEvent(final FilterChannel channel, final DataEvent dataEvent) {
        if (dataEvent.getType() == DataEvent.Type.CLIENT_CONNECTED) {
            this.setNextState(channel, ChannelState.DISCONNECTED);
            channel.disconnectWANComServer();
            channel.connectWANComClient();
        }
    }

    @Override
    public String toString() {
        return "Warten auf BLAK-WanComClient";
    }

}
