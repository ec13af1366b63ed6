/*
 * Holds three int constants named for cat foot colors and music note icon lists.
 */
package com.sollalio.animation;

public final class ArrayIds {
    public static final int cat_foot_colors=0x7f050001;
    public static final int music_note_icons=0x7f050002;
    public static final int music_note_icons_weight=0x7f050003;
}
