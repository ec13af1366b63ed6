/*
 * Tray-backed preferences under a fixed module name at version 1; the create and upgrade hooks are
 * empty, so no migration runs.
 */
package com.sollalio.phantaxy;

import android.content.Context;

public class ModuleTrayStore extends net.grandcentrix.tray.TrayPreferences {

    public ModuleTrayStore(Context context) {
        super(context, "com.sollalio.unlockanimation.myModule", 1);
    }

    @Override
    protected void onUpgrade(int oldVersion, int newVersion) {

    }

    @Override
    protected void onCreate(int initialVersion) {

    }
}
