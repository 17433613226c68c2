/*
 * Holds a separator character with a label and an index. The two-argument constructor sets the
 * separator to '#', and the three-argument one takes it from the caller.
 */
package com.caldedor.model;

public final class TextSeparator {

    public char separator;
    public int index;
    public String label;

    public TextSeparator(String str, int idx) {
        separator = '#';
        label = str;
        index = idx;
    }

    public TextSeparator(char sep, String str, int idx) {
        separator = sep;
        label = str;
        index = idx;
    }
}
