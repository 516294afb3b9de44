package zennotec.launcher.orbitui.ui.customs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.SurfaceHolder;

import watchers.PackageWatcher;

/**
 * Type 0 rebuilds the wallpaper player when a refresh broadcast arrives. Type 1 handles package
 * intents for a PackageWatcher.
 */
public final class SurfaceRefreshReceiver extends BroadcastReceiver {
    public final int type;
    public final Object owner;
    public Object surfaceHolder;

    public SurfaceRefreshReceiver(LiveWallEngine liveWallEngine, SurfaceHolder surfaceHolder) {
        this.type = 0;
        this.owner = liveWallEngine;
        this.surfaceHolder = surfaceHolder;
    }

    public SurfaceRefreshReceiver(PackageWatcher packageWatcher) {
        this.type = 1;
        this.owner = packageWatcher;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        switch (this.type) {
            case 0:
                ((LiveWallEngine) this.owner).onSurfaceCreated((SurfaceHolder) this.surfaceHolder);
                return;
            default:
                Uri data = intent.getData();
                // Only intents whose package part is com.google.android.gms go past this check.
                // Any other intent returns without doing anything.
                if ("com.google.android.gms".equals(data != null ? data.getSchemeSpecificPart() : null)) {
                    Object listener = ((PackageWatcher) this.owner).listener;
                    // always ends in a NullPointerException
                    throw null;
                }
                return;
        }
    }
}
