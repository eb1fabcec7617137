// Stand-in for the bluefay framework's list fragment (outside library, not served by any registry): the platform's ListFragment.
package bluefay.app;

public class ListFragment extends android.app.ListFragment {
}
