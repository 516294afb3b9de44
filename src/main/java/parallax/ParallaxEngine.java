package parallax;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

import app.dispatch.TaskRunnable;
import helpers.ParallaxSensorListener;
import helpers.WallpaperPathStore;
import rendering.ParallaxRenderer;
import zennotec.launcher.orbitui.services.ParallaxWallpaperService;

/**
 * One parallax wallpaper surface: a GL view drawing into the wallpaper's surface with
 * ParallaxRenderer, fed by the tilt sensor while visible. A "parallax_wallpaper_paths_update"
 * broadcast switches to new images at once; becoming visible reloads the stored paths 200 ms later.
 */
public final class ParallaxEngine extends WallpaperService.Engine {
    public final ParallaxWallpaperService service;
    public final Handler handler = new Handler(Looper.getMainLooper());
    private EngineSurfaceView glView;
    private ParallaxSensorListener sensorListener;
    private ParallaxRenderer renderer;
    private String loadedOriginal;
    private String loadedDepth;
    private final BroadcastReceiver pathsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String original = intent.getStringExtra("original_path");
            String depth = intent.getStringExtra("depth_path");
            if (original != null && depth != null) {
                show(original, depth);
            }
        }
    };

    public ParallaxEngine(ParallaxWallpaperService service) {
        service.super();
        this.service = service;
    }

    @Override
    public void onCreate(SurfaceHolder surfaceHolder) {
        super.onCreate(surfaceHolder);
        sensorListener = new ParallaxSensorListener(service);
        renderer = new ParallaxRenderer(service, sensorListener);
        glView = new EngineSurfaceView(service);
        glView.setEGLContextClientVersion(2);
        glView.setPreserveEGLContextOnPause(true);
        glView.setRenderer(renderer);
        reload();
        IntentFilter filter = new IntentFilter("parallax_wallpaper_paths_update");
        if (Build.VERSION.SDK_INT >= 33) {
            service.registerReceiver(pathsReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            service.registerReceiver(pathsReceiver, filter);
        }
    }

    /** Shows the paths stored by the preview screen, when they differ from the ones shown. */
    public void reload() {
        WallpaperPathStore store = WallpaperPathStore.getInstance(service);
        String original = store.getOriginalPath();
        String depth = store.getDepthPath();
        if (original != null && depth != null) {
            show(original, depth);
        }
    }

    private void show(String original, String depth) {
        if (original.equals(loadedOriginal) && depth.equals(loadedDepth)) return;
        loadedOriginal = original;
        loadedDepth = depth;
        renderer.setImages(original, depth);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (glView == null) return;
        if (visible) {
            glView.onResume();
            if (sensorListener.sensor != null) {
                sensorListener.sensorManager.registerListener(sensorListener, sensorListener.sensor, SensorManager.SENSOR_DELAY_GAME);
            }
            handler.postDelayed(new TaskRunnable(16, this), 200);
        } else {
            glView.onPause();
            if (sensorListener.sensor != null) {
                sensorListener.sensorManager.unregisterListener(sensorListener);
            }
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (sensorListener != null && sensorListener.sensor != null) {
            sensorListener.sensorManager.unregisterListener(sensorListener);
        }
        try {
            service.unregisterReceiver(pathsReceiver);
        } catch (IllegalArgumentException e) {
            Log.w("ParallaxService", "receiver was not registered", e);
        }
        if (glView != null) glView.release();
        super.onDestroy();
    }

    /** A GLSurfaceView drawing into the wallpaper's surface instead of a window's. */
    final class EngineSurfaceView extends GLSurfaceView {
        EngineSurfaceView(Context context) {
            super(context);
        }

        @Override
        public SurfaceHolder getHolder() {
            return getSurfaceHolder();
        }

        void release() {
            super.onDetachedFromWindow();
        }
    }
}
