/*
 * Resolves the icon for one launcher entry, decorates and caches it, then hands it to the view's
 * thread for display. After a tag check, the drawable is loaded through ThemeUtils, badged for
 * work-profile entries, replaced by the system default icon when missing, and passed through
 * line-icon processing when that mode is on. The result is stored in ThemeUtils.iconCache under
 * cacheKey, and an IconApplyTask carrying the tag and shape radius is posted to the view, which
 * repeats the tag check before showing it.
 */
package zennotec.launcher.orbitui.ui;

import zennotec.launcher.orbitui.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;
import android.util.Log;
import android.widget.ImageView;

import cache.CacheManager;

import com.google.android.material.imageview.ShapeableImageView;

public final class IconLoadTask implements Runnable {
    public final ImageView imageView;
    public final Context context;
    public final String tag;
    public final String packageName;
    public final String componentName;
    public final String className;
    public final boolean isWorkProfile;
    public final UserHandle userHandle;
    public final String cacheKey;

    public IconLoadTask(String tag, ImageView imgView, Context context, String packageName,
                        String componentName, String fallbackClass, boolean isWork,
                        UserHandle handle, String cacheKey) {
        this.tag = tag;
        this.imageView = imgView;
        this.context = context;
        this.packageName = packageName;
        this.componentName = componentName;
        this.className = fallbackClass;
        this.isWorkProfile = isWork;
        this.userHandle = handle;
        this.cacheKey = cacheKey;
    }

    @Override
    public final void run() {
        // The view's tag must still equal this task's tag; otherwise nothing is loaded, cached or
        // posted. A null tag field would throw here.
        if (!tag.equals(imageView.getTag())) {
            return;
        }

        // Every icon is loaded with the given handle, so a work-profile app is found in its own
        // profile; work-profile icons get their badge drawn below.
        Drawable icon = ThemeUtils.loadIconDrawable(context, packageName, componentName, className, userHandle);

        if (isWorkProfile && icon != null) {
            // The canvas is square, sized to the larger intrinsic dimension, with fixed fallbacks
            // (11 on tablets, 16 otherwise) when a drawable reports no positive size. A 192x160
            // icon gives a 192x192 bitmap, so non-square icons are stretched by setBounds below.
            int desiredSize;
            if (icon.getIntrinsicWidth() > 0) {
                desiredSize = icon.getIntrinsicWidth();
            } else if (context.getResources().getBoolean(R.bool.isTablet)) {
                desiredSize = 11;
            } else {
                desiredSize = 16 ;
            }

            int desiredHeight;
            if (icon.getIntrinsicHeight() > 0) {
                desiredHeight = icon.getIntrinsicHeight();
            } else if (context.getResources().getBoolean(R.bool.isTablet)) {
                desiredHeight = 11;
            } else {
                desiredHeight = 16;
            }
            desiredSize = Math.max(desiredSize, desiredHeight);

            Bitmap bitmap = Bitmap.createBitmap(desiredSize, desiredSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            icon.setBounds(0, 0, desiredSize, desiredSize);
            icon.draw(canvas);

            Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            bgPaint.setColor(Color.parseColor("#222222"));

            // Badge geometry scales with the canvas: at 192 px the circle radius is 32, the inset
            // 4, and the centre sits at (156, 156), against the bottom-right corner.
            float badgeRadius = desiredSize / 6f;
            float badgeOffset = desiredSize / 48f;
            float badgeX = desiredSize - badgeRadius - badgeOffset;
            float badgeY = desiredSize - badgeRadius - badgeOffset;

            canvas.drawCircle(badgeX, badgeY, badgeRadius, bgPaint);

            Drawable briefcase = context.getDrawable(R.drawable.ic_work_badge);
            if (briefcase != null) {
                // The briefcase is 1.5 times the badge radius and centred on the circle: 48 px at
                // a 192 px canvas, spanning 132 to 180 on each axis. A null drawable leaves just
                // the circle.
                int briefcaseSize = (int) (badgeRadius * 1.5f);
                int left = (int) (badgeX - briefcaseSize / 2f);
                int top = (int) (badgeY - briefcaseSize / 2f);
                int right = left + briefcaseSize;
                int bottom = top + briefcaseSize;

                briefcase.setBounds(left, top, right, bottom);
                briefcase.draw(canvas);
            }

            // The badged bitmap replaces the loaded icon for every step below.
            icon = new BitmapDrawable(context.getResources(), bitmap);
        }

        if (icon == null) {
            icon = context.getDrawable(android.R.drawable.sym_def_app_icon);
        }

        // On a null result or an exception the unprocessed icon is kept, so this step never turns
        // a non-null icon into null.
        if (ThemeUtils.isLineIconsMode(context) && icon != null) {
            try {
                Drawable processedIcon = CacheManager.processLineIcon(context, icon, cacheKey, ThemeUtils.getColor2(context));
                if (processedIcon != null) {
                    icon = processedIcon;
                } else {
                    Log.w("Constants", "Line icon processing returned null for " + packageName + ", using original");
                }
            } catch (Exception e) {
                Log.e("Constants", "Error processing line icon for " + packageName, e);
            }
        }

        // Reached only when the default drawable fetched above also came back null; it fetches the
        // default again and gives it the same line-icon pass.
        if (icon == null) {
            Log.w("Constants", "Icon is null after processing for " + packageName + ", using default");
            icon = context.getDrawable(android.R.drawable.sym_def_app_icon);
            if (ThemeUtils.isLineIconsMode(context) && icon != null) {
                try {
                    Drawable processedDefault = CacheManager.processLineIcon(context, icon, cacheKey, ThemeUtils.getColor2(context));
                    if (processedDefault != null) {
                        icon = processedDefault;
                    }
                } catch (Exception e) {
                    Log.e("Constants", "Error processing default icon in line mode", e);
                }
            }
        }

        // The cache entry is written whether or not the apply step later finds the view still
        // bound to this tag.
        if (icon != null) {
            ThemeUtils.iconCache.put(cacheKey, icon);
        } else {
            icon = context.getDrawable(android.R.drawable.sym_def_app_icon);
            ThemeUtils.iconCache.put(cacheKey, icon);
        }

        boolean isShapeable = imageView instanceof ShapeableImageView;
        // 1.0f is the marker IconApplyTask reads as use-the-default-shape; only a Float stored
        // under R.id.shape_radius overrides it.
        float shapeRadius = 1.0f;
        if (isShapeable) {
            Object tagValue = imageView.getTag(R.id.shape_radius);
            if (tagValue instanceof Float) {
                shapeRadius = (float) tagValue;
            }
        }

        imageView.post(new IconApplyTask(tag, imageView, icon, isShapeable, shapeRadius, context));
    }
}
