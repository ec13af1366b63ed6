/*
 * Declares a final class with no members.
 */
package com.sollalio.animation;

public final class EmptyHolder {
}
