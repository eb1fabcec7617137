// Stand-in for the bluefay framework's logger under its core name (outside library, not served by any registry).
package com.bluefay.core;

public class Log2 extends com.bluefay.log.Log2 {
}
