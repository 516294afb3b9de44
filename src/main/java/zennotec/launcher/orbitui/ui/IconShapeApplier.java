package zennotec.launcher.orbitui.ui;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * Puts an icon into a ShapeableImageView and picks its shape, background and stroke from the pack
 * type, the highlight flag and the adaptive flag.
 */
public final class IconShapeApplier implements Runnable {
    @Override
    public final void run() {
        Drawable layerDrawable;
        f4.k_2 shape;

        ShapeableImageView shapeableImageView = this.iconView;
        IconPackActivity2 iconPackActivity2 = this.activity;
        // Skipped if the activity is finishing or the view is no longer attached to a parent by
        // the time this runs.
        if (iconPackActivity2.isFinishing() || shapeableImageView.getParent() == null) {
            return;
        }
        Drawable drawable = this.icon;
        shapeableImageView.setImageDrawable(drawable);
        boolean isThirdParty = this.packType.equals("THIRD_PARTY");
        boolean highlighted = this.highlight;
        boolean adaptive = this.adaptiveEnabled;
        // THIRD_PARTY packs, and icons that are neither highlighted nor adaptive, get corner size
        // 0, no background and no stroke.
        if (isThirdParty || (!highlighted && !adaptive)) {
            f4.j shapeBuilder = shapeableImageView.getShapeAppearanceModel().e();
            shapeBuilder.c(0.0f);
            shapeableImageView.setShapeAppearanceModel(shapeBuilder.a());
            shapeableImageView.setBackgroundColor(0);
            shapeableImageView.setStrokeWidth(0.0f);
            shapeableImageView.setImageDrawable(drawable);
            return;
        }
        UiUtils.applyDefaultShape(iconPackActivity2.activity, shapeableImageView);
        if (!adaptive) {
            if (highlighted) {
                // Highlight without adaptive gets a white backdrop at alpha 0x33 (51 of 255).
                shapeableImageView.setBackgroundColor(Color.parseColor("#33" + "FFFFFF"));
                shapeableImageView.setStrokeWidth(0.0f);
            } else {
                shapeableImageView.setBackgroundColor(0);
                shapeableImageView.setStrokeWidth(0.0f);
            }
            shapeableImageView.setImageDrawable(drawable);
            return;
        }
        // Adaptive but not highlighted keeps the default shape with no backdrop.
        if (!highlighted) {
            shapeableImageView.setBackgroundColor(0);
            shapeableImageView.setStrokeWidth(0.0f);
            shapeableImageView.setImageDrawable(drawable);
            return;
        }
        IconPackActivity2 hostActivity = iconPackActivity2.activity;
        // If the key is absent the spec is corner type 0 with all four sizes at 90.
        String shapeSpec = MainActivity.getSharedPreferences(hostActivity).getString("adaptive_shape_string", "0//90//90//90//90");
        // A null or empty spec falls back to four default corners of size 70.
        if (shapeSpec == null || shapeSpec.isEmpty()) {
            f4.i firstCorner = new f4.i();
            f4.i secondCorner = new f4.i();
            f4.i thirdCorner = new f4.i();
            f4.i fourthCorner = new f4.i();
            f4.e_2 firstEdge = new f4.e_2(0);
            f4.e_2 secondEdge = new f4.e_2(0);
            f4.e_2 thirdEdge = new f4.e_2(0);
            f4.e_2 fourthEdge = new f4.e_2(0);
            f4.a_2 cornerSize = new f4.a_2(70.0f);
            shape = new f4.k_2(0);
            shape.a = firstCorner;
            shape.b = secondCorner;
            shape.c = thirdCorner;
            shape.d = fourthCorner;
            shape.e = cornerSize;
            shape.f = cornerSize;
            shape.g = cornerSize;
            shape.h = cornerSize;
            shape.i = firstEdge;
            shape.j = secondEdge;
            shape.k = thirdEdge;
            shape.l = fourthEdge;
        } else {
            try {
                // Corner type followed by four corner sizes, each divided by 180 and capped at 0.5
                String[] split = shapeSpec.split("//");
                // Example: "0//90//90//90//90" gives corner type 0 and 90 / 180 = 0.5 per corner.
                // 45 gives 0.25, and 120 is capped at 0.5. Fewer than five parts, or a non-integer
                // part, throws and falls to the same size-70 fallback.
                int cornerType = Integer.parseInt(split[0]);
                float firstSize = Math.min(0.5f, Integer.parseInt(split[1]) / 180.0f);
                float secondSize = Math.min(0.5f, Integer.parseInt(split[2]) / 180.0f);
                float thirdSize = Math.min(0.5f, Integer.parseInt(split[3]) / 180.0f);
                float fourthSize = Math.min(0.5f, Integer.parseInt(split[4]) / 180.0f);
                f4.e_2 firstEdge = new f4.e_2(0);
                f4.e_2 secondEdge = new f4.e_2(0);
                f4.e_2 thirdEdge = new f4.e_2(0);
                f4.e_2 fourthEdge = new f4.e_2(0);
                f4.h_2 firstCornerSize = new f4.h_2(firstSize);
                l4.b_2 firstCorner = p3.a_2.d(cornerType);
                f4.j.b(firstCorner);
                f4.h_2 secondCornerSize = new f4.h_2(secondSize);
                l4.b_2 secondCorner = p3.a_2.d(cornerType);
                f4.j.b(secondCorner);
                f4.h_2 thirdCornerSize = new f4.h_2(thirdSize);
                l4.b_2 thirdCorner = p3.a_2.d(cornerType);
                f4.j.b(thirdCorner);
                f4.h_2 fourthCornerSize = new f4.h_2(fourthSize);
                l4.b_2 fourthCorner = p3.a_2.d(cornerType);
                f4.j.b(fourthCorner);
                shape = new f4.k_2(0);
                shape.a = firstCorner;
                shape.b = secondCorner;
                // The third and fourth entries cross over: split[4] goes to c and g, and split[3]
                // to d and h. Keep this pairing if the format changes.
                shape.c = fourthCorner;
                shape.d = thirdCorner;
                shape.e = firstCornerSize;
                shape.f = secondCornerSize;
                shape.g = fourthCornerSize;
                shape.h = thirdCornerSize;
                shape.i = firstEdge;
                shape.j = secondEdge;
                shape.k = thirdEdge;
                shape.l = fourthEdge;
            } catch (Exception e) {
                f4.i firstCorner = new f4.i();
                f4.i secondCorner = new f4.i();
                f4.i thirdCorner = new f4.i();
                f4.i fourthCorner = new f4.i();
                f4.e_2 firstEdge = new f4.e_2(0);
                f4.e_2 secondEdge = new f4.e_2(0);
                f4.e_2 thirdEdge = new f4.e_2(0);
                f4.e_2 fourthEdge = new f4.e_2(0);
                f4.a_2 cornerSize = new f4.a_2(70.0f);
                shape = new f4.k_2(0);
                shape.a = firstCorner;
                shape.b = secondCorner;
                shape.c = thirdCorner;
                shape.d = fourthCorner;
                shape.e = cornerSize;
                shape.f = cornerSize;
                shape.g = cornerSize;
                shape.h = cornerSize;
                shape.i = firstEdge;
                shape.j = secondEdge;
                shape.k = thirdEdge;
                shape.l = fourthEdge;
            }
        }
        f4.g_2 background = new f4.g_2(shape);
        // The backdrop is filled opaque black (-16777216 is 0xFF000000) with a 3.0 stroke in the
        // icon border colour. The state is refreshed only when the stored colour list is a
        // different object.
        background.k(ColorStateList.valueOf(-16777216));
        int borderColor = UiUtils.getIconBorderColor(hostActivity);
        background.h.j = 3.0f;
        background.invalidateSelf();
        ColorStateList borderColors = ColorStateList.valueOf(borderColor);
        f4.f_2 drawableState = background.h;
        if (drawableState.d != borderColors) {
            drawableState.d = borderColors;
            background.onStateChange(background.getState());
        }
        // The backdrop is layered under the icon inside the image drawable itself, so the view's
        // own background and stroke are cleared.
        layerDrawable = new LayerDrawable(new Drawable[]{background, drawable});
        shapeableImageView.setImageDrawable(layerDrawable);
        shapeableImageView.setBackgroundColor(0);
        shapeableImageView.setStrokeWidth(0.0f);

    }


    public IconShapeApplier(IconPackActivity2 activity2, ShapeableImageView iconView, Drawable icon1, String packType, boolean highlight, boolean adaptiveEnabled) {
        this.activity = activity2;
        this.iconView = iconView;
        this.icon = icon1;
        this.packType = packType;
        this.highlight = highlight;
        this.adaptiveEnabled = adaptiveEnabled;
    }

    public final IconPackActivity2 activity;
    public final ShapeableImageView iconView;

    public final Drawable icon;
    public final String packType;
    public final boolean highlight;
    public final boolean adaptiveEnabled;


}
