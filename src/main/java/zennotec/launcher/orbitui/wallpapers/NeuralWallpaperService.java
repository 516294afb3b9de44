/*
 * Draws an animated field of nodes for a live wallpaper. Each engine keeps node positions and
 * velocities in parallel arrays and resets them from a fixed seed whenever the surface size
 * changes. It redraws through a runnable that reposts itself on the main looper. drawFrame first
 * moves every node one step and bounces it off the edges, then paints the background, the links
 * and the nodes, and queues the next frame only while the engine is visible. The visibility and
 * surface-destroy callbacks stop the loop by clearing the flag and removing the pending runnable.
 */
package zennotec.launcher.orbitui.wallpapers;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Random;

import system.WindowInsetsController;

/**
 * The default theme's live wallpaper: drifting nodes on a dark background, linked by lines that
 * fade with distance, in the accent colour stored in the "neural_accent_color" file (decimal
 * text, written by PremiumThemesActivity.applyDefaultTheme).
 */
public class NeuralWallpaperService extends WallpaperService {
    static final int NODES = 40;
    static final int DEFAULT_ACCENT = 0xFFFF8235;

    /** Opens the system preview of this wallpaper so the user can set it. */
    public static void setAsWallpaper(Context context) {
        WindowInsetsController.launchWallpaperPicker(context, new ComponentName(context, NeuralWallpaperService.class));
    }

    /**
     * Reads the accent as decimal text in a single read of at most 32 bytes and trims surrounding
     * whitespace. A colour whose alpha high bit is set is stored as a negative number, which
     * parseInt accepts. A missing file, an empty file (read returns -1, clamped to length 0 by
     * Math.max) or text that does not parse all end in the catch and give DEFAULT_ACCENT.
     */
    static int readAccent(Context context) {
        try (FileInputStream in = context.openFileInput("neural_accent_color")) {
            byte[] bytes = new byte[32];
            int n = in.read(bytes);
            return Integer.parseInt(new String(bytes, 0, Math.max(0, n), StandardCharsets.US_ASCII).trim());
        } catch (Exception e) {
            return DEFAULT_ACCENT;
        }
    }

    @Override
    public Engine onCreateEngine() {
        return new NeuralEngine();
    }

    final class NeuralEngine extends Engine {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable frame = this::drawFrame;
        private final Paint nodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint linkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Node state indexed 0 to NODES-1: position in pixels and velocity in pixels per frame.
         */
        private final float[] x = new float[NODES];
        private final float[] y = new float[NODES];
        private final float[] vx = new float[NODES];
        private final float[] vy = new float[NODES];
        private int width;
        private int height;
        private boolean visible;

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            this.width = width;
            this.height = height;
            // A fixed seed gives the same start layout on every surface change, so a resize
            // restarts from an identical pattern scaled to the new size. Velocities fall in [-1,
            // 1) pixels per frame on each axis.
            Random random = new Random(7);
            for (int i = 0; i < NODES; i++) {
                x[i] = random.nextFloat() * width;
                y[i] = random.nextFloat() * height;
                vx[i] = (random.nextFloat() - 0.5f) * 2f;
                vy[i] = (random.nextFloat() - 0.5f) * 2f;
            }
            // The accent is read again here, so a colour written to the file takes effect on the
            // next surface change, not while frames are running.
            int accent = readAccent(NeuralWallpaperService.this);
            nodePaint.setColor(accent);
            linkPaint.setColor(accent);
            linkPaint.setStrokeWidth(2f);
            drawFrame();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // Hidden engines keep their node state, so showing again resumes from where the nodes
            // stopped.
            this.visible = visible;
            if (visible) {
                drawFrame();
            } else {
                handler.removeCallbacks(frame);
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            // Clearing visible as well as removing the callback keeps the loop stopped even if
            // drawFrame runs once more after this.
            visible = false;
            handler.removeCallbacks(frame);
            super.onSurfaceDestroyed(holder);
        }

        private void drawFrame() {
            // Removing any pending frame first keeps at most one queued, even when both
            // onSurfaceChanged and onVisibilityChanged call this.
            handler.removeCallbacks(frame);
            // Before the first onSurfaceChanged the size is zero; returning here also skips the
            // repost, so the loop starts only once a size is known.
            if (width == 0 || height == 0) return;
            // Links reach a quarter of the shorter side, e.g. 270 px on a 1080x2000 surface.
            float linkDistance = Math.min(width, height) / 4f;
            for (int i = 0; i < NODES; i++) {
                x[i] += vx[i];
                y[i] += vy[i];
                // A node that steps past an edge has its velocity flipped, so it overshoots by
                // under one pixel and walks back on the next frame.
                if (x[i] < 0 || x[i] > width) vx[i] = -vx[i];
                if (y[i] < 0 || y[i] > height) vy[i] = -vy[i];
            }
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = null;
            try {
                // lockCanvas can return null when the surface is not ready; the frame is then
                // skipped, but the nodes have still moved.
                canvas = holder.lockCanvas();
                if (canvas != null) {
                    canvas.drawColor(Color.rgb(10, 12, 24));
                    for (int i = 0; i < NODES; i++) {
                        // Each unordered pair is checked once because j starts above i, giving 780
                        // pairs for 40 nodes.
                        for (int j = i + 1; j < NODES; j++) {
                            float d = (float) Math.hypot(x[i] - x[j], y[i] - y[j]);
                            if (d < linkDistance) {
                                // Alpha falls linearly from 160 at distance 0 to 0 at
                                // linkDistance; with linkDistance 270, a 135 px link gets alpha
                                // 80.
                                linkPaint.setAlpha((int) (160 * (1 - d / linkDistance)));
                                canvas.drawLine(x[i], y[i], x[j], y[j], linkPaint);
                            }
                        }
                        canvas.drawCircle(x[i], y[i], 5f, nodePaint);
                    }
                }
            } finally {
                // The canvas is posted only if it was locked, and always posted when it was, even
                // if drawing throws.
                if (canvas != null) holder.unlockCanvasAndPost(canvas);
            }
            // A 40 ms delay gives about 25 frames per second.
            if (visible) handler.postDelayed(frame, 40);
        }
    }
}
