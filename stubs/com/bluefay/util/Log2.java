// Stand-in for the bluefay framework's logger under its util name (outside library, not served by any registry).
package com.bluefay.util;

public class Log2 extends com.bluefay.log.Log2 {
}
