/*
 * Holds one int constant named for the number of music note icons.
 */
package com.sollalio.animation;

public final class IntegerIds {
    public static final int music_note_icons_number=0x7f080000;
}
