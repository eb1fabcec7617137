package com.galnovik.dialer.contactdb;

import java.io.Serializable;

/**
 * Pairs an original string with its keypad-digit form.
 */
final class NumberKey implements Serializable {
  /**
   * Keeps the string exactly as passed in.
   */
  final String original;
  /**
   * Letters are mapped to keypad digits and other characters are kept, e.g. "1-800-FLOWERS"
   * becomes "1-800-3569377".
   */
  final String digits;

  NumberKey(String original, String digits) {
    this.original = original;
    this.digits = digits;
  }
}
