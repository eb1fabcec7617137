// Stand-in for the bluefay framework's result callback under its android name (outside library, not served by any registry): the same callback as com.bluefay.util.Callback.
package com.bluefay.android;

public interface Callback extends com.bluefay.util.Callback {
}
