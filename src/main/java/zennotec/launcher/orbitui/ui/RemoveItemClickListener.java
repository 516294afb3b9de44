/*
 * Click handler that removes one row from either the hidden apps list or the locked apps list. It
 * deletes the entry at the stored index from the list it was given and writes the remaining
 * entries as a JSON array into default shared preferences. It then slides the row off screen and
 * hands follow-up work to a runnable that receives this listener.
 */
package zennotec.launcher.orbitui.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import zennotec.launcher.orbitui.ui.customs.LockedAppsActivity;

import java.util.ArrayList;

import org.json.JSONArray;

import tasks.DelayedRunnable;

public final class RemoveItemClickListener implements View.OnClickListener {

    public final AppCompatActivity owner;
    public final ArrayList items;
    public final int position;


    public final RelativeLayout rowLayout;

    // 0 removes a hidden app, otherwise a locked app
    public final int type;

    @Override
    public final void onClick(View view) {
        SharedPreferences prefs;
        switch (this.type) {
            case 0:
                ArrayList hiddenApps = this.items;
                // ArrayList.remove with an int removes by index. The position must still be valid
                // for the current list, or an IndexOutOfBoundsException ends the click before
                // anything is saved.
                hiddenApps.remove(this.position);
                HiddenAppsActivity hiddenAppsActivity = (HiddenAppsActivity) this.owner;
                HiddenAppsActivity hiddenAppsContext = hiddenAppsActivity.activity;
                if (hiddenAppsContext != null) {
                    prefs = PreferenceManager.getDefaultSharedPreferences(hiddenAppsContext);
                    prefs.edit();
                } else {
                    // When the activity's context field is null, no preferences are written, so
                    // the removal exists only in memory.
                    prefs = null;
                }
                // Example: with [a, b, c] and position 1, the stored string is the JSON array of a
                // and c.
                JSONArray hiddenAppsJson = new JSONArray(hiddenApps);
                if (prefs != null) {
                    SharedPreferences.Editor hiddenAppsEditor = prefs.edit();
                    // The key is removed and rewritten in the same editor, and apply commits the
                    // change asynchronously.
                    hiddenAppsEditor.remove("hidden_apps_list");
                    hiddenAppsEditor.putString("hidden_apps_list", hiddenAppsJson.toString());
                    hiddenAppsEditor.apply();
                }
                // The row slides left by the screen width over 500 ms. The animator starts by
                // itself and runs the end action only after the slide finishes.
                this.rowLayout.animate().withEndAction(new ActionRunnable(1, this)).translationX(-hiddenAppsActivity.screenWidth).setDuration(500L);
                hiddenAppsActivity.shouldClearCache = true;
                return;
            default:
                ArrayList lockedApps = this.items;
                lockedApps.remove(this.position);
                LockedAppsActivity lockedAppsActivity = (LockedAppsActivity) this.owner;
                LockedAppsActivity lockedAppsContext = lockedAppsActivity.activity;
                if (lockedAppsContext != null) {
                    prefs = PreferenceManager.getDefaultSharedPreferences(lockedAppsContext);
                    prefs.edit();
                } else {
                    prefs = null;
                }
                JSONArray lockedAppsJson = new JSONArray(lockedApps);
                if (prefs != null) {
                    SharedPreferences.Editor lockedAppsEditor = prefs.edit();
                    lockedAppsEditor.remove("APP_LOCKER");
                    lockedAppsEditor.putString("APP_LOCKER", lockedAppsJson.toString());
                    lockedAppsEditor.apply();
                }
                // Same slide as in the hidden apps branch, but the end action is a DelayedRunnable
                // and no cache flag is set.
                this.rowLayout.animate().withEndAction(new DelayedRunnable(27, this)).translationX(-lockedAppsActivity.screenWidth).setDuration(500L);
                return;
        }
    }

    public RemoveItemClickListener(AppCompatActivity owner, ArrayList arrayList, int position, RelativeLayout relativeLayout, int type) {
        this.type = type;
        this.owner = owner;
        this.items = arrayList;
        this.position = position;
        this.rowLayout = relativeLayout;
    }
}
