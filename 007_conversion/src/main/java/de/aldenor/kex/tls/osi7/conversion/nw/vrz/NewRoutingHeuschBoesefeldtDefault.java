/*
 * Holds a fixed table of integer pairs and hands it out through a single static accessor. Each row
 * has exactly two entries. Many rows share the same second value, so the table can be read as a
 * mapping from the first column to the second. No code here searches, sorts or checks the rows;
 * any lookup is done by the caller.
 */
package de.aldenor.kex.tls.osi7.conversion.nw.vrz;

public class NewRoutingHeuschBoesefeldtDefault {

	
	/**
	 * The field is static final, but only the reference is final: the rows inside can still be
	 * changed.
	 */
	private static final int [][] _newRouting = new int [][]{
		new int[] {2575685, 587846},
		new int[] {2575698, 587846},
		new int[] {2794293, 587846},
		new int[] {2793988, 587846},
		new int[] {2792481, 587846},
		new int[] {2792475, 587846},
		new int[] {2574615, 587590},
		new int[] {2574379, 587590},
		new int[] {2574341, 587590},
		new int[] {2572559, 587590},
		new int[] {2573590, 587590},
		new int[] {2573581, 587590},
		new int[] {2845458, 587590},
		new int[] {3013634, 587590},
		new int[] {2872578, 580166},
		new int[] {2797834, 580166},
		new int[] {2797068, 580166},
		new int[] {2883072, 580166},
		new int[] {2844482, 587078},
		new int[] {2844490, 587078},
		new int[] {3075110, 587078},
		new int[] {3075116, 587078},
		new int[] {2845017, 587078},
		new int[] {2845032, 587078},
		new int[] {2881026, 583750},
		new int[] {2581026, 584262},
		new int[] {2679830, 584262},
		new int[] {2906379, 584006},
		new int[] {2890247, 576582},
		new int[] {2678834, 576582},
		new int[] {2678296, 576582},
		new int[] {2891264, 576582},
		new int[] {2677504, 576582},
		new int[] {2892051, 576582},
		new int[] {2578724, 585030},
		new int[] {2925582, 585030},
		new int[] {2887945, 576838},
		new int[] {2886665, 576838},
		
		new int[] {1528067, 587078},
		new int[] {1631504, 587078},
		new int[] {1105433, 580166},
		new int[] {1106461, 580166},
		new int[] {1107968, 580166},
		new int[] {1502724, 580166},
		new int[] {1513492, 580166},
		new int[] {1611268, 580166},
		new int[] {1500928, 2570310},
		new int[] {1501469, 2570310},
		new int[] {1532683, 2570310},
		new int[] {1565724, 2570310},
		new int[] {1597198, 2570310},
		new int[] {1595904, 2570310},
		new int[] {1600524, 2570310},
		new int[] {1603910, 2570310},
		new int[] {1627922, 2570310},
		new int[] {1058076, 587590},
		new int[] {1855488, 587590},
		new int[] {1150999, 587590},
		new int[] {1604668, 587590},
		new int[] {1057375, 587846},
		new int[] {1057793, 587846},
		new int[] {1111552, 587846},
		new int[] {1112848, 587846},
		new int[] {1113348, 587846},
		new int[] {1568017, 587846},
		new int[] {1568045, 587846},
		new int[] {1613315, 587846},
		new int[] {1613318, 587846},
		new int[] {1109300, 2571846},
		new int[] {1535249, 2571846},
		new int[] {1592623, 2571846},
		new int[] {1056033, 520262},
		new int[] {1113377, 520262},
		new int[] {1115908, 520262},
		new int[] {1152802, 520262},
		new int[] {1153623, 520262},
		new int[] {1154576, 520262},
		new int[] {1155330, 520262},
		new int[] {1568512, 520262},
		new int[] {1569551, 520262},
		new int[] {1570820, 520262},
		new int[] {1857815, 520262},
		new int[] {1529375, 2579526},
		new int[] {1587204, 2579526},
		new int[] {1629184, 2579526},
		new int[] {1630208, 2579526},
		};
	
	

	
	/**
	 * Returns the array itself, not a copy, so every caller sees the same rows, including any
	 * change another caller makes to them.
	 */
	public static int[][] getNewRouting(){
		return _newRouting;
	}
	
}
