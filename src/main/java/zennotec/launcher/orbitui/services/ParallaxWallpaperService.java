/*
 * The system calls onCreateEngine for each wallpaper instance it needs, such as a preview and the
 * set wallpaper, and each gets its own ParallaxEngine built on this service.
 */
package zennotec.launcher.orbitui.services;

import android.service.wallpaper.WallpaperService;

import parallax.ParallaxEngine;

/**
 * The parallax live wallpaper: the picture stored in WallpaperPathStore, drawn by
 * ParallaxRenderer and moved by the device tilt while the wallpaper is visible (ParallaxEngine).
 */
public class ParallaxWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new ParallaxEngine(this);
    }
}
