/*
 * Holds an empty block-group table, which the static getter returns by reference.
 */
package de.aldenor.kex.tls.osi7.conversion.nw.uz.loehne;

public class CollectDeBlocksUzLoehne {

	private static final int[][] collectDeBlocks = new int[][] {};

	public static int[][] getCollectDeBlocks() {
		return collectDeBlocks;
	}

}
