/*
 * Holds int constants for the app name and for one label per effect, from effect_bubble through
 * effect_snow, plus effect_none.
 */
package com.sollalio.animation;

public final class StringIds {
    public static final int app_name=0x7f090001;
    public static final int effect_bubble=0x7f090002;
    public static final int effect_cat_foot=0x7f090003;
    public static final int effect_leaf=0x7f090004;
    public static final int effect_maple=0x7f090005;
    public static final int effect_meteor=0x7f090006;
    public static final int effect_music_note=0x7f090007;
    public static final int effect_none=0x7f090008;
    public static final int effect_rainbow=0x7f090009;
    public static final int effect_raining=0x7f09000a;
    public static final int effect_sakura=0x7f09000b;
    public static final int effect_snow=0x7f09000c;
}
