/*
 * Radio group listener that stores a choice from one of several settings dialogs; the type code
 * decides how a checked id is read. Voice gender and the time format are written straight to
 * shared preferences, while the two sound settings go through ThemeUtils setters. The target is a
 * SettingsPage for types 0 to 2 and an ActionRunnable wrapping a SettingsAppActionListener
 * otherwise, so a wrong target fails with a cast error on the first change.
 */
package zennotec.launcher.orbitui.ui;

import zennotec.launcher.orbitui.R;

import android.widget.RadioGroup;

import widget.InfoWidgetFragment;

/**
 * Radio listener. type 0 sets voice gender, 1 the util sound effect, 2 the click sound effect, and
 * any other value the 12/24-hour time format. Each type reads the option ids of its own dialog.
 */
public final class SettingsRadioListener implements RadioGroup.OnCheckedChangeListener {

    public final Object target;

    // Selects which radio setting this listener updates
    public final int type;

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Each outer case matches the checked id only against ids from its own dialog; any other
        // id falls into that case's default and changes nothing.
        switch (this.type) {
            case 0:
                SettingsPage settingsPage = (SettingsPage) this.target;
                // Male stores true and female stores false; any other id writes nothing.
                if (checkedId != R.id.male) {
                    if (checkedId == R.id.female) {
                        MainActivity.getSharedPreferences(settingsPage).edit().putBoolean("isVoiceAssistantMale", false).apply();
                    }
                } else {
                    MainActivity.getSharedPreferences(settingsPage).edit().putBoolean("isVoiceAssistantMale", true).apply();
                }
            // This return keeps case 0 from falling through into case 1. Cases 1 and 2 return from
            // every inner branch for the same reason.
            return;
            case 1:
                SettingsPage utilSoundPage = (SettingsPage) this.target;
                // Options 1 to 5 map to effect indexes 0 to 4, and option6 maps to
                // ThemeUtils.NO_SOUND_EFFECT. The chosen sound plays at once as a preview. Unknown
                // ids change nothing.
                switch (checkedId) {
                    // option1 here and option1 in the time format branch are the same resource id;
                    // only the type code tells which setting it means.
                    case R.id.option1:
                        ThemeUtils.setUtilSoundEffect(utilSoundPage.activity, 0);
                        ThemeUtils.playUtilSound(utilSoundPage.activity);
                        return;
                    case R.id.option2:
                        ThemeUtils.setUtilSoundEffect(utilSoundPage.activity, 1);
                        ThemeUtils.playUtilSound(utilSoundPage.activity);
                        return;
                    case R.id.option3:
                        ThemeUtils.setUtilSoundEffect(utilSoundPage.activity, 2);
                        ThemeUtils.playUtilSound(utilSoundPage.activity);
                        return;
                    case R.id.option4:
                        ThemeUtils.setUtilSoundEffect(utilSoundPage.activity, 3);
                        ThemeUtils.playUtilSound(utilSoundPage.activity);
                        return;
                    case R.id.option5:
                        ThemeUtils.setUtilSoundEffect(utilSoundPage.activity, 4);
                        ThemeUtils.playUtilSound(utilSoundPage.activity);
                        return;
                    case R.id.option6:
                        ThemeUtils.setUtilSoundEffect(utilSoundPage.activity, ThemeUtils.NO_SOUND_EFFECT);
                        ThemeUtils.playUtilSound(utilSoundPage.activity);
                        return;
                    default:
                        return;
                }
            case 2:
                SettingsPage clickSoundPage = (SettingsPage) this.target;
                // noclickeffect and clickeffect1 to 4 map to 0 to 4, clickeffect5 to NO_SOUND_EFFECT;
                // no preview is played.
                switch (checkedId) {
                    case R.id.noclickeffect:
                        ThemeUtils.setClickSoundEffect(clickSoundPage.activity, 0);
                        return;
                    case R.id.clickeffect1:
                        ThemeUtils.setClickSoundEffect(clickSoundPage.activity, 1);
                        return;
                    case R.id.clickeffect2:
                        ThemeUtils.setClickSoundEffect(clickSoundPage.activity, 2);
                        return;
                    case R.id.clickeffect3:
                        ThemeUtils.setClickSoundEffect(clickSoundPage.activity, 3);
                        return;
                    case R.id.clickeffect4:
                        ThemeUtils.setClickSoundEffect(clickSoundPage.activity, 4);
                        return;
                    case R.id.clickeffect5:
                        ThemeUtils.setClickSoundEffect(clickSoundPage.activity, ThemeUtils.NO_SOUND_EFFECT);
                        return;
                    default:
                        return;
                }
            default:
                // Two casts: the target is an ActionRunnable whose target field holds the
                // SettingsAppActionListener, and that listener's page supplies the activity used
                // as the context.
                SettingsAppActionListener settingsAppActionListener = (SettingsAppActionListener) ((ActionRunnable) this.target).target;
                switch (checkedId) {
                    // option1 stores time_12_24 true and option2 stores false. The info widget time is
                    // refreshed after either change.
                    case R.id.option1:
                        MainActivity.getSharedPreferences(settingsAppActionListener.page.activity).edit().putBoolean("time_12_24", true).apply();
                        InfoWidgetFragment.updateTime(settingsAppActionListener.page.activity);
                        return;
                    case R.id.option2:
                        MainActivity.getSharedPreferences(settingsAppActionListener.page.activity).edit().putBoolean("time_12_24", false).apply();
                        InfoWidgetFragment.updateTime(settingsAppActionListener.page.activity);
                        return;
                    default:
                        return;
                }
        }
    }

    /**
     * Type and target must be paired as onCheckedChanged expects; nothing is checked until the
     * first change arrives.
     */
    public SettingsRadioListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }
}
