package de.aldenor.kex.bwkr.state;

import de.aldenor.kex.bwkr.event.DataEvent;
import de.aldenor.kex.bwkr.mgmt.FilterChannel;
import de.aldenor.sys.funclib.debug.Debug;

/**
 * States are shared singletons with no per-channel data, so one instance serves every channel.
 */
public abstract class ChannelState {
	public static ChannelState DISCONNECTED = new ChannelStateDisconnected();

	public static ChannelState KR_CONNECTED = new ChannelStateKRConnected();

	public static ChannelState WAITFORWANCOM = new ChannelStateWaitForWanComClient();

	public static ChannelState CONNECTED = new ChannelStateConnected();

	private static final Debug logger = Debug.getLogger();

	public abstract void handleEvent(FilterChannel channel, DataEvent dataEvent);

	protected void setNextState(FilterChannel channel, ChannelState state) {
		logger.info("Neuer Verbindungsstatus: " + state);
		// Each transition is made under the channel's own monitor.
		synchronized(channel){
			channel.setState(state);
		}
	}
}
