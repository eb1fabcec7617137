// Stand-in for the bluefay framework's UI helper under its app name (outside library, not served by any registry): the same helpers as com.bluefay.util.AppHelper.
package com.bluefay.app;

public class UiHelper extends com.bluefay.util.AppHelper {
}
