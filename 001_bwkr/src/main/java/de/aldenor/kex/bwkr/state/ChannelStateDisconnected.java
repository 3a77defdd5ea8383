package de.aldenor.kex.bwkr.state;

import de.aldenor.kex.bwkr.event.DataEvent;
import de.aldenor.kex.bwkr.mgmt.FilterChannel;
import de.aldenor.kex.bwkr.telegram.WANComTelegram;

public class ChannelStateDisconnected extends ChannelState {

	@Override
	public void handleEvent(final FilterChannel channel, final DataEvent dataEvent) {
		// Only a KR synchronisation leaves this state; all other events are ignored. Sequence data
		// is stored and the state changed before the server starts listening, so a downstream client
		// that connects at once is not ignored here.
		if (dataEvent.getType() == DataEvent.Type.KR_SYNCHRONIZED) {
			channel.getSeqNumberHandler().processTelegram((WANComTelegram) dataEvent.getData());
			channel.saveSeqData();
			this.setNextState(channel, ChannelState.KR_CONNECTED);
			channel.connectWANComServer();
		}
	}

	@Override
	public String toString() {
		return "NICHT Verbunden";
	}

}
