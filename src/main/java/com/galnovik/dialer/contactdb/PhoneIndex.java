/*
 * Holds an id and a label with one or more NumberKey entries, whose digit form comes from
 * Android's keypad-letter conversion, for example "FLOWERS" becoming "3569377". The array
 * constructor sets kind 1 and sorts the entries by NumberMatcher.KEY_ORDER; the single-number
 * constructor sets kind 0.
 */
package com.galnovik.dialer.contactdb;

import android.telephony.PhoneNumberUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

final class PhoneIndex implements Serializable {
  final int kind;
  final int id;
  final String label;
  final ArrayList entries;

  PhoneIndex(int id, String label, String[] numbers) {
    this.entries = new ArrayList();
    this.kind = 1;
    this.label = label;
    this.id = id;
    for (String number : numbers) {
      this.addEntry(number);
    }

    Collections.sort(this.entries, NumberMatcher.KEY_ORDER);
  }

  PhoneIndex(int id, String label, String number) {
    this.entries = new ArrayList();
    this.kind = 0;
    this.id = id;
    this.label = label;
    this.addEntry(number);
  }

  private void addEntry(String number) {
    String key = PhoneNumberUtils.convertKeypadLettersToDigits(number);
    this.entries.add(new NumberKey(number, key));
  }
}
