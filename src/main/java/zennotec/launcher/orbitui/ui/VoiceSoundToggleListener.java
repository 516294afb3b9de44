/*
 * Switch listener that stores whether voice assistant sound is on and sets the visibility of the
 * given radio group from that same state.
 */
package zennotec.launcher.orbitui.ui;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

public final class VoiceSoundToggleListener implements CompoundButton.OnCheckedChangeListener {

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        SettingsPage settingsPage = this.page;
        // The page itself is the context for the preference lookup, and the write happens before
        // the visibility change.
        MainActivity.getSharedPreferences(settingsPage).edit().putBoolean("isVoiceAssistantSoundOn", isChecked).apply();
        View container = this.container;
        if (isChecked) {
            container.setVisibility(0);
        } else {
            container.setVisibility(8);
        }
    }

    public final SettingsPage page;
    public final RadioGroup container;

    public VoiceSoundToggleListener(SettingsPage settingsPage, RadioGroup radioGroup) {
        this.page = settingsPage;
        this.container = radioGroup;
    }
}
