package zennotec.launcher.orbitui.ui;

import android.widget.RadioGroup;

import widget.InfoWidgetFragment;

/**
 * Radio listener. type 0 sets voice gender, 1 the util sound effect, 2 the click sound effect, and
 * any other value the 12/24-hour time format. The male and female ids are reused as the first and
 * second option in every group.
 */
public final class SettingsRadioListener implements RadioGroup.OnCheckedChangeListener {

    public final Object target;

    // Selects which radio setting this listener updates
    public final int type;

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (this.type) {
            case 0:
                SettingsPage settingsPage = (SettingsPage) this.target;
                // Any id other than male or female leaves the stored value unchanged.
                if (checkedId != R.id.male) {
                    if (checkedId == R.id.female) {
                        MainActivity.getSharedPreferences(settingsPage).edit().putBoolean("isVoiceAssistantMale", false).apply();
                    }
                } else {
                    MainActivity.getSharedPreferences(settingsPage).edit().putBoolean("isVoiceAssistantMale", true).apply();
                }
            return;
            case 1:
                SettingsPage utilSoundPage = (SettingsPage) this.target;
                // Options map to effect indexes 0 to 4, and no_sound_effect maps to
                // UiUtils.NO_SOUND_EFFECT. The chosen sound plays at once as a preview. Unknown
                // ids change nothing.
                switch (checkedId) {
                    case R.id.male:
                        UiUtils.setUtilSoundEffect(utilSoundPage.activity, 0);
                        UiUtils.playUtilSound(utilSoundPage.activity);
                        return;
                    case R.id.female:
                        UiUtils.setUtilSoundEffect(utilSoundPage.activity, 1);
                        UiUtils.playUtilSound(utilSoundPage.activity);
                        return;
                    case R.id.effect3:
                        UiUtils.setUtilSoundEffect(utilSoundPage.activity, 2);
                        UiUtils.playUtilSound(utilSoundPage.activity);
                        return;
                    case R.id.effect4:
                        UiUtils.setUtilSoundEffect(utilSoundPage.activity, 3);
                        UiUtils.playUtilSound(utilSoundPage.activity);
                        return;
                    case R.id.effect5:
                        UiUtils.setUtilSoundEffect(utilSoundPage.activity, 4);
                        UiUtils.playUtilSound(utilSoundPage.activity);
                        return;
                    case R.id.no_sound_effect:
                        UiUtils.setUtilSoundEffect(utilSoundPage.activity, UiUtils.NO_SOUND_EFFECT);
                        UiUtils.playUtilSound(utilSoundPage.activity);
                        return;
                    default:
                        return;
                }
            case 2:
                SettingsPage clickSoundPage = (SettingsPage) this.target;
                // Same mapping as the util sound, but no preview is played.
                switch (checkedId) {
                    case R.id.male:
                        UiUtils.setClickSoundEffect(clickSoundPage.activity, 0);
                        return;
                    case R.id.female:
                        UiUtils.setClickSoundEffect(clickSoundPage.activity, 1);
                        return;
                    case R.id.effect3:
                        UiUtils.setClickSoundEffect(clickSoundPage.activity, 2);
                        return;
                    case R.id.effect4:
                        UiUtils.setClickSoundEffect(clickSoundPage.activity, 3);
                        return;
                    case R.id.effect5:
                        UiUtils.setClickSoundEffect(clickSoundPage.activity, 4);
                        return;
                    case R.id.no_sound_effect:
                        UiUtils.setClickSoundEffect(clickSoundPage.activity, UiUtils.NO_SOUND_EFFECT);
                        return;
                    default:
                        return;
                }
            default:
                // For the default type, target must be an ActionRunnable whose payload is a
                // SettingsAppActionListener. Otherwise the cast fails.
                SettingsAppActionListener settingsAppActionListener = (SettingsAppActionListener) ((ActionRunnable) this.target).payload;
                switch (checkedId) {
                    // male stores time_12_24 true and female stores false. The info widget time is
                    // refreshed after either change.
                    case R.id.male:
                        MainActivity.getSharedPreferences(settingsAppActionListener.page.activity).edit().putBoolean("time_12_24", true).apply();
                        InfoWidgetFragment.updateTime(settingsAppActionListener.page.activity);
                        return;
                    case R.id.female:
                        MainActivity.getSharedPreferences(settingsAppActionListener.page.activity).edit().putBoolean("time_12_24", false).apply();
                        InfoWidgetFragment.updateTime(settingsAppActionListener.page.activity);
                        return;
                    default:
                        return;
                }
        }
    }

    public SettingsRadioListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }
}
