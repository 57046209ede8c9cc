// Stand-in for com.redmadrobot.inputmask.MaskedTextChangedListener (input-mask-android, not
// served); not the real library. Keeps an EditText in the shape of a mask such as
// "+90 ([000]) [000] [00] [00]": characters outside brackets are fixed and put in by the listener
// (a typed character equal to the fixed one is taken as it), each character inside brackets is a
// slot for one typed character ('0' and '9' a digit, 'A' and 'a' a letter, any other a letter or
// digit). Typed characters that fit no slot are dropped, and so is what goes past the mask.
// Fixed characters are added only before further input, so deleting works; when the empty field
// gets the focus it is given the fixed start ("+90 (").
package com.redmadrobot.inputmask;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class MaskedTextChangedListener implements TextWatcher, View.OnFocusChangeListener {

  private final List<Character> fixed = new ArrayList<>();
  /** The slot character, or null where the mask holds a fixed one. */
  private final List<Character> slots = new ArrayList<>();
  private final EditText field;
  private boolean formatting;

  public MaskedTextChangedListener(String format, EditText field) {
    this.field = field;
    boolean inSlot = false;
    for (char c : format.toCharArray()) {
      if (c == '[') {
        inSlot = true;
      } else if (c == ']') {
        inSlot = false;
      } else if (inSlot) {
        fixed.add(null);
        slots.add(c);
      } else {
        fixed.add(c);
        slots.add(null);
      }
    }
  }

  /** The text put into the shape of the mask. */
  String format(CharSequence text) {
    StringBuilder result = new StringBuilder();
    int input = 0;
    for (int i = 0; i < slots.size() && input < text.length(); i++) {
      Character slot = slots.get(i);
      if (slot == null) {
        char c = fixed.get(i);
        result.append(c);
        if (text.charAt(input) == c) input++;
      } else {
        while (input < text.length() && !fits(slot, text.charAt(input))) input++;
        if (input < text.length()) result.append(text.charAt(input++));
      }
    }
    return result.toString();
  }

  private static boolean fits(char slot, char c) {
    switch (slot) {
      case '0':
      case '9':
        return Character.isDigit(c);
      case 'A':
      case 'a':
        return Character.isLetter(c);
      default:
        return Character.isLetterOrDigit(c);
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public void afterTextChanged(Editable s) {
    if (formatting) return;
    String formatted = format(s);
    if (!formatted.contentEquals(s)) {
      formatting = true;
      s.replace(0, s.length(), formatted);
      formatting = false;
      Selection.setSelection(s, s.length());
    }
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus) {
    if (hasFocus && field.getText().length() == 0) {
      StringBuilder start = new StringBuilder();
      for (int i = 0; i < slots.size() && slots.get(i) == null; i++) start.append(fixed.get(i));
      field.setText(start);
      field.setSelection(start.length());
    }
  }
}
