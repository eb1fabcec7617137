// Stand-in for the bluefay framework's density helper (outside library, not served by any registry): density folders of an icon archive, best match first.
package bluefay.res;

public class DensityUtils {
	private static final int[] DENSITIES = { 120, 160, 240, 320, 480, 640 };
	private static final String[] NAMES = { "ldpi", "mdpi", "hdpi", "xhdpi", "xxhdpi", "xxxhdpi" };

	/** The densities to look in: the system's and higher ones ascending, then lower ones descending. */
	public static int[] getDensities(int systemDensity) {
		int[] order = new int[DENSITIES.length];
		int n = 0;
		for (int d : DENSITIES) {
			if (d >= systemDensity)
				order[n++] = d;
		}
		for (int i = DENSITIES.length - 1; i >= 0; i--) {
			if (DENSITIES[i] < systemDensity)
				order[n++] = DENSITIES[i];
		}
		return order;
	}

	/** The archive folder of a density, e.g. "res/drawable-xxhdpi/". */
	public static String getDensityFolder(int density) {
		for (int i = 0; i < DENSITIES.length; i++) {
			if (DENSITIES[i] == density)
				return "res/drawable-" + NAMES[i] + "/";
		}
		return "res/drawable-" + density + "dpi/";
	}
}
