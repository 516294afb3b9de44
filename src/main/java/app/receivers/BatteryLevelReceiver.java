/*
 * Handles battery broadcasts by storing the intent's EXTRA_LEVEL in the static batteryLevel (0
 * when absent). Only while InfoWidgetFragment's static text view is set does it show the labelled
 * percentage there and move the widget's arc to the same level.
 */
package app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.TextView;

import widget.InfoWidgetFragment;
import zennotec.launcher.orbitui.R;

public final class BatteryLevelReceiver extends BroadcastReceiver {
    public static int batteryLevel = 0;

    @Override
    public final void onReceive(Context context, Intent intent) {
        batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int intExtra = intent.getIntExtra("status", -1);
        TextView textView = InfoWidgetFragment.batteryText;
        if (textView != null) {
            textView.setText(context.getString(R.string.battery_level_label) + " " + batteryLevel + "% ");
            InfoWidgetFragment.batteryArc.setProgress(batteryLevel);
        }
    }
}
