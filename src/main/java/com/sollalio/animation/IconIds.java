package com.sollalio.animation;

/**
 * Holds int constants in three groups. First come cat foot color entries for black, brown, gray,
 * pink and white. Then there is one icon_ entry and one notification_ entry for each of eight
 * effects: bubble, cat foot, maple, meteor, music note, rain, sakura and snow.
 */
public final class IconIds {
    public static final int cat_foot_color_black=0x7f060004;
    public static final int cat_foot_color_brown=0x7f060005;
    public static final int cat_foot_color_gray=0x7f060006;
    public static final int cat_foot_color_pink=0x7f060007;
    public static final int cat_foot_color_white=0x7f060008;
    public static final int icon_bubble=0x7f060012;
    public static final int icon_cat_foot=0x7f060013;
    public static final int icon_maple=0x7f060014;
    public static final int icon_meteor=0x7f060015;
    public static final int icon_music_note=0x7f060016;
    public static final int icon_rain=0x7f060017;
    public static final int icon_sakura=0x7f060018;
    public static final int icon_snow=0x7f060019;
    /**
     * The notification_ entries follow the same effect order as the icon_ entries.
     */
    public static final int notification_bubble=0x7f06001a;
    public static final int notification_cat_foot=0x7f06001b;
    public static final int notification_maple=0x7f06001c;
    public static final int notification_meteor=0x7f06001d;
    public static final int notification_music_note=0x7f06001e;
    public static final int notification_rain=0x7f06001f;
    public static final int notification_sakura=0x7f060020;
    public static final int notification_snow=0x7f060021;
}
