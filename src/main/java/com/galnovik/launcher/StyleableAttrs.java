/*
 * Holds attribute id arrays: fifteen literal groups, attrGroupA through attrGroupO, and
 * cellLayout, which reuses R.styleable.CellLayout. When such an array is passed to
 * obtainStyledAttributes, each value in the returned TypedArray sits at the same index as its
 * attribute id in the array.
 */
package com.galnovik.launcher;

import com.galnovik.os.R;

public final class StyleableAttrs {
	/**
	 * Groups range from a single id up to seventeen ids. Code that reads a group's TypedArray must
	 * use positions within that group.
	 */
	public static final int[] attrGroupA = {
	0x7f01002b, 0x7f01002c, 0x7f01002d, 0x7f01002e,
			0x7f01002f, 0x7f010030, 0x7f010031, 0x7f010032,
			0x7f010033, 0x7f010034, 0x7f010035, 0x7f010036
	};
	public static final int[] attrGroupB = {
		0x7f01002a
	};
	public static final int[] attrGroupC = {
	0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
			0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013,
			0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017,
			0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b,
			0x7f01001c
	};
	public static final int[] attrGroupD = {
		0x7f010028, 0x7f010029
	};
	public static final int[] attrGroupE = {
		0x7f010009, 0x7f01000a, 0x7f01000b
	};
	public static final int[] attrGroupF = {
	0x7f010083, 0x7f010084, 0x7f010085, 0x7f010086,
			0x7f010087
	};
	public static final int[] attrGroupG = {
		0x7f0100a1
	};
	public static final int[] attrGroupH = {
		0x7f010037
	};
	public static final int[] attrGroupI = {
	0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
			0x7f010008
	};
	public static final int[] attrGroupJ = {
	0x7f010088, 0x7f010089, 0x7f01008a, 0x7f01008b,
			0x7f01008c, 0x7f01008d, 0x7f01008e, 0x7f01008f,
			0x7f010090, 0x7f010091, 0x7f010092, 0x7f010093,
			0x7f010094
	};
	public static final int[] attrGroupK = {
	0x7f0100a2, 0x7f0100a3, 0x7f0100a4, 0x7f0100a5,
			0x7f0100a6, 0x7f0100a7, 0x7f0100a8
	};
	public static final int[] attrGroupL = {
		0x7f0100a0
	};
	public static final int[] attrGroupM = {
	0x7f010095, 0x7f010096, 0x7f010097, 0x7f010098,
			0x7f010099, 0x7f01009a, 0x7f01009b, 0x7f01009c,
			0x7f01009d, 0x7f01009e, 0x7f01009f
	};
	public static final int[] attrGroupN = {
	0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022,
			0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026,
			0x7f010027
	};
	public static final int[] attrGroupO = {
		0x7f010082
	};
	/**
	 * cellLayout takes the generated array, so its contents and order follow the R class rather
	 * than a literal list.
	 */
	public static final int[] cellLayout = R.styleable.CellLayout;
}
