/*
 * Ten public constant int arrays of one to seventeen entries each. In every array the values are
 * consecutive and ascending, and no two arrays share a value. Each field refers to its array, so
 * any code that reads the same field sees the same contents.
 */
package com.galnovik.weather;

public final class WeatherStyleables {
	public static final int[] attrsOne = { 2130772011, 2130772012, 2130772013, 2130772014, 2130772015, 2130772016, 2130772017,
			2130772018, 2130772019, 2130772020, 2130772021, 2130772022 };
	public static final int[] attrsTwo = { 2130772010 };
	public static final int[] attrsThree = { 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986,
			2130771987, 2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993, 2130771994, 2130771995,
			2130771996 };
	public static final int[] attrsFour = { 2130772024, 2130772025, 2130772026, 2130772027 };
	public static final int[] attrsFive = { 2130772008, 2130772009 };
	public static final int[] attrsSix = { 2130771977, 2130771978, 2130771979 };
	public static final int[] attrsSeven = { 2130772023 };
	public static final int[] attrsEight = { 2130771972, 2130771973, 2130771974, 2130771975, 2130771976 };
	public static final int[] attrsNine = { 2130772028, 2130772029, 2130772030, 2130772031, 2130772032, 2130772033 };
	public static final int[] attrsTen = { 2130771999, 2130772000, 2130772001, 2130772002, 2130772003, 2130772004, 2130772005,
			2130772006, 2130772007 };
}
