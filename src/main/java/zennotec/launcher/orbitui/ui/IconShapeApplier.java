/*
 * Sets one icon into a shapeable image view and styles it from the icon pack type and two flags.
 * Third-party packs, and icons that are neither highlighted nor adaptive, get square corners and
 * no background. The rest get the default shape, then a plain or coloured background. Only an
 * adaptive, highlighted icon gets a generated backdrop: a shape read from a stored spec string,
 * filled and stroked, and layered beneath the icon. The constructor captures every input, and run
 * touches views, so it has to execute on the UI thread.
 */
package zennotec.launcher.orbitui.ui;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.RelativeCornerSize;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;

public final class IconShapeApplier implements Runnable {
    @Override
    public final void run() {
        Drawable layerDrawable;
        ShapeAppearanceModel shape;

        ShapeableImageView shapeableImageView = this.iconView;
        IconPackActivity2 iconPackActivity2 = this.activity;
        // Skips all work once the activity is finishing or the view has been detached, so a late
        // run does not style a view that is no longer shown.
        if (iconPackActivity2.isFinishing() || shapeableImageView.getParent() == null) {
            return;
        }
        Drawable drawable = this.icon;
        // The icon is set before any branch so that it shows even in cases that return early; most
        // branches set it again after changing shape or background.
        shapeableImageView.setImageDrawable(drawable);
        boolean isThirdParty = this.packType.equals("THIRD_PARTY");
        boolean highlighted = this.highlight;
        boolean adaptive = this.adaptiveEnabled;
        if (isThirdParty || (!highlighted && !adaptive)) {
            ShapeAppearanceModel.Builder shapeBuilder = shapeableImageView.getShapeAppearanceModel().toBuilder();
            shapeBuilder.setAllCornerSizes(0.0f);
            shapeableImageView.setShapeAppearanceModel(shapeBuilder.build());
            shapeableImageView.setBackgroundColor(0);
            shapeableImageView.setStrokeWidth(0.0f);
            shapeableImageView.setImageDrawable(drawable);
            return;
        }
        // Applied in every non-square case before the adaptive and highlight checks, so the later
        // branches only adjust background, stroke and drawable on top of this shape.
        ThemeUtils.applyDefaultShape(iconPackActivity2.activity, shapeableImageView);
        if (!adaptive) {
            if (highlighted) {
                // Highlighted but not adaptive: a fixed colour parsed from a hex string becomes
                // the view background, with no stroke.
                shapeableImageView.setBackgroundColor(Color.parseColor("#33" + "FFFFFF"));
                shapeableImageView.setStrokeWidth(0.0f);
            } else {
                shapeableImageView.setBackgroundColor(0);
                shapeableImageView.setStrokeWidth(0.0f);
            }
            shapeableImageView.setImageDrawable(drawable);
            return;
        }
        if (!highlighted) {
            shapeableImageView.setBackgroundColor(0);
            shapeableImageView.setStrokeWidth(0.0f);
            shapeableImageView.setImageDrawable(drawable);
            return;
        }
        IconPackActivity2 hostActivity = iconPackActivity2.activity;
        // The spec uses '//' as a separator. The default has corner type 0 and four sizes of 90,
        // which the division below turns into 90 / 180 = 0.5 for each corner.
        String shapeSpec = MainActivity.getSharedPreferences(hostActivity).getString("adaptive_shape_string", "0//90//90//90//90");
        // A null or empty spec skips parsing and falls back to four rounded corners of a fixed 70
        // pixel size, the same shape used when parsing fails.
        if (shapeSpec == null || shapeSpec.isEmpty()) {
            RoundedCornerTreatment firstCorner = new RoundedCornerTreatment();
            RoundedCornerTreatment secondCorner = new RoundedCornerTreatment();
            RoundedCornerTreatment thirdCorner = new RoundedCornerTreatment();
            RoundedCornerTreatment fourthCorner = new RoundedCornerTreatment();
            EdgeTreatment firstEdge = new EdgeTreatment();
            EdgeTreatment secondEdge = new EdgeTreatment();
            EdgeTreatment thirdEdge = new EdgeTreatment();
            EdgeTreatment fourthEdge = new EdgeTreatment();
            AbsoluteCornerSize cornerSize = new AbsoluteCornerSize(70.0f);
            shape = ShapeAppearanceModel.builder()
                    .setTopLeftCorner(firstCorner)
                    .setTopRightCorner(secondCorner)
                    .setBottomRightCorner(thirdCorner)
                    .setBottomLeftCorner(fourthCorner)
                    .setTopLeftCornerSize(cornerSize)
                    .setTopRightCornerSize(cornerSize)
                    .setBottomRightCornerSize(cornerSize)
                    .setBottomLeftCornerSize(cornerSize)
                    .setTopEdge(firstEdge)
                    .setRightEdge(secondEdge)
                    .setBottomEdge(thirdEdge)
                    .setLeftEdge(fourthEdge)
                    .build();
        } else {
            try {
                // Corner type followed by four corner sizes, each divided by 180 and capped at 0.5
                String[] split = shapeSpec.split("//");
                // The first entry is passed to every corner setter as the corner family id, so all
                // four corners share one family.
                int cornerType = Integer.parseInt(split[0]);
                // Worked example: a stored size of 45 gives 45 / 180 = 0.25 of the shape size,
                // while 120 gives 0.667, which the cap cuts to 0.5. The division is in float, so
                // values that don't divide evenly keep their fraction.
                float firstSize = Math.min(0.5f, Integer.parseInt(split[1]) / 180.0f);
                float secondSize = Math.min(0.5f, Integer.parseInt(split[2]) / 180.0f);
                float thirdSize = Math.min(0.5f, Integer.parseInt(split[3]) / 180.0f);
                float fourthSize = Math.min(0.5f, Integer.parseInt(split[4]) / 180.0f);
                EdgeTreatment firstEdge = new EdgeTreatment();
                EdgeTreatment secondEdge = new EdgeTreatment();
                EdgeTreatment thirdEdge = new EdgeTreatment();
                EdgeTreatment fourthEdge = new EdgeTreatment();
                RelativeCornerSize firstCornerSize = new RelativeCornerSize(firstSize);
                RelativeCornerSize secondCornerSize = new RelativeCornerSize(secondSize);
                RelativeCornerSize thirdCornerSize = new RelativeCornerSize(thirdSize);
                RelativeCornerSize fourthCornerSize = new RelativeCornerSize(fourthSize);
                // The third and fourth entries cross over: split[4] goes to the bottom-right
                // corner and split[3] to the bottom-left. Keep this pairing if the format changes.
                shape = ShapeAppearanceModel.builder()
                        .setTopLeftCorner(cornerType, firstCornerSize)
                        .setTopRightCorner(cornerType, secondCornerSize)
                        .setBottomRightCorner(cornerType, fourthCornerSize)
                        .setBottomLeftCorner(cornerType, thirdCornerSize)
                        .setTopEdge(firstEdge)
                        .setRightEdge(secondEdge)
                        .setBottomEdge(thirdEdge)
                        .setLeftEdge(fourthEdge)
                        .build();
            } catch (Exception e) {
                // Reached when an entry is not an integer or the spec has fewer than five parts.
                // The icon then gets the same fixed rounded shape as for an empty spec, so a bad
                // stored value does not stop the icon from being drawn.
                RoundedCornerTreatment firstCorner = new RoundedCornerTreatment();
                RoundedCornerTreatment secondCorner = new RoundedCornerTreatment();
                RoundedCornerTreatment thirdCorner = new RoundedCornerTreatment();
                RoundedCornerTreatment fourthCorner = new RoundedCornerTreatment();
                EdgeTreatment firstEdge = new EdgeTreatment();
                EdgeTreatment secondEdge = new EdgeTreatment();
                EdgeTreatment thirdEdge = new EdgeTreatment();
                EdgeTreatment fourthEdge = new EdgeTreatment();
                AbsoluteCornerSize cornerSize = new AbsoluteCornerSize(70.0f);
                shape = ShapeAppearanceModel.builder()
                        .setTopLeftCorner(firstCorner)
                        .setTopRightCorner(secondCorner)
                        .setBottomRightCorner(thirdCorner)
                        .setBottomLeftCorner(fourthCorner)
                        .setTopLeftCornerSize(cornerSize)
                        .setTopRightCornerSize(cornerSize)
                        .setBottomRightCornerSize(cornerSize)
                        .setBottomLeftCornerSize(cornerSize)
                        .setTopEdge(firstEdge)
                        .setRightEdge(secondEdge)
                        .setBottomEdge(thirdEdge)
                        .setLeftEdge(fourthEdge)
                        .build();
            }
        }
        // The backdrop is filled with a constant colour and stroked 3 pixels wide in the border
        // colour that ThemeUtils returns for the host activity.
        MaterialShapeDrawable background = new MaterialShapeDrawable(shape);
        background.setFillColor(ColorStateList.valueOf(-16777216));
        int borderColor = ThemeUtils.getIconBorderColor(hostActivity);
        background.setStrokeWidth(3.0f);
        ColorStateList borderColors = ColorStateList.valueOf(borderColor);
        background.setStrokeColor(borderColors);
        // Layer order matters: the shape drawable comes first, so it is drawn beneath the icon
        // drawable.
        layerDrawable = new LayerDrawable(new Drawable[]{background, drawable});
        shapeableImageView.setImageDrawable(layerDrawable);
        // The view's own background and stroke are cleared so that only the layered backdrop
        // frames the icon.
        shapeableImageView.setBackgroundColor(0);
        shapeableImageView.setStrokeWidth(0.0f);

    }


    /**
     * Every input is captured here, so the runnable can be queued and run later without further
     * arguments.
     */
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
