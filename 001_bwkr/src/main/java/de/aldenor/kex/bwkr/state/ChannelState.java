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

	protected boolean setNextState(FilterChannel channel, ChannelState state) {
		// Each transition is made under the channel's own monitor and only from the state that took
		// the event: if the other thread has changed the state meanwhile, that state stays (false).
		synchronized(channel){
			if (channel.getState() != this) return false;
			logger.info("Neuer Verbindungsstatus: " + state);
			channel.setState(state);
			return true;
		}
	}
}
