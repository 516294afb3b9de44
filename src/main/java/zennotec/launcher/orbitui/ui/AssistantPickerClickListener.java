/*
 * Handles two kinds of picker clicks chosen by action code, reusing five untyped slots whose types
 * differ per code. Action 0 saves the app checked in a radio group to the assistant_pkg
 * preference, shows its label in a toast and closes the dialog. Any other code launches the given
 * package, class and user through AppLauncher and then closes the adapter's dialog.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.UserHandle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.List;

import launch.AppLauncher;
import launcher.ShortcutPickerAdapter;
import launcher.ShortcutPickerHolder;

public final class AssistantPickerClickListener implements View.OnClickListener {
    public final Object source,list,page,service,dialog;
    public final int action;
    public AssistantPickerClickListener(Object source, Object list, Object page, Object service, Object dialog,int action) {
        this.action = action;
        this.source = source;
        this.list = list;
        this.page = page;
        this.service = service;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch(action)
        {
            case 0:
                RadioGroup group = (RadioGroup) source;
                // The checked radio button id is used directly as the index into the ResolveInfo
                // list, so buttons must carry ids equal to their list positions.
                int selectedId = group.getCheckedRadioButtonId();
                // With nothing checked (-1), no preference is written, but the dialog still
                // closes.
                if (selectedId != -1) {
                    List<ResolveInfo> helperApps = (List<ResolveInfo>) list;
                    PackageManager pm = (PackageManager) service;
                    ResolveInfo selectedApp = helperApps.get(selectedId);
                    String selectedPackage = selectedApp.activityInfo.packageName;
                    // SAVE THE APP SELECTION
                    MainActivity.getSharedPreferences(((SettingsPage)page)).edit().putString("assistant_pkg", selectedPackage).apply();

                    Toast.makeText(((SettingsPage)page), "Selected: " + selectedApp.loadLabel(pm), Toast.LENGTH_SHORT).show();
                }
                ((Dialog)dialog).dismiss();
                break;
            default:
                // Here list holds the package name, page the class name, service the UserHandle
                // and dialog the row holder whose icon view is passed to launchApp.
                ShortcutPickerAdapter holder = (ShortcutPickerAdapter) source;
                Context context = holder.context;
                String pkg = (String)list;
                String className = (String)page;
                UserHandle handle = (UserHandle) service;
                ShortcutPickerHolder thisHolder = (ShortcutPickerHolder) dialog;
                ShapeableImageView imageView = thisHolder.iconView;
                AppLauncher.launchApp(context, pkg, className, handle, imageView);
                holder.dialog.dismiss();
                break;

        }
    }
}
