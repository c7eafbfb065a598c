/*
 * Declares an empty final class with no fields or methods.
 */
package com.lorlenix.core;

public final class ReservedStub {
}
