/*
 * Final class declaring no members; it can still be instantiated.
 */
package com.lorlenix.core;

public final class ViewUtils {
}
