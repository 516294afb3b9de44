package app.categories.grid;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.UserHandle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.dispatch.RunnableTask;
import app.dispatch.TaskRunnable;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.themes.ThemeManager;
import zennotec.launcher.orbitui.ui.ThemeUtils;
import zennotec.launcher.orbitui.ui.categories.CategoryFullViewActivity;
import zennotec.launcher.orbitui.ui.DelayedClickListener;
import zennotec.launcher.orbitui.ui.receivers.MyNotificationService;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.ShapeAppearanceModel;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Builds category cards, each a 2x2 grid of app icons. When a category has more than four apps,
 * the fourth slot swaps its single icon for a nested 2x2 mini grid. Every child view is found
 * again by its string tag, so the tags set in i must match the lookups in g and h exactly.
 */
public final class CategoryAdapter
        extends RecyclerView.Adapter {

    /**
     * Holds Category objects; g, h and b cast each element to Category.
     */
    public ArrayList items;
    public boolean editMode;

    public Context context;

    /**
     * The card width in pixels. It also sets the icon size, so it must be set before i runs. g
     * recomputes the same sizes from it.
     */
    public int columnWidth;

    /**
     * Used only when the name view is created; g replaces it with ThemeUtils.getTypeface on every
     * full bind.
     */
    public Typeface tf;

    public TouchListener primaryListener;
    public TouchListener secondaryListener;

    // Creates the view for one category card.
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int vType) {
        Context ctx = this.context;

        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int mExt = dp(8);
        ViewGroup.MarginLayoutParams lpRoot = new LinearLayout.LayoutParams(columnWidth, -2);
        lpRoot.setMargins(mExt, mExt, mExt, mExt);
        root.setLayoutParams(lpRoot);

        LinearLayout cardContainer = new LinearLayout(ctx);
        cardContainer.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(12);
        cardContainer.setPadding(pad, pad, pad, pad);

        // A themed background image wins. Otherwise the card gets a rounded rectangle at about 40%
        // black (alpha 102) with a 1dp stroke in the theme colour at about 59% (alpha 150). g
        // repeats this choice, so the two branches must stay in step.
        String cBack = ThemeManager.getInstance(ctx).getCategoryBoxBackUrl();
        if (cBack != null) {
            ThemeManager.loadImageToBackground(ctx, cBack, cardContainer);
        } else {

            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.RECTANGLE);
            gd.setCornerRadius(dp(24));

            int tint = ThemeUtils.getColor1(ctx);
            int fillColor = Color.argb(102, 0, 0, 0);
            gd.setColor(fillColor);
            gd.setStroke(dp(1), Color.argb(150, Color.red(tint), Color.green(tint), Color.blue(tint)));
            cardContainer.setBackground(gd);
        }
        cardContainer.setTag("CARD_CONTAINER");


        android.widget.GridLayout grid = new android.widget.GridLayout(ctx);
        grid.setColumnCount(2);
        grid.setRowCount(2);
        grid.setTag("ICON_GRID");

        // The 24dp covers the card container's 12dp padding on both sides. The 8dp gap covers the
        // 2dp margins on both sides of two slots.
        int minPad = dp(24);
        int gap = dp(8);
        // For example, with columnWidth 400 px at density 2: (400 - 48 - 16) / 2 = 168 px per
        // slot.
        int iSize = (columnWidth - minPad - gap) / 2;

        for (int i = 0; i < 4; i++) {
            final ViewGroup slot;
            // The last slot is a RelativeLayout so the big icon, the badge and the mini grid can
            // overlap in one place. The other slots only need a FrameLayout.
            if (i == 3) {

                RelativeLayout rl = new RelativeLayout(ctx);
                rl.setGravity(Gravity.CENTER);
                slot = rl;
                slot.setTag("SLOT_" + i);

                ShapeableImageView bigIcon = new ShapeableImageView(ctx);
                bigIcon.setTag("ICON_BIG");
                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(iSize, iSize);
                p.addRule(RelativeLayout.CENTER_IN_PARENT);
                bigIcon.setLayoutParams(p);
                bigIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Scaling to 85% draws the icon smaller inside its slot without changing the
                // layout size, which leaves a visual gap between icons.
                bigIcon.setScaleX(0.85f);
                bigIcon.setScaleY(0.85f);
                ThemeUtils.applyDefaultShape(ctx, bigIcon);
                slot.addView(bigIcon);

                TextView badge = new TextView(ctx);
                badge.setTag("BADGE");
                RelativeLayout.LayoutParams bp = new RelativeLayout.LayoutParams(-2, -2);
                bp.addRule(RelativeLayout.ALIGN_TOP, bigIcon.getId());
                bp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                bp.addRule(RelativeLayout.ALIGN_PARENT_END);
                badge.setLayoutParams(bp);
                badge.setBackground(ThemeUtils.createNotiIndicator(ctx));
                badge.setTextColor(Color.WHITE);
                badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
                badge.setGravity(Gravity.CENTER);
                int p2 = dp(2);
                badge.setPadding(p2, 0, p2, 0);
                badge.setMinWidth(dp(8));
                badge.setMinimumHeight(dp(8));
                badge.setVisibility(View.GONE);
                slot.addView(badge);

                GridLayout smallGrid = new GridLayout(ctx);
                smallGrid.setTag("SMALL_GRID");
                smallGrid.setColumnCount(2);
                smallGrid.setRowCount(2);
                smallGrid.setVisibility(View.GONE);
                RelativeLayout.LayoutParams sgp = new RelativeLayout.LayoutParams(-2, -2);
                sgp.addRule(RelativeLayout.CENTER_IN_PARENT);
                smallGrid.setLayoutParams(sgp);

                // dp(4) covers the 1dp margins on both sides of two cells, so the mini grid fills
                // the slot. With iSize 168 at density 2: (168 - 8) / 2 = 80 px per cell, and 2 x
                // (80 + 4) = 168. sRatio is then about 0.476.
                int badgeSize = (iSize - dp(4)) / 2;
                float sRatio = (float) badgeSize / iSize;

                for (int j = 0; j < 4; j++) {
                    FrameLayout cont = new FrameLayout(ctx);
                    cont.setTag("SMALL_ICON_CONTAINER_" + j);
                    GridLayout.LayoutParams sip = new GridLayout.LayoutParams();
                    sip.width = badgeSize;
                    sip.height = badgeSize;
                    sip.setMargins(dp(1), dp(1), dp(1), dp(1));
                    sip.rowSpec = GridLayout.spec(j / 2);
                    sip.columnSpec = GridLayout.spec(j % 2);
                    cont.setLayoutParams(sip);

                    ShapeableImageView si = new ShapeableImageView(ctx, null, 0);
                    si.setTag("SMALL_ICON_" + j);
                    FrameLayout.LayoutParams sip2 = new FrameLayout.LayoutParams(badgeSize, badgeSize);
                    sip2.gravity = Gravity.CENTER;
                    si.setLayoutParams(sip2);
                    si.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    si.setScaleX(0.85f);
                    si.setScaleY(0.85f);
                    // The corner radius is scaled by the cell-to-slot ratio so small icons keep
                    // the same relative rounding as full-size ones.
                    ThemeUtils.applyShapeRadius(ctx, si, sRatio);
                    cont.addView(si);

                    TextView tvBadge = new TextView(ctx);
                    tvBadge.setTag("BADGE");

                    float scale = 0.6f;
                    // The integer division runs before the float multiply. For a 1080 px wide
                    // screen: 4320 / 100 = 43, and 43 * 0.6 = 25.8, truncated to 25 px.
                    int SMALL_BADGE_SIZE = (int) ((ctx.getResources().getDisplayMetrics()
                            .widthPixels * 4) / 100 * scale);
                    int sbs = SMALL_BADGE_SIZE;
                    FrameLayout.LayoutParams sbp = new FrameLayout.LayoutParams(sbs, sbs);
                    sbp.gravity = Gravity.TOP | Gravity.END;
                    sbp.setMargins(0, 0, dp(1), 0);
                    tvBadge.setLayoutParams(sbp);
                    tvBadge.setBackground(ThemeUtils.createNotiIndicator(ctx));
                    tvBadge.setVisibility(View.GONE);
                    cont.addView(tvBadge);
                    smallGrid.addView(cont);
                }
                rl.addView(smallGrid);
            } else {

                FrameLayout fl = new FrameLayout(ctx);
                fl.setTag("SLOT_" + i);
                slot = fl;

                ShapeableImageView bigIcon = new ShapeableImageView(ctx);
                bigIcon.setTag("ICON_BIG");
                FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(iSize, iSize);
                p.gravity = Gravity.CENTER;
                bigIcon.setLayoutParams(p);
                bigIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                bigIcon.setScaleX(0.85f);
                bigIcon.setScaleY(0.85f);
                ThemeUtils.applyDefaultShape(ctx, bigIcon);
                slot.addView(bigIcon);

                TextView badge = new TextView(ctx);
                badge.setTag("BADGE");
                FrameLayout.LayoutParams bp = new FrameLayout.LayoutParams(-2, -2);
                bp.gravity = Gravity.TOP | Gravity.END;
                bp.setMargins(0, 0, dp(2), 0);
                badge.setLayoutParams(bp);
                badge.setBackground(ThemeUtils.createNotiIndicator(ctx));
                badge.setTextColor(Color.WHITE);
                badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
                badge.setGravity(Gravity.CENTER);
                int p2 = dp(2);
                badge.setPadding(p2, 0, p2, 0);

                // The badge is 4% of the screen width, truncated. A 1080 px screen gives 43 px,
                // whatever the slot size.
                int badgeSize = (ctx.getResources().getDisplayMetrics()
                        .widthPixels * 4) / 100;
                badge.getLayoutParams().width = badgeSize;
                badge.getLayoutParams().height = badgeSize;
                badge.setVisibility(View.GONE);
                slot.addView(badge);
            }
            GridLayout.LayoutParams gp = new GridLayout.LayoutParams();
            gp.width = iSize;
            gp.height = iSize;
            gp.setMargins(dp(2), dp(2), dp(2), dp(2));
            // Slot i goes to row i / 2 and column i % 2: 0 top-left, 1 top-right, 2 bottom-left, 3
            // bottom-right. Slot 3 is the one that can hold the mini grid.
            gp.rowSpec = GridLayout.spec(i / 2);
            gp.columnSpec = GridLayout.spec(i % 2);
            slot.setLayoutParams(gp);
            grid.addView(slot);
        }
        cardContainer.addView(grid);


        FrameLayout cardFrame = new FrameLayout(ctx);
        cardFrame.setTag("CARD_FRAME");
        cardFrame.addView(cardContainer);

        ImageView removeBtn = new ImageView(ctx);
        removeBtn.setTag("REMOVE_BTN");
        removeBtn.setImageResource(R.drawable.ic_hud_remove);
        removeBtn.setColorFilter(Color.WHITE);
        removeBtn.setBackgroundResource(R.drawable.bg_remove_circle);
        int bp = dp(32);
        int padBtn = dp(6);
        removeBtn.setPadding(padBtn, padBtn, padBtn, padBtn);
        FrameLayout.LayoutParams rlp = new FrameLayout.LayoutParams(bp, bp);
        rlp.gravity = Gravity.TOP | Gravity.END;
        rlp.setMargins(0, dp(4), dp(4), 0);
        removeBtn.setLayoutParams(rlp);
        // Starts hidden and fully transparent; g fades it in with alpha when edit mode is on.
        removeBtn.setVisibility(View.GONE);
        removeBtn.setAlpha(0f);
        cardFrame.addView(removeBtn);

        root.addView(cardFrame);

        TextView nameTv = new TextView(ctx);
        nameTv.setTag("CAT_NAME");
        nameTv.setGravity(Gravity.CENTER);
        nameTv.setTextColor(ThemeUtils.getTextColor(ctx));
        nameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        nameTv.setTypeface(tf);
        nameTv.setPadding(0, dp(6), 0, 0);
        root.addView(nameTv);

        return new CategoryViewHolder(this, root);
    }

    // Partial bind: with a "NOTIFICATION_UPDATE" payload only the badges are refreshed.
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder h,
                        int i,
                        List ps) {
        CategoryViewHolder holder = (CategoryViewHolder) h;

        // An empty payload list falls through to a full bind. Any payload other than
        // "NOTIFICATION_UPDATE" is ignored.
        if (!ps.isEmpty()) {
            Iterator it = ps.iterator();
            while (it.hasNext()) {
                Object payload = it.next();

                if (payload.equals("NOTIFICATION_UPDATE")) {
                    Category category = (Category) items.get(i);

                    View v2 = holder.iconGrid;
                    if (v2 != null) {
                        for (int z = 0; z < 4; z++) {
                            View f = v2.findViewWithTag("SLOT_" + z);
                            if (f == null)
                                continue;

                            f.findViewWithTag("BADGE");
                            View slotBadge = null;
                            // Only direct children are scanned, so slot 3 gets its own badge
                            // rather than one nested inside its mini grid.
                            if (f instanceof ViewGroup) {
                                ViewGroup vg = (ViewGroup) f;
                                int count = vg.getChildCount();
                                for (int x = 0; x < count; x++) {
                                    View ch = vg.getChildAt(x);
                                    if ("BADGE".equals(ch.getTag())) {
                                        slotBadge = (TextView) ch;
                                        break;
                                    }
                                }
                            } else
                                continue;
                            View sg = f.findViewWithTag("SMALL_GRID");

                            int total = category.apps.size();
                            boolean hasMore = total > 4;
                            ArrayList apps = category.apps;

                            // Slots 0-2 always show app z. Slot 3 shows app 3 only when there are
                            // four or fewer apps. These rules must match g, or badges will show
                            // over the wrong icons.
                            if (z < 3 || !hasMore) {
                                if (z >= total) {
                                    if (slotBadge != null)
                                        slotBadge.setVisibility(View.GONE);
                                } else if (z < total) {
                                    CategoryApp app = (CategoryApp) apps.get(z);
                                    int cnt = MyNotificationService.getBadgeCount(app.packageName);
                                    if (slotBadge != null) {
                                        if (cnt > 0)
                                            slotBadge.setVisibility(View.VISIBLE);
                                        else
                                            slotBadge.setVisibility(View.GONE);
                                    }
                                }
                            } else if (!(sg instanceof GridLayout))
                                continue;
                            else {
                                GridLayout gl = (GridLayout) sg;
                                for (int x = 0; x < 4; x++) {
                                    FrameLayout ic = (FrameLayout) gl.findViewWithTag("SMALL_ICON_CONTAINER_" + x);
                                    if (ic == null)
                                        continue;
                                    TextView cb = (TextView) ic.findViewWithTag("BADGE");
                                    // Mini grid cell x shows app x + 3, so the cells cover apps 3
                                    // to 6. With 9 apps, apps 7 and 8 have no icon or badge on the
                                    // card.
                                    int af = x + 3;
                                    if (af < total) {
                                        CategoryApp app = (CategoryApp) apps.get(af);
                                        int cnt = MyNotificationService.getBadgeCount(app.packageName);
                                        if (cb != null) {
                                            if (cnt > 0)
                                                cb.setVisibility(View.VISIBLE);
                                            else
                                                cb.setVisibility(View.GONE);
                                        }
                                    } else if (cb != null)
                                        cb.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            }
        } else {
            onBindViewHolder(holder, i);
        }
    }

    // Full bind of a category card.
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder h, int i) {
        CategoryViewHolder holder = (CategoryViewHolder) h;
        Category category = (Category) items.get(i);

        int pos = holder.getAdapterPosition();

        View v = holder.iconGrid;
        if (v != null) {
            // Drawables are cleared before binding so a card bound again does not keep icons from
            // the category it showed before.
            for (int o = 0; o < 4; o++) {
                View f = v.findViewWithTag("SLOT_" + o);
                if (f instanceof ViewGroup) {
                    ViewGroup vg = (ViewGroup) f;
                    View bi = CategoryViewHolder.findBigIcon(vg);
                    if (bi instanceof ImageView) {
                        ImageView b = (ImageView) bi;
                        b.setImageDrawable(null);
                    }
                    View sg = vg.findViewWithTag("SMALL_GRID");
                    if (sg instanceof ViewGroup) {
                        ViewGroup g = (ViewGroup) sg;
                        for (int x = 0; x < 4; x++) {
                            View si = g.findViewWithTag("SMALL_ICON_CONTAINER_" + x);
                            if (si instanceof ViewGroup) {
                                ViewGroup sv = (ViewGroup) si;
                                if (sv.getChildCount() > 0) {
                                    View sub = sv.findViewWithTag("SMALL_ICON_" + x);
                                    if (sub == null)
                                        sub = sv.getChildAt(0);
                                    if (sub instanceof ImageView) {
                                        ImageView ie = (ImageView) sub;
                                        ie.setImageDrawable(null);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        CategoryAdapter adapter = holder.adapter;
        ThemeUtils.getIconPack(adapter.context);
        Context ctx = adapter.context;

        View cc = holder.cardContainer;
        if (cc != null) {
            String cb = ThemeManager.getInstance(ctx).getCategoryBoxBackUrl();
            if (cb != null) {
                ThemeManager.loadImageToBackground(ctx, cb, cc);
            } else {
                int c = ThemeUtils.getColor1(ctx);
                GradientDrawable gd = new GradientDrawable();
                gd.setShape(GradientDrawable.RECTANGLE);
                gd.setCornerRadius(adapter.dp(24));
                int bg = Color.argb(102, 0, 0, 0);
                gd.setColor(bg);
                gd.setStroke(adapter.dp(1), Color.argb(150, Color.red(c), Color.green(c), Color.blue(c)));
                cc.setBackground(gd);
            }
        }

        TextView t = holder.nameView;
        if (t != null) {
            String n = category.name;
            String cn = n;
            if (n != null && !n.isEmpty()) {
                // Upper-cases only the first character, so "games" becomes "Games". A null or
                // empty name is shown unchanged.
                String f = n.substring(0, 1).toUpperCase();
                String rest = n.substring(1);
                cn = f + rest;
            }
            t.setText(cn);
            t.setTextColor(ThemeUtils.getTextColor(ctx));
            t.setTypeface(ThemeUtils.getTypeface(ctx));
            // Tapping the name does nothing in edit mode.
            if (!adapter.editMode)
                t.setOnClickListener(new ItemClickListener(holder, category, 0));
            else
                t.setOnClickListener(null);
        }

        ImageView rb = holder.removeButton;
        if (rb != null) {
            ThemeManager.loadIcHudRemoveOrDefault(ctx, rb);
            if (adapter.editMode) {
                rb.setVisibility(View.VISIBLE);
                rb.animate().alpha(1f).setDuration(200).start();
                rb.setOnClickListener(new ItemClickListener(holder, pos, category));
            } else {
                rb.animate().alpha(0f).setDuration(200)
                        .withEndAction(new TaskRunnable(25, holder)).start();
                rb.setOnClickListener(null);
            }
        }

        if (adapter.editMode) {
            // The animator is kept in a view tag. Repeated binds in edit mode then start no second
            // jiggle, and leaving edit mode can cancel it. The random start delay of up to 500 ms
            // keeps cards from moving in step. The -8 offset is in raw pixels, not dp.
            if (holder.card.getTag(R.id.tag_jiggle) == null) {
                ObjectAnimator jiggle = ObjectAnimator.ofFloat(holder.card,
                        "translationY", 0f, -8f, 0f);
                jiggle.setDuration(1500);
                jiggle.setStartDelay((long) (Math.random() * 500));
                jiggle.setRepeatCount(ObjectAnimator.INFINITE);
                jiggle.setRepeatMode(ObjectAnimator.REVERSE);
                jiggle.setInterpolator(
                        new AccelerateDecelerateInterpolator());
                jiggle.start();
                holder.card.setTag(R.id.tag_jiggle, jiggle);
            }
            holder.card.animate().scaleX(0.95f).scaleY(0.95f)
                    .setDuration(200).start();
        } else {
            ObjectAnimator j = (ObjectAnimator) holder.card.getTag(R.id.tag_jiggle);
            if (j != null) {
                // Cancelling leaves translationY wherever the animation stopped, so the card is
                // animated back to 0.
                j.cancel();
                holder.card.setTag(R.id.tag_jiggle, null);
                holder.card.animate().translationY(0f)
                        .setDuration(200).start();
            }
            holder.card.animate().scaleX(1f).scaleY(1f)
                    .setDuration(200).start();
        }

        // The same long-click listener goes on the frame, the container and the grid, so a long
        // press anywhere on the card reaches it.
        HolderLongClickListener lc = new HolderLongClickListener(0, holder);
        FrameLayout cf = holder.cardFrame;
        if (cf != null) {
            if (!adapter.editMode)
                cf.setOnClickListener(new ItemClickListener(holder, category, 4));
            else
                cf.setOnClickListener(null);
            cf.setClickable(true);
            cf.setLongClickable(true);
            cf.setOnLongClickListener(lc);
        }
        if (cc != null) {
            if (!adapter.editMode)
                cc.setOnClickListener(new ItemClickListener(holder, category, 5));
            else
                cc.setOnClickListener(null);
            cc.setLongClickable(true);
            cc.setOnLongClickListener(lc);
        }
        if (v != null) {
            if (!adapter.editMode)
                v.setOnClickListener(new ItemClickListener(holder, category, 6));
            else
                v.setOnClickListener(null);
            v.setLongClickable(true);
            v.setOnLongClickListener(lc);
        }
        holder.card.setLongClickable(true);
        holder.card.setOnLongClickListener(new HolderLongClickListener(1, holder));

        final int total = category.apps.size();

        // Only empty categories add this placeholder, so one left over from an earlier bind is
        // removed first.
        View empty = cf.findViewWithTag("EMPTY_ICON");
        if (empty != null)
            cf.removeView(empty);

        // Every slot is reset to visible, with no listeners, before this bind decides its state.
        // Otherwise state from an earlier bind would remain.
        for (int z = 0; z < 4; z++) {
            View f = v.findViewWithTag("SLOT_" + z);
            if (f != null) {
                f.setOnClickListener(null);
                f.setOnLongClickListener(null);
                f.setClickable(false);
                f.setLongClickable(false);
                f.setVisibility(View.VISIBLE);
            }
        }

        final int sz = adapter.columnWidth;
        // Slots become INVISIBLE rather than GONE, so the grid keeps its size and an empty card is
        // as tall as a full one.
        if (total == 0) {
            for (int x = 0; x < 4; x++) {
                View sl = v.findViewWithTag("SLOT_" + x);
                if (sl != null)
                    sl.setVisibility(View.INVISIBLE);
            }

            View m = cf.findViewWithTag("EMPTY_ICON");
            if (m != null)
                cf.removeView(m);

            ImageView ei = new ImageView(ctx);
            ei.setTag("EMPTY_ICON");
            ei.setImageResource(R.drawable.ic_category_placeholder);
            ei.setColorFilter(Color.WHITE);
            ei.setAlpha(0.2f);
            // The placeholder is 35% of the column width: 400 px gives 140 px.
            int is = (int) (sz * 0.35);
            FrameLayout.LayoutParams elp = new FrameLayout.LayoutParams(is, is);
            elp.gravity = Gravity.CENTER;
            ei.setLayoutParams(elp);
            cf.addView(ei);
        } else {

            // With more than four apps, slot 3 shows the mini grid instead of a fourth app.
            boolean hm = total > 4;

            for (int z = 0; z < 4; z++) {
                View f = v.findViewWithTag("SLOT_" + z);
                if (f == null)
                    continue;

                if (f instanceof ViewGroup) {
                    ViewGroup vg = (ViewGroup) f;
                    View sgv = vg.findViewWithTag("SMALL_GRID");
                    View bi = CategoryViewHolder.findBigIcon(vg);
                    if (z == 3) {
                        if (hm) {
                            if (bi != null)
                                bi.setVisibility(View.GONE);
                            if (sgv != null) {
                                sgv.setVisibility(View.VISIBLE);
                                vg.bringChildToFront(sgv);
                            }
                        } else {
                            if (bi != null)
                                bi.setVisibility(View.VISIBLE);
                            if (sgv != null)
                                sgv.setVisibility(View.GONE);
                        }
                    } else {
                        if (bi != null)
                            bi.setVisibility(View.VISIBLE);
                        if (sgv != null)
                            sgv.setVisibility(View.GONE);
                    }
                }

                // Only true for slot 3, because z never exceeds 3.
                if (z >= 3 && hm) {
                    if (f instanceof ViewGroup) {
                        ViewGroup vg = (ViewGroup) f;
                        View g2 = CategoryViewHolder.findBigIcon(vg);
                        View sg2 = (GridLayout) vg.findViewWithTag("SMALL_GRID");
                        if (adapter.editMode) {
                            vg.setLongClickable(true);
                            vg.setOnLongClickListener(lc);
                        }
                        if (g2 != null) {
                            g2.setVisibility(View.GONE);
                            if (g2 instanceof ImageView) {
                                ImageView img = (ImageView) g2;
                                img.setImageDrawable(null);
                            }
                        }
                        // The slot's own badge belongs to the big icon, so it goes with it. It
                        // comes before the mini grid, so this finds it and not a cell's badge.
                        View ownBadge = vg.findViewWithTag("BADGE");
                        if (ownBadge != null)
                            ownBadge.setVisibility(View.GONE);
                        if (sg2 != null) {
                            sg2.setVisibility(View.VISIBLE);
                            vg.bringChildToFront(sg2);

                            // Same formula as in i; both must change together or the radius
                            // fraction will not match the cell size.
                            int iS = (sz - adapter.dp(24) - adapter.dp(8)) / 2;
                            int bS = (iS - adapter.dp(4)) / 2;
                            float sc = (float) bS / iS;

                            for (int bx = 0; bx < 4; bx++) {
                                FrameLayout cx = (FrameLayout) sg2.findViewWithTag("SMALL_ICON_CONTAINER_" + bx);
                                if (cx == null)
                                    continue;
                                ShapeableImageView sm = (ShapeableImageView) cx.findViewWithTag("SMALL_ICON_" + bx);
                                if (sm == null && cx.getChildCount() > 0) {
                                    sm = (ShapeableImageView) cx.getChildAt(0);
                                }
                                if (sm == null)
                                    continue;
                                TextView sb = (TextView) cx.findViewWithTag("BADGE");

                                int af = bx + 3;
                                if (af < total) {
                                    CategoryApp sa = category.apps.get(af);

                                    final String su = sa.userSerial;
                                    final UserHandle suh;
                                    if (su != null)
                                        suh = ThemeUtils.findUserHandleSafe(ctx, su);
                                    else
                                        suh = null;

                                    sm.setTag(R.id.shape_radius, sc);
                                    // Resets the shape to a default model before the scaled radius
                                    // is applied, so a shape from an earlier bind does not linger.
                                    sm.setShapeAppearanceModel(new ShapeAppearanceModel());
                                    ThemeUtils.applyShapeRadius(ctx, sm, sc);
                                    sm.invalidate();

                                    String si = ThemeUtils.getIconPack(adapter.context);
                                    ThemeUtils.loadAppIcon(adapter.context, sa.packageName,
                                            sa.className, si, sm, suh);

                                    sm.post(new IconPostRunnable(holder, sm, sc));

                                    String cp0 = ThemeUtils.getIconPack(ctx);
                                    // An empty pack name or "default_app" draws icons at 0.85
                                    // alpha; any other icon pack draws them fully opaque.
                                    boolean hi = (cp0.equalsIgnoreCase("") ||
                                            cp0.equalsIgnoreCase("default_app"));
                                    if (!hi)
                                        sm.setAlpha(1.0f);
                                    else
                                        sm.setAlpha(0.85f);

                                    sm.setVisibility(View.VISIBLE);
                                    if (sb != null) {
                                        int cnt = MyNotificationService.getBadgeCount(sa.packageName);
                                        if (cnt > 0)
                                            sb.setVisibility(View.VISIBLE);
                                        else
                                            sb.setVisibility(View.GONE);
                                    }
                                    cx.setClickable(true);
                                    cx.setLongClickable(true);
                                    cx.setOnClickListener(new ItemClickListener(holder, category, 7));
                                    cx.setOnLongClickListener(new ItemLongClickListener(holder, category, 2));
                                    cx.setVisibility(View.VISIBLE);
                                } else {
                                    // Unused cells go INVISIBLE so the 2x2 layout keeps its shape.
                                    // With 5 apps, cells 0 and 1 show apps 3 and 4, and cells 2
                                    // and 3 stay blank.
                                    sm.setVisibility(View.INVISIBLE);
                                    if (sb != null)
                                        sb.setVisibility(View.GONE);

                                    if (adapter.editMode) {
                                        cx.setOnClickListener(null);
                                        cx.setLongClickable(true);
                                        cx.setOnLongClickListener(
                                                new HolderLongClickListener(4, holder));
                                    } else {
                                        cx.setOnClickListener(new ItemClickListener(holder, category, 8));
                                        cx.setOnLongClickListener(new ItemLongClickListener(holder, category, 3));
                                    }
                                    cx.setVisibility(View.VISIBLE);
                                }
                            }
                            sg2.setClickable(true);
                            sg2.setLongClickable(true);
                            sg2.setOnClickListener(new ItemClickListener(holder, category, 1));
                            sg2.setOnLongClickListener(new ItemLongClickListener(holder, category, 0));
                        }
                    }
                } else {

                    ShapeableImageView sm = null;
                    TextView sb = null;

                    if (f instanceof ViewGroup) {
                        ViewGroup vg = (ViewGroup) f;
                        View sc = CategoryViewHolder.findBigIcon(vg);

                        View sb0 = vg.findViewWithTag("BADGE");
                        if (sb0 instanceof TextView)
                            sb = (TextView) sb0;

                        View sg = vg.findViewWithTag("SMALL_GRID");
                        if (sc != null)
                            sc.setVisibility(View.VISIBLE);
                        if (sg != null)
                            sg.setVisibility(View.GONE);

                        if (sc instanceof ShapeableImageView)
                            sm = (ShapeableImageView) sc;

                        if (adapter.editMode) {
                            vg.setLongClickable(true);
                            vg.setOnLongClickListener(new HolderLongClickListener(2, holder));
                            vg.setOnClickListener(null);
                            vg.setClickable(false);
                        } else {
                            vg.setOnClickListener(null);
                            vg.setClickable(false);
                            vg.setLongClickable(false);
                        }
                    } else if (f instanceof ShapeableImageView) {
                        sm = (ShapeableImageView) f;
                    } else {
                        continue;
                    }

                    // Slots past the last app stay INVISIBLE. With 2 apps, slots 2 and 3 are blank
                    // but still take up space.
                    if (z < total && sm != null) {
                        CategoryApp slotEntry = category.apps.get(z);

                        final String uc = slotEntry.userSerial;
                        final UserHandle uh;
                        if (uc != null)
                            uh = ThemeUtils.findUserHandleSafe(ctx, uc);
                        else
                            uh = null;

                        ThemeUtils.applyDefaultShape(ctx, sm);
                        String si = ThemeUtils.getIconPack(adapter.context);
                        ThemeUtils.loadAppIcon(adapter.context, slotEntry.packageName,
                                slotEntry.className, si, sm, uh);

                        sm.post(new RunnableTask(holder, 22, sm));

                        String ppk = ThemeUtils.getIconPack(ctx);
                        boolean isDefaultPack = (ppk.equalsIgnoreCase("") ||
                                ppk.equalsIgnoreCase("default_app"));
                        if (!isDefaultPack)
                            sm.setAlpha(1.0f);
                        else
                            sm.setAlpha(0.85f);

                        if (sb != null) {
                            int bc = MyNotificationService.getBadgeCount(slotEntry.packageName);
                            if (bc > 0)
                                sb.setVisibility(View.VISIBLE);
                            else
                                sb.setVisibility(View.GONE);
                        }

                        sm.setClickable(true);
                        sm.setLongClickable(true);
                        sm.setOnClickListener(new DelayedClickListener(holder, 7, slotEntry));
                        sm.setOnLongClickListener(new ItemLongClickListener(holder, category, 1));
                        sm.setVisibility(View.VISIBLE);
                    } else if (sm != null) {
                        sm.setVisibility(View.INVISIBLE);
                        sm.setOnClickListener(null);

                        // In edit mode an empty slot still takes a long press, so the card can be
                        // long-pressed from any spot.
                        if (adapter.editMode) {
                            sm.setLongClickable(true);
                            sm.setOnLongClickListener(new HolderLongClickListener(3, holder));
                        }
                    }
                }
            }

            // This runs after the container's earlier listener and replaces it. The whole card
            // opens the category only when it has more apps than fit and edit mode is off. An
            // empty category skips this step and keeps the earlier listener.
            boolean showFull = total > 4 && !adapter.editMode;

            if (showFull) {
                cc.setOnClickListener(new ItemClickListener(holder, category, 3));
                cc.setClickable(true);
            } else {
                cc.setOnClickListener(null);
                cc.setClickable(false);
            }
        }
    }

    // Number of categories.
    @Override
    public final int getItemCount() {
        return items.size();
    }

    // Stable id derived from the category name.
    @Override
    public final long getItemId(int i) {
        // The value is the name's hash, so categories with equal names give equal values. An index
        // out of range gives -1.
        if (i >= 0 && i < items.size()) {
            return ((Category) items.get(i)).name.hashCode();
        }
        return -1;
    }

    /**
     * The full view gets the category's name and tag as "cat_name" and "cat_tag" extras.
     */
    public static void openCategory(CategoryAdapter adapter, Category category) {
        Context ctx = adapter.context;
        Intent intent = new Intent(ctx, CategoryFullViewActivity.class);
        intent.putExtra("cat_name", category.name);
        intent.putExtra("cat_tag", category.tag);
        ctx.startActivity(intent);
    }

    /** Refreshes only the badges of card position (the partial bind of "NOTIFICATION_UPDATE"). */
    public final void refreshItem(int position) {
        notifyItemChanged(position, "NOTIFICATION_UPDATE");
    }

    /** Ids come from getItemId (the category name's hash), so moved cards keep their views. */
    public final void setup() {
        setHasStableIds(true);
    }

    /**
     * The cast truncates: 8dp at density 2.625 is 21.0, so 21 px; 1dp at density 1.5 is 1 px.
     */
    public final int dp(int v) {
        return (int) (v * this.context.getResources().getDisplayMetrics().density);
    }
}
