/*
 * Changes the live wallpaper player's volume from an integer action extra on a broadcast. The
 * engine picks type 0 or 1 by API level when it registers the receiver, and both branches act
 * identically.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

public final class VolumeReceiver extends BroadcastReceiver {
    public final int type;
    public final LiveWallEngine engine;

    public VolumeReceiver(LiveWallEngine engine, int type) {
        this.type = type;
        this.engine = engine;
    }

    // action 110 mutes the wallpaper video, 111 restores full volume
    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        switch (this.type) {
            case 0:
                LiveWallEngine liveWallEngine = this.engine;
                // A missing extra reads as -1 and, like any action other than 110 and 111, changes
                // nothing.
                int intExtra = intent.getIntExtra("action", -1);
                MediaPlayer mediaPlayer = liveWallEngine.mediaPlayer;
                // The engine's player is null between surface loss and recreation, and broadcasts
                // in that window are ignored; the change is not kept for the next player, which
                // starts muted.
                if (mediaPlayer != null) {
                    if (intExtra != 110) {
                        if (intExtra == 111) {
                            mediaPlayer.setVolume(1.0f, 1.0f);
                            return;
                        }
                        return;
                    }
                    mediaPlayer.setVolume(0.0f, 0.0f);
                    return;
                }
                return;
            default:
                // Same handling as type 0.
                LiveWallEngine liveWallEngine2 = this.engine;
                int intExtra2 = intent.getIntExtra("action", -1);
                MediaPlayer mediaPlayer2 = liveWallEngine2.mediaPlayer;
                if (mediaPlayer2 != null) {
                    if (intExtra2 != 110) {
                        if (intExtra2 == 111) {
                            mediaPlayer2.setVolume(1.0f, 1.0f);
                            return;
                        }
                        return;
                    }
                    mediaPlayer2.setVolume(0.0f, 0.0f);
                    return;
                }
                return;
        }
    }
}
