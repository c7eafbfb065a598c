/*
 * Declares an empty interface with no methods, usable only as a type tag.
 */
package com.lorlenix.core;

public interface SdkMarker {
}
