// Stand-in for the bluefay framework's date formatter under its other name (outside library, not served by any registry): it is DateUtils.
package com.bluefay.util;

public class DateFormatUtils extends DateUtils {
}
