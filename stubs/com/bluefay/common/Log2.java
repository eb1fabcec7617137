// Stand-in for the bluefay framework's logger under its common name (outside library, not served by any registry).
package com.bluefay.common;

public class Log2 extends com.bluefay.log.Log2 {
}
