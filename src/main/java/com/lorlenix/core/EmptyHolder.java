/*
 * Declares a final public class with no members or behavior.
 */
package com.lorlenix.core;

public final class EmptyHolder {
}
