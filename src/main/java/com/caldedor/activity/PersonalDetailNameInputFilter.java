/*
 * Input filter for the personal detail name field that drops every typed or pasted character
 * isCjkChar rejects.
 */
package com.caldedor.activity;

import android.text.InputFilter;
import android.text.Spanned;

final class PersonalDetailNameInputFilter implements InputFilter {

    final PersonalDetailActivity activity;

    PersonalDetailNameInputFilter(PersonalDetailActivity activity) {
        this.activity = activity;
    }

    // Keeps only the characters accepted by PersonalDetailActivity.isCjkChar.
    public final CharSequence filter(CharSequence source, int start, int end,
                                     Spanned dest, int destStart, int destEnd) {
        StringBuffer buffer = new StringBuffer();
        char[] chars = source.toString().toCharArray();
        // Only the inserted range start to end is scanned; text already in dest is never checked
        // again.
        for (int i = start; i < end; i++)
            if (PersonalDetailActivity.isCjkChar(chars[i]))
                buffer.append(String.valueOf(chars[i]));
        // Returning a String, even an empty one, replaces the whole insertion and drops any spans;
        // if three characters are pasted and one passes, one character is inserted.
        return buffer.toString();
    }
}
