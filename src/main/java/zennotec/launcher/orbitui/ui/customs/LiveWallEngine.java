/*
 * Plays a muted video file as the live wallpaper on the engine's surface. Each surface creation
 * reads the video path, builds a fresh MediaPlayer and prepares it asynchronously.
 * WallpaperPreparedListener then sets prepared and starts playback if the wallpaper is visible or
 * a start was requested meanwhile. Visibility changes start or pause playback, surface loss
 * releases the player, and two receivers registered in onCreate adjust the volume or rebuild the
 * player.
 */
package zennotec.launcher.orbitui.ui.customs;

import tasks.DelayedRunnable;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public final class LiveWallEngine extends WallpaperService.Engine {
    public final LiveWallService service;
    public MediaPlayer mediaPlayer;
    public final Handler handler;
    /**
     * Posted 5000 ms after each start and removed when hidden; removing it before reposting keeps
     * at most one pending copy.
     */
    public final DelayedRunnable timeoutRunnable;
    public boolean prepared = false;
    // playback was requested before the player finished preparing
    public boolean pendingStart = false;
    public String videoPath;
    public BroadcastReceiver volumeReceiver;
    public BroadcastReceiver refreshReceiver;

    public LiveWallEngine(LiveWallService service) {
        // Engine is an inner class of WallpaperService, so it must be created through the owning
        // service instance.
        service.super();
        this.handler = new Handler(Looper.getMainLooper());
        this.timeoutRunnable = new DelayedRunnable(26, this);
        this.service = service;
    }

    /**
     * Does nothing until a player exists and has been prepared; each start rewinds to the
     * beginning.
     */
    public final void startWithTimeout() {
        if (this.mediaPlayer == null || !this.prepared) return;
        try {
            this.mediaPlayer.seekTo(0);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        try {
            this.mediaPlayer.start();
            Handler handler = this.handler;
            DelayedRunnable delayedRunnable = this.timeoutRunnable;
            handler.removeCallbacks(delayedRunnable);
            handler.postDelayed(delayedRunnable, 5000);
            Log.d("LiveWallService", "startWithTimeout -> playing");
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(SurfaceHolder surfaceHolder) {
        super.onCreate(surfaceHolder);
        IntentFilter intentFilter = new IntentFilter("com.example.livewallpaper");
        // On API 33 and up, the flag 4 is Context.RECEIVER_NOT_EXPORTED, so the receiver is not
        // exported to other apps. The receiver type differs by branch, but both types handle
        // volume the same way.
        if (Build.VERSION.SDK_INT >= 33) {
            this.service.registerReceiver(this.volumeReceiver = new VolumeReceiver(this, 0), intentFilter, 4);
        } else {
            this.service.registerReceiver(this.volumeReceiver = new VolumeReceiver(this, 1), intentFilter);
        }
        IntentFilter intentFilter2 = new IntentFilter("wallpaper_refresh");
        BroadcastReceiver refreshReceiver = this.refreshReceiver = new SurfaceRefreshReceiver(this, surfaceHolder);
        if (Build.VERSION.SDK_INT >= 33) {
            this.service.registerReceiver(refreshReceiver, intentFilter2, 4);
        } else {
            this.service.registerReceiver(refreshReceiver, intentFilter2);
        }
    }

    @Override
    public final void onDestroy() {
        BroadcastReceiver broadcastReceiver = this.volumeReceiver;
        if (broadcastReceiver != null) {
            this.service.unregisterReceiver(broadcastReceiver);
        }
        if (this.refreshReceiver != null) {
            this.service.unregisterReceiver(this.refreshReceiver);
        }
        // Dropping every pending message keeps the timeout from running after the engine is gone.
        this.handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public final void onSurfaceCreated(SurfaceHolder surfaceHolder) {
        super.onSurfaceCreated(surfaceHolder);
        Log.d("LiveWallService", "onSurfaceCreated");
        LiveWallService context = this.service;
        // The config file's lines are joined with no separator, so a path split over several lines
        // is read as one string.
        File file = new File(context.getApplicationContext().getFilesDir(), "orbit_live_config.txt");
        String configuredPath = null;
        if (file.exists()) {
            try {
                BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
                StringBuilder sb = new StringBuilder();
                for (String readLine = bufferedReader.readLine(); readLine != null; readLine = bufferedReader.readLine()) {
                    sb.append(readLine);
                }
                bufferedReader.close();
                String text = sb.toString();
                if (sb.length() > 0) {
                    configuredPath = text;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Without a usable config path, the saved live_path preference is used, defaulting to
        // orbit_live.mp4 in the cache dir.
        if (configuredPath == null || configuredPath.isEmpty()) {
            this.videoPath = context.getApplicationContext().getSharedPreferences("Mypref", 0).getString("live_path", context.getCacheDir() + "/orbit_live.mp4");
        } else {
            this.videoPath = configuredPath;
        }
        // State is reset first because the refresh receiver also calls this method while a player
        // may already exist.
        this.prepared = false;
        this.pendingStart = false;
        this.handler.removeCallbacksAndMessages(null);
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            try {
                // stop throws in some player states, so its failure is ignored before release.
                mediaPlayer.stop();
            } catch (Exception ignored) {
            }
            this.mediaPlayer.release();
        }
        MediaPlayer mediaPlayer2 = new MediaPlayer();
        this.mediaPlayer = mediaPlayer2;
        mediaPlayer2.setSurface(surfaceHolder.getSurface());
        try {
            Uri parse = Uri.parse(this.videoPath);
            this.mediaPlayer.setDataSource(String.valueOf(parse));
            this.mediaPlayer.setLooping(false);
            // Starts muted; VolumeReceiver can raise the volume later.
            this.mediaPlayer.setVolume(0.0f, 0.0f);
            this.mediaPlayer.setOnPreparedListener(new WallpaperPreparedListener(0, this));
            this.mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // Reached when setting the source throws an IOException: prepareAsync never runs,
            // prepared stays false, and visibility changes only record pendingStart.
            e.printStackTrace();
        }
    }

    @Override
    public final void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
        super.onSurfaceDestroyed(surfaceHolder);
        Log.d("LiveWallService", "onSurfaceDestroyed");
        this.handler.removeCallbacksAndMessages(null);
        this.prepared = false;
        this.pendingStart = false;
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (Exception ignored) {
            }
            this.mediaPlayer.release();
            // Setting the field to null makes onVisibilityChanged only record the wish to play
            // until a new player exists.
            this.mediaPlayer = null;
        }
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        Log.d("LiveWallService", "onVisibilityChanged: " + visible);
        // With no player, visibility is stored as pendingStart; with a player still preparing,
        // showing sets pendingStart; hiding clears it, cancels the timeout and pauses playback.
        if (this.mediaPlayer == null) {
            this.pendingStart = visible;
        } else if (visible) {
            if (this.prepared) {
                this.pendingStart = false;
                startWithTimeout();
            } else {
                this.pendingStart = true;
            }
        } else {
            this.pendingStart = false;
            this.handler.removeCallbacks(this.timeoutRunnable);
            if (this.mediaPlayer.isPlaying()) {
                try {
                    this.mediaPlayer.pause();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
