// Stand-in for the bluefay framework's logger under the name the dialer uses (outside library, not served by any registry): it is Log2.
package com.bluefay.log;

public class Logger extends Log2 {
}
