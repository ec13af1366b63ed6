/*
 * Turns an integer effect id into the values used to present that effect: its display name, its
 * icon and notification drawable ids, and its icon and notification colors. The name and plain
 * icon cover every id from -1 to 10 and throw IllegalArgumentException for anything else. The two
 * notification-drawable lookups list only their own entries and fall back to getEffectIcon, so
 * they inherit its range and its exception. The two color lookups never throw: any id they do not
 * list, including an unsupported one, gets opaque white.
 */
package com.sollalio.animation;

import android.content.Context;
import android.content.res.Resources;

/**
 * Maps effect ids (-1 none, 0 old sakura, 1 old snow, 2 sakura, 3 snow, 4 rain, 5 bubble,
 * 6 meteor, 7 maple, 8 leaf, 9 music note, 10 cat foot) to their resources.
 */
final class EffectResources {
    /**
     * Reads the label through the context's Resources, so the result follows the current locale.
     * Old and new variants share one label: ids 0 and 2 both yield the sakura string, and 1 and 3
     * both yield the snow string; only getEffectIcon tells them apart.
     */
    public static String getEffectName(Context context, int effectId) {
        final Resources resources = context.getResources();
        switch (effectId) {
            case -1:
                return resources.getString(StringIds.effect_none);
            case 0:
            case 2:
                return resources.getString(StringIds.effect_sakura);
            case 1:
            case 3:
                return resources.getString(StringIds.effect_snow);
            case 4:
                return resources.getString(StringIds.effect_raining);
            case 5:
                return resources.getString(StringIds.effect_bubble);
            case 6:
                return resources.getString(StringIds.effect_meteor);
            case 7:
                return resources.getString(StringIds.effect_maple);
            case 8:
                return resources.getString(StringIds.effect_leaf);
            case 9:
                return resources.getString(StringIds.effect_music_note);
            case 10:
                // Context.getString reads the same string table as Resources.getString, so this
                // case behaves like the others.
                return context.getString(StringIds.effect_cat_foot);
            default:
                throw new IllegalArgumentException("Unsupported effect");
        }
    }

    /**
     * Returns a drawable resource id for the effect; unlike getEffectName, the old ids 0 and 1 get
     * icons of their own.
     */
    public static int getEffectIcon(Context context, int effectId) {
        switch (effectId) {
            case -1:
                // The none id maps to the framework's fully transparent color resource rather than
                // to an image.
                return android.R.color.transparent;
            case 0:
                return DrawableIds.sakura_icon_old;
            case 1:
                return DrawableIds.snow_icon_old;
            case 2:
                return DrawableIds.sakura_icon;
            case 3:
                return DrawableIds.snow_icon;
            case 4:
                return DrawableIds.rain_icon;
            case 5:
                return DrawableIds.bubble_icon;
            case 6:
                return DrawableIds.meteor_icon;
            case 7:
                return DrawableIds.maple_icon;
            case 8:
                return DrawableIds.leaf_icon;
            case 9:
                return DrawableIds.music_note_icon;
            case 10:
                return DrawableIds.cat_foot_icon;
            default:
                throw new IllegalArgumentException("Unsupported effect");
        }
    }

    /**
     * Ids with no large notification drawable of their own (-1, 0, 1 and 8) fall through to
     * getEffectIcon; for example 8 returns the leaf icon, -1 the transparent color id, and 11
     * throws from getEffectIcon.
     */
    public static int getNotificationLargeIcon(Context context, int effectId) {
        switch (effectId) {
            case 2:
                return DrawableIds.sakura_notification_large_icon;
            case 3:
                return DrawableIds.snow_notification_large_icon;
            case 4:
                return DrawableIds.rain_notification_large_icon;
            case 5:
                return DrawableIds.bubble_notification_large_icon;
            case 6:
                return DrawableIds.meteor_notification_large_icon;
            case 7:
                return DrawableIds.maple_notification_large_icon;
            case 9:
                return DrawableIds.music_note_notification_large_icon;
            case 10:
                return DrawableIds.cat_foot_notification_large_icon;
            default:
                return getEffectIcon(context, effectId);
        }
    }

    /**
     * Uses the same fallback rule as getNotificationLargeIcon but picks the small notification
     * drawables: 0 resolves to the old sakura icon, and an unsupported id such as 42 throws
     * IllegalArgumentException from getEffectIcon.
     */
    public static int getNotificationIcon(Context context, int effectId) {
        switch (effectId) {
            case 2:
                return DrawableIds.sakura_notification_icon;
            case 3:
                return DrawableIds.snow_notification_icon;
            case 4:
                return DrawableIds.rain_notification_icon;
            case 5:
                return DrawableIds.bubble_notification_icon;
            case 6:
                return DrawableIds.meteor_notification_icon;
            case 7:
                return DrawableIds.maple_notification_icon;
            case 9:
                return DrawableIds.music_note_notification_icon;
            case 10:
                return DrawableIds.cat_foot_notification_icon;
            default:
                return getEffectIcon(context, effectId);
        }
    }

    /**
     * Returns a resolved ARGB color value rather than a resource id.
     */
    public static int getIconColor(Context context, int effectId) {
        final Resources resources = context.getResources();
        switch (effectId) {
            case 2:
                return resources.getColor(IconIds.icon_sakura);
            case 3:
                return resources.getColor(IconIds.icon_snow);
            case 4:
                return resources.getColor(IconIds.icon_rain);
            case 5:
                return resources.getColor(IconIds.icon_bubble);
            case 6:
                return resources.getColor(IconIds.icon_meteor);
            case 7:
                return resources.getColor(IconIds.icon_maple);
            case 9:
                return resources.getColor(IconIds.icon_music_note);
            case 10:
                return resources.getColor(IconIds.icon_cat_foot);
            default:
                // Any id not listed, including -1, 0, 1, 8 and out-of-range values, gets opaque
                // white (alpha, red, green and blue all 0xFF) instead of an exception.
                return 0xFFFFFFFF;
        }
    }

    /**
     * Has the same shape as getIconColor but reads the notification color set; both list the same
     * ids, so they agree on which effects fall back to white.
     */
    public static int getNotificationColor(Context context, int effectId) {
        final Resources resources = context.getResources();
        switch (effectId) {
            case 2:
                return resources.getColor(IconIds.notification_sakura);
            case 3:
                return resources.getColor(IconIds.notification_snow);
            case 4:
                return resources.getColor(IconIds.notification_rain);
            case 5:
                return resources.getColor(IconIds.notification_bubble);
            case 6:
                return resources.getColor(IconIds.notification_meteor);
            case 7:
                return resources.getColor(IconIds.notification_maple);
            case 9:
                return resources.getColor(IconIds.notification_music_note);
            case 10:
                return resources.getColor(IconIds.notification_cat_foot);
            default:
                return 0xFFFFFFFF;
        }
    }
}
