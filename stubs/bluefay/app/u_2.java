// Stand-in for the bluefay framework's obfuscated title-icon host (outside library, not served by any registry): an activity that shows an icon in its title bar.
package bluefay.app;

public interface u_2 {
	void a(int iconRes);
}
