/*
 * Launches the music app the user taps in the picker list. The tapped row's name is resolved
 * through the labels map to a package and class pair joined by "//". On success the picker dialog
 * closes and the activity's musicAppPickerUsed flag is set. If the activity cannot be found, a
 * short toast is shown and the dialog stays open.
 */
package app.music.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import zennotec.launcher.orbitui.ui.homefrags.music.MediaWidgetActivity;

import java.util.ArrayList;
import java.util.HashMap;
import zennotec.launcher.orbitui.R;

public final class MusicAppPickListener implements AdapterView.OnItemClickListener {

    public final MediaWidgetActivity activity;
    public final ArrayList apps;
    /**
     * Maps a displayed app name to its "package//class" string, the same form MusicAppsTask
     * builds.
     */
    public final HashMap labels;
    public final MediaWidgetActivity context;
    public final AlertDialog dialog;

    public MusicAppPickListener(MediaWidgetActivity mediaWidgetActivity, ArrayList arrayList, HashMap hashMap, MediaWidgetActivity mediaWidgetActivity2, AlertDialog alertDialog) {
        this.activity = mediaWidgetActivity;
        this.apps = arrayList;
        this.labels = hashMap;
        this.context = mediaWidgetActivity2;
        this.dialog = alertDialog;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        Context context = this.context;
        Dialog dialog = this.dialog;
        int i2 = MediaWidgetActivity.classInitMarker;
        MediaWidgetActivity mediaWidgetActivity = this.activity;
        mediaWidgetActivity.getClass();
        // The row position indexes apps directly, so apps must be in the same order as the
        // adapter's rows.
        String appName = (String) this.apps.get(i);
        String entry = (String) this.labels.get(appName);
        // A name with no entry in labels is ignored and the dialog stays open.
        if (entry != null) {
            String[] split = entry.split("//");
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            // Splitting "pkg//pkg.Main" on "//" gives {"pkg", "pkg.Main"}, used as the component's
            // package and class.
            intent.setComponent(new ComponentName(split[0], split[1]));
            intent.setFlags(268435456);
            try {
                context.startActivity(intent);
                // The flag is set and the dialog dismissed only when startActivity does not throw.
                mediaWidgetActivity.musicAppPickerUsed = true;
                dialog.dismiss();
            } catch (ActivityNotFoundException unused) {
                Toast.makeText(context, context.getString(R.string.music_app_not_found), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
