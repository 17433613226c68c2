/*
 * An empty final class with no fields or methods.
 */
package com.sl.caldedor;

public final class AppStub {
}
