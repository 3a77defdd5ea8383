package de.aldenor.kex.emailfaxsms;

/**
 * Interface für Software Flow Control
 *
 *
 *
 */
public interface SwFlowCtrlListener {
	/**
	 * Implementations are told of XON, XOFF and the end of binary mode.
	 */
	public void swFlowCtrlXON();
	public void swFlowCtrlXOFF();
	public void endBinaerModus();
}
