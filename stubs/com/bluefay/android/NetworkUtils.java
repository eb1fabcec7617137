// Stand-in for the bluefay framework's connectivity helper under its android name (outside library, not served by any registry).
package com.bluefay.android;

public class NetworkUtils extends com.bluefay.util.NetworkUtils {
}
