/*
 * Launches one quick action per mode after playing a utility sound: 0 starts a web search, 1 opens
 * a fixed web page, 2 opens messaging, 3 opens the in-app voice assistant, 4 opens the dialer, and
 * any other value opens the camera. Modes 1, 2, 4 and the camera mode check resolveActivity first,
 * then fall back to an alternate intent or do nothing when no app can handle the request.
 */
package app.launcher.home;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import zennotec.launcher.orbitui.ui.ThemeUtils;
import zennotec.launcher.orbitui.ui.activities.VoiceAssistant;

public final class QuickActionClickListener implements View.OnClickListener {

    public final int mode;

    public final BottomWidgetFragment owner;

    public QuickActionClickListener(BottomWidgetFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        Intent intent;
        switch (this.mode) {
            case 0:
                ThemeUtils.playUtilSound(owner.context);
                try {
                    // Web search falls back to opening the fixed page in a browser, and any
                    // exception from either start is caught and printed.
                    intent = new Intent("android.intent.action.WEB_SEARCH");
                    if (intent.resolveActivity(owner.context.getPackageManager()) != null) {
                        owner.startActivity(intent);
                        return;
                    } else {
                        // Starts this fallback without a resolve check, so if no activity handles
                        // it, the exception lands in the catch below.
                        owner.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://www.google.com")));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 1:
                ThemeUtils.playUtilSound(owner.context);
                // Does nothing when no app resolves this intent, and no exception handling wraps
                // this start.
                intent = new Intent("android.intent.action.VIEW", Uri.parse("http://www.google.com"));
                if (intent.resolveActivity(owner.context.getPackageManager()) != null) {
                    owner.startActivity(intent);
                    return;
                }
                return;
            case 2:
                ThemeUtils.playUtilSound(owner.context);
                intent = new Intent("android.intent.action.MAIN");
                // Tries the messaging app category first, then the mms-sms content type, and does
                // nothing if neither resolves.
                intent.addCategory("android.intent.category.APP_MESSAGING");
                if (intent.resolveActivity(owner.context.getPackageManager()) != null) {
                    owner.startActivity(intent);
                    return;
                }
                intent = new Intent("android.intent.action.MAIN");
                intent.setType("vnd.android-dir/mms-sms");
                if (intent.resolveActivity(owner.context.getPackageManager()) != null) {
                    owner.startActivity(intent);
                    return;
                }
                return;
            case 3:
                ThemeUtils.playUtilSound(owner.context);
                // Hides the home UI before opening the assistant, and this listener does not show
                // it again.
                HomeFragment.setHomeUiVisible(false);
                owner.startActivity(new Intent(owner.context, VoiceAssistant.class));
                return;
            case 4:
                ThemeUtils.playUtilSound(owner.context);
                intent = new Intent("android.intent.action.DIAL");
                if (intent.resolveActivity(owner.context.getPackageManager()) != null) {
                    owner.startActivity(intent);
                    return;
                }
                return;
            default:
                ThemeUtils.playUtilSound(owner.context);
                // Prefers the still-image camera action and falls back to image capture, which is
                // started without asking for a result.
                intent = new Intent("android.media.action.STILL_IMAGE_CAMERA");
                if (intent.resolveActivity(owner.context.getPackageManager()) != null) {
                    owner.startActivity(intent);
                    return;
                }
                intent = new Intent("android.media.action.IMAGE_CAPTURE");
                if (intent.resolveActivity(owner.context.getPackageManager()) != null) {
                    owner.startActivity(intent);
                    return;
                }
                return;
        }
    }
}
