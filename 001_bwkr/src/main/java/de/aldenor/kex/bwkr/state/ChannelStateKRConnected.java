package de.aldenor.kex.bwkr.state;

import de.aldenor.kex.bwkr.event.DataEvent;
import de.aldenor.kex.bwkr.mgmt.FilterChannel;

public class ChannelStateKRConnected extends ChannelState {

	@Override
	public void handleEvent(FilterChannel channel, DataEvent dataEvent) {
		// Sequence handling starts only once a WANCom client has connected. On KR loss the server
		// stops listening, as in CONNECTED; if a client connect has moved the channel on meanwhile,
		// the state that now stands handles the KR loss. Any other event is ignored here.
		if (dataEvent.getType() == DataEvent.Type.CLIENT_CONNECTED) {
			if (this.setNextState(channel, ChannelState.CONNECTED)) {
				channel.startSeqNumberHandler();
			}
		}
		else if (dataEvent.getType() == DataEvent.Type.KR_DISCONNECTED) {
			if (!this.setNextState(channel, ChannelState.DISCONNECTED)) {
				channel.handleEvent(dataEvent);
				return;
			}
			channel.disconnectWANComServer();
		}
	}

	@Override
	public String toString() {
		return "KR Verbunden";
	}

}
