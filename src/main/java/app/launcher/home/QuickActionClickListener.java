package app.launcher.home;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import zennotec.launcher.orbitui.ui.ThemeUtils;
import zennotec.launcher.orbitui.ui.activities.VoiceAssistant;

/**
 * The mode picks the action: 0 web search, 1 open the search site, 2 messaging, 3 voice assistant,
 * 4 dialer, anything else the camera. Each action plays the util sound first.
 */
public final class QuickActionClickListener implements View.OnClickListener {

    public final int mode;

    public final AdManager owner;

    public QuickActionClickListener(AdManager owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        AdManager activity;
        Intent intent;
        switch (this.mode) {
            case 0:
                AdManager activity2 = this.owner;
                ThemeUtils.playUtilSound(activity2.context);
                try {
                    Intent intent2 = new Intent("android.intent.action.WEB_SEARCH");
                    // When no web-search handler exists it falls back to a VIEW of the URL. That
                    // fallback is not resolved first, so a failure there only ends in the catch
                    // below.
                    if (intent2.resolveActivity(activity2.context.getPackageManager()) != null) {
                        activity2.startActivity(intent2);
                        return;
                    } else {
                        activity2.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://www.google.com")));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 1:
                activity = this.owner;
                ThemeUtils.playUtilSound(activity.context);
                // There is no fallback here. If nothing handles the VIEW, the click only plays the
                // sound.
                intent = new Intent("android.intent.action.VIEW", Uri.parse("http://www.google.com"));
                if (intent.resolveActivity(activity.context.getPackageManager()) != null) {
                    activity.startActivity(intent);
                    return;
                }
                return;
            case 2:
                AdManager activity3 = this.owner;
                ThemeUtils.playUtilSound(activity3.context);
                Intent intent3 = new Intent("android.intent.action.MAIN");
                // Tries the messaging category first, then the mms-sms MIME type. If neither
                // resolves, nothing opens.
                intent3.addCategory("android.intent.category.APP_MESSAGING");
                if (intent3.resolveActivity(activity3.context.getPackageManager()) != null) {
                    activity3.startActivity(intent3);
                    return;
                }
                Intent intent4 = new Intent("android.intent.action.MAIN");
                intent4.setType("vnd.android-dir/mms-sms");
                if (intent4.resolveActivity(activity3.context.getPackageManager()) != null) {
                    activity3.startActivity(intent4);
                    return;
                }
                return;
            case 3:
                AdManager activity4 = this.owner;
                ThemeUtils.playUtilSound(activity4.context);
                // The home UI is hidden before starting VoiceAssistant. The explicit intent is not
                // resolved first.
                HomeFragment.setHomeUiVisible(false);
                activity4.startActivity(new Intent(activity4.context, VoiceAssistant.class));
                return;
            case 4:
                AdManager activity5 = this.owner;
                ThemeUtils.playUtilSound(activity5.context);
                Intent intent5 = new Intent("android.intent.action.DIAL");
                if (intent5.resolveActivity(activity5.context.getPackageManager()) != null) {
                    activity5.startActivity(intent5);
                    return;
                }
                return;
            default:
                AdManager activity6 = this.owner;
                ThemeUtils.playUtilSound(activity6.context);
                // Tries a still-image camera first, then an image-capture handler.
                Intent intent6 = new Intent("android.media.action.STILL_IMAGE_CAMERA");
                if (intent6.resolveActivity(activity6.context.getPackageManager()) != null) {
                    activity6.startActivity(intent6);
                    return;
                }
                Intent intent7 = new Intent("android.media.action.IMAGE_CAPTURE");
                if (intent7.resolveActivity(activity6.context.getPackageManager()) != null) {
                    activity6.startActivity(intent7);
                    return;
                }
                return;
        }
    }
}
