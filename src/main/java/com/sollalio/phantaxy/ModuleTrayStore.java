package com.sollalio.phantaxy;

import android.content.Context;

public class ModuleTrayStore extends net.grandcentrix.tray.d {

    public ModuleTrayStore(Context context) {
        // The superclass always gets this fixed name and the number 1; the two overrides below do
        // nothing.
        super(context, "com.sollalio.unlockanimation.myModule", 1);
    }

    @Override
    protected void a(int oldVersion, int newVersion) {

    }

    @Override
    protected void a(int version) {

    }
}
