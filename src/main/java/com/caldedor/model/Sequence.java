/*
 * Key with step and value ints; sequenceKey starts as an empty string rather than null.
 */
package com.caldedor.model;

public final class Sequence {
	public String sequenceKey = "";
	public int sequenceStep;
	public int sequenceValue;
}
