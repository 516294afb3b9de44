/*
 * Each broadcast reruns the owning engine's surface setup, which rebuilds the player from the
 * currently configured video path.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.SurfaceHolder;

/**
 * Type 0 rebuilds the wallpaper player when a refresh broadcast arrives.
 */
public final class SurfaceRefreshReceiver extends BroadcastReceiver {
    public final int type;
    public final Object owner;
    /**
     * Holds the holder captured at construction; every refresh reuses it.
     */
    public Object surfaceHolder;

    public SurfaceRefreshReceiver(LiveWallEngine liveWallEngine, SurfaceHolder surfaceHolder) {
        this.type = 0;
        this.owner = liveWallEngine;
        this.surfaceHolder = surfaceHolder;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        // The constructor always sets type 0, so no other branch is reached.
        switch (this.type) {
            case 0:
                ((LiveWallEngine) this.owner).onSurfaceCreated((SurfaceHolder) this.surfaceHolder);
                return;
        }
    }
}
