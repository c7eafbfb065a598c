/*
 * Declares an empty final class with no members.
 */
package com.lorlenix.core;

public final class ConstantsHolder {
}
