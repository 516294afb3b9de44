/*
 * Click handler with two modes, fixed by which constructor built it. One mode logs an upgrade
 * analytics event, closes a dialog and opens the billing page. The other starts a hidden app from
 * its package name. The two Object fields hold different types in each mode and are cast back in
 * onClick, so the type code and the field contents must stay paired.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class ClickActionListener implements View.OnClickListener {

    public final Object contextOrPackage;
    public final Object dialogOrActivity;

    // 0 opens the billing page from the dialog, otherwise launches a hidden app
    public final int type;

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                Bundle bundle = new Bundle();
                bundle.putString("action", "upgrade_clicked");

                // The stored context is used both for the analytics instance and, below, for
                // starting the billing page; the event is logged before the dialog closes.
                FirebaseAnalytics.getInstance((Context) this.contextOrPackage).logEvent("prime_dialog_okay_clicked", bundle);

                ((Dialog) this.dialogOrActivity).dismiss();
                ((Context) this.contextOrPackage).startActivity(new Intent((Context) this.contextOrPackage, NewBillingPage.class));
                return;
            default:
                Context context = (HiddenAppsActivity) this.dialogOrActivity;
                Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage((String) this.contextOrPackage);
                // getLaunchIntentForPackage returns null when the package has no launchable
                // activity, for example after an uninstall, so the click then does nothing.
                if (launchIntentForPackage == null) {
                    return;
                }
                launchIntentForPackage.addFlags(67108864);
                context.startActivity(launchIntentForPackage);
                return;
        }
    }

    public ClickActionListener(HiddenAppsActivity hiddenAppsActivity, String packageName) {
        this.type = 1;
        this.dialogOrActivity = hiddenAppsActivity;
        this.contextOrPackage = packageName;
    }

    public ClickActionListener(Context context, Dialog dialog) {
        this.type = 0;
        this.contextOrPackage = context;
        this.dialogOrActivity = dialog;
    }
}
