/*
 * Holds eight fixed int arrays declared as blank finals and filled in a static initializer.
 * Assigning them there is legal because each is written exactly once before the class is used.
 */
package com.galnovik.os;

public final class StyleableIds {
	public static final int[] styleableOne;
	public static final int[] styleableTwo;
	public static final int[] styleableThree;
	public static final int[] styleableFour;
	public static final int[] styleableFive;
	public static final int[] styleableSix;
	public static final int[] styleableSeven;
	public static final int[] styleableEight;
	static {
		// Array lengths for one through eight are 12, 1, 17, 2, 3, 1, 5 and 9. Each multi-element
		// array holds ascending values in steps of one, so one ends eleven above its first value.
		styleableOne = new int[] { 
			2130772011
			, 2130772012
			, 2130772013
			, 2130772014
			, 2130772015
			, 2130772016
			, 2130772017
			, 2130772018
			, 2130772019
			, 2130772020
			, 2130772021
			, 2130772022
			};
		styleableTwo = new int[] { 2130772010 };
		styleableThree = new int[] { 
			2130771980
			, 2130771981
			, 2130771982
			, 2130771983
			, 2130771984
			, 2130771985
			, 2130771986
			, 2130771987
			, 2130771988
			, 2130771989
			, 2130771990
			, 2130771991
			, 2130771992
			, 2130771993
			, 2130771994
			, 2130771995
			, 2130771996 };
		styleableFour = new int[] { 
			2130772008
			, 2130772009 };
		styleableFive = new int[] { 2130771977, 2130771978, 2130771979 };
		styleableSix = new int[] { 2130772023 };
		styleableSeven = new int[] { 
			2130771972
			, 2130771973
			, 2130771974
			, 2130771975
			, 2130771976 };
		styleableEight = new int[] { 
			2130771999
			, 2130772000
			, 2130772001
			, 2130772002
			, 2130772003
			, 2130772004
			, 2130772005
			, 2130772006
			, 2130772007
			};
	}
	
	
}
