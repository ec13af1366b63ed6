/*
 * Holds int constants for images, grouped by effect name in alphabetical order. Most effects have
 * an _icon entry plus _notification_icon and _notification_large_icon entries. Some effects add
 * images of their own, such as cat foot parts, maple leaf colors and numbered music notes.
 */
package com.sollalio.animation;

public final class DrawableIds {
    /**
     * Bubble entries: an icon, a mould image and both notification images.
     */
    public static final int bubble_icon=0x7f020002;
    public static final int bubble_mould=0x7f020003;
    public static final int bubble_notification_icon=0x7f020004;
    public static final int bubble_notification_large_icon=0x7f020005;
    /**
     * Besides the icon and notification images, the cat foot entries include circle, left, middle
     * and right images.
     */
    public static final int cat_foot_circle=0x7f020006;
    public static final int cat_foot_icon=0x7f020007;
    public static final int cat_foot_left=0x7f020008;
    public static final int cat_foot_middle=0x7f020009;
    public static final int cat_foot_notification_icon=0x7f02000a;
    public static final int cat_foot_notification_large_icon=0x7f02000b;
    public static final int cat_foot_right=0x7f02000c;
    /**
     * Leaf has an icon and a large notification image but no _notification_icon entry.
     */
    public static final int leaf_icon=0x7f020044;
    public static final int leaf_notification_large_icon=0x7f020045;
    /**
     * Maple entries include four leaf images: brown, ramp, red and yellow.
     */
    public static final int maple_icon=0x7f020046;
    public static final int maple_leaf_brown=0x7f020047;
    public static final int maple_leaf_ramp=0x7f020048;
    public static final int maple_leaf_red=0x7f020049;
    public static final int maple_leaf_yellow=0x7f02004a;
    public static final int maple_notification_icon=0x7f02004b;
    public static final int maple_notification_large_icon=0x7f02004c;
    public static final int meteor_icon=0x7f02004d;
    public static final int meteor_notification_icon=0x7f02004e;
    public static final int meteor_notification_large_icon=0x7f02004f;
    /**
     * Fourteen numbered music note images, music_note_01 to music_note_14, come before the music
     * note icon entries.
     */
    public static final int music_note_01=0x7f020050;
    public static final int music_note_02=0x7f020051;
    public static final int music_note_03=0x7f020052;
    public static final int music_note_04=0x7f020053;
    public static final int music_note_05=0x7f020054;
    public static final int music_note_06=0x7f020055;
    public static final int music_note_07=0x7f020056;
    public static final int music_note_08=0x7f020057;
    public static final int music_note_09=0x7f020058;
    public static final int music_note_10=0x7f020059;
    public static final int music_note_11=0x7f02005a;
    public static final int music_note_12=0x7f02005b;
    public static final int music_note_13=0x7f02005c;
    public static final int music_note_14=0x7f02005d;
    public static final int music_note_icon=0x7f02005e;
    public static final int music_note_notification_icon=0x7f02005f;
    public static final int music_note_notification_large_icon=0x7f020060;
    public static final int rain_icon=0x7f020061;
    public static final int rain_notification_icon=0x7f020062;
    public static final int rain_notification_large_icon=0x7f020063;
    /**
     * Sakura and snow each keep an _icon_old entry beside _icon. Sakura also has sakura_leave, and
     * snow has snow_ball.
     */
    public static final int sakura_icon=0x7f020064;
    public static final int sakura_icon_old=0x7f020065;
    public static final int sakura_leave=0x7f020066;
    public static final int sakura_notification_icon=0x7f020067;
    public static final int sakura_notification_large_icon=0x7f020068;
    public static final int snow_ball=0x7f020069;
    public static final int snow_icon=0x7f02006a;
    public static final int snow_icon_old=0x7f02006b;
    public static final int snow_notification_icon=0x7f02006c;
    public static final int snow_notification_large_icon=0x7f02006d;
}
