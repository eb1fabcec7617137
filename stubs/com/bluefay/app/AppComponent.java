// Stand-in for the bluefay framework's base of app components (outside library, not served by any registry); its subclass uses none of its members.
package com.bluefay.app;

public class AppComponent {
}
