/*
 * Empty final class with no fields, methods or behaviour.
 */
package com.lorlenix.core;

public final class Placeholder {
}
