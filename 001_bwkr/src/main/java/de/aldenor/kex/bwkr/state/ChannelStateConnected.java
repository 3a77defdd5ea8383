package de.aldenor.kex.bwkr.state;

import de.aldenor.kex.bwkr.event.DataEvent;
import de.aldenor.kex.bwkr.mgmt.FilterChannel;
import de.aldenor.kex.bwkr.telegram.InvalidTelegramException;
import de.aldenor.kex.bwkr.telegram.WANComTelegram;
import de.aldenor.kex.bwkr.telegram.WANComTelegram52;
import de.aldenor.kex.bwkr.telegram.WANComTelegram600;
import de.aldenor.sys.funclib.debug.Debug;
import de.aldenor.sys.funclib.hexdump.HexDumper;

import java.io.IOException;

/**
 * This state has both the KR side and the WANCom client connected, and it forwards data in both
 * directions.
 */
public class ChannelStateConnected extends ChannelState {

	private static final Debug logger = Debug.getLogger();

	@Override
	public void handleEvent(final FilterChannel channel, final DataEvent dataEvent) {
		if (dataEvent.getType() == DataEvent.Type.KR_SYNCHRONIZED) {
			// A synchronisation only updates and stores the sequence data; nothing is forwarded.
			channel.getSeqNumberHandler().processTelegram((WANComTelegram) dataEvent.getData());
			channel.saveSeqData();
		}
		else if (dataEvent.getType() == DataEvent.Type.KR_TELEGRAM_RECEIVED) {
			final WANComTelegram telegram = (WANComTelegram) dataEvent.getData();

			// Sequenznummern aktualisieren
			channel.getSeqNumberHandler().processTelegram(telegram);

			// Telegram senden mit Seq.nr.
			try {
				// KR telegrams go to the server converted to type 600. If conversion fails, this
				// is only logged and the telegram is not sent.
				channel.saveAndSendToServer(WANComTelegram600.createFromTelegram(telegram).getBytes());
			}
			catch (final IOException e) {
				logger.error("Fehler beim Senden an WanCom-Modul:" + HexDumper.toString(telegram.getBytes()), e);
			}
			catch (final InvalidTelegramException e) {
				logger
						.warning("Fehler beim Konvertieren eines Telegramms. Einzeltelegramme konnten nicht als \"nachgeliefert\" gekennzeichnet werden. "
								+ e.getMessage());
			}
		}
		else if (dataEvent.getType() == DataEvent.Type.KR_DATA_RECEIVED) {
			final byte[] data = (byte[]) dataEvent.getData();
			try {
				channel.sendToServer(data);
			}
			catch (final IOException e) {
				logger.error("Fehler beim Senden an WanCom-Modul: " + HexDumper.toString(data), e);
			}
		}
		else if (dataEvent.getType() == DataEvent.Type.KR_DISCONNECTED) {
			// If the KR side drops, sequence handling stops and the WANCom server is closed, so
			// the client is dropped as well; if the client has dropped first, its state stays.
			if (!this.setNextState(channel, ChannelState.DISCONNECTED)) return;
			channel.stopSeqNumberHandler();
			channel.disconnectWANComServer();
		}
		else if (dataEvent.getType() == DataEvent.Type.CLIENT_DATA_RECEIVED) {
			channel.sendToClient((byte[])dataEvent.getData());
		}
		else if (dataEvent.getType() == DataEvent.Type.CLIENT_DISCONNECTED) {
			// If the client drops, the channel waits for a WANCom client and drops the KR
			// connection; the next client connecting leads back to DISCONNECTED. If the KR has
			// dropped first, its state stays.
			if (!this.setNextState(channel, ChannelState.WAITFORWANCOM)) return;
			channel.disconnectWANComClient();
			channel.stopSeqNumberHandler();
		}
		else if (dataEvent.getType() == DataEvent.Type.BUFFER_REQ) {
			// Buffer requests are passed to the client side as type 52 telegrams.
			channel.sendToClient((WANComTelegram52) dataEvent.getData());
		}
	}

	@Override
	public String toString() {
		return "VERBUNDEN (zu KR und BLAK-WANCom)";
	}

}
