// Stand-in for the bluefay framework's obfuscated message-sender base (outside library, not served by any registry); callers use none of its members.
package com.bluefay.e;

public class c {
}
