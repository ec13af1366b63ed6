/*
 * Preference screen that keeps two settings in step between MyApplication's own storage and the
 * default shared preferences. On create it copies the stored values into the default preferences
 * before inflating the preference XML; while resumed it listens for edits, writes each change back
 * to MyApplication and asks ShowOverlayService to refresh, play or show.
 */
package com.sollalio.phantaxy;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

public class SettingsFragment extends PreferenceFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean showOnStatusBar = MyApplication.isShowEffectOnStatus(getActivity());
        boolean hideWhenFullScreen = MyApplication.isDisableEffectWhenFullScreen(getActivity());

        // Written before addPreferencesFromResource so the inflated preferences show the current
        // values rather than their XML defaults.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                .putBoolean("pref_showEffectOnStatus", showOnStatusBar)
                .putBoolean("pref_hideEffectWhenFullScreen", hideWhenFullScreen).apply();

        addPreferencesFromResource(R.xml.preferences);
    }

    @Override
    public void onPause() {
        super.onPause();
        //Unregister SharedPreferenceChangeListener, because it was only registered in this Fragment
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        //Register SharedPreferenceChangeListener to notice changes of settings
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // These keys must match the ones written in onCreate; changes to any other key are
        // ignored.
        if (key.equals("pref_showEffectOnStatus")) {
            // The default of true only applies if the key is missing, which the copy in onCreate
            // prevents.
            boolean show = sharedPreferences.getBoolean(key, true);
            MyApplication.setShowEffectOnStatus(getActivity(), show);
            ShowOverlayService.sendRefresh(getActivity());
        } else if (key.equals("pref_hideEffectWhenFullScreen")) {
            boolean hide = sharedPreferences.getBoolean(key, true);
            MyApplication.setDisableEffectWhenFullScreen(getActivity(), hide);
            if (hide) {
                ShowOverlayService.sendPlay(getActivity());
            } else {
                ShowOverlayService.sendShow(getActivity());
            }
        }


    }
}
