/*
 * Builds a grid of category cards entirely in code and binds each card to a Category and its
 * CategoryApp list. onCreateViewHolder makes one fixed tree per card with four icon slots; only
 * the last slot also carries a hidden 2x2 mini grid. A full bind clears old icons, loads new ones,
 * sets badges and wires click and long-click listeners according to editMode. A bind with the
 * "NOTIFICATION_UPDATE" payload only toggles badge visibility, using the same slot-to-app mapping
 * as the full bind. Item ids come from category names, and openCategory starts the full category
 * screen.
 */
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
 * again by its string tag, so the tags set in onCreateViewHolder must match the lookups in both
 * onBindViewHolder methods exactly.
 */
public final class CategoryAdapter
        extends RecyclerView.Adapter {

    /**
     * Holds Category objects; both binds and getItemId cast each element to Category.
     */
    public ArrayList items;
    /**
     * Read only during a full bind, where it turns off tap listeners, shows the remove button,
     * starts the jiggle and shrinks the card; changing it has no visible effect until the affected
     * items are bound again.
     */
    public boolean editMode;

    /**
     * Used for every view created, for dp conversion, for theme lookups and to start
     * CategoryFullViewActivity, so it must be set before the adapter creates or binds any holder;
     * dp dereferences it directly.
     */
    public Context context;

    /**
     * The card width in pixels. It also sets the icon size, so it must be set before
     * onCreateViewHolder runs. onBindViewHolder recomputes the same sizes from it.
     */
    public int columnWidth;

    /**
     * Used only when the name view is created; onBindViewHolder replaces it with
     * ThemeUtils.getTypeface on every full bind.
     */
    public Typeface tf;

    public TouchListener primaryListener;
    public TouchListener secondaryListener;

    // Creates the view for one category card.
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int vType) {
        Context ctx = this.context;

        // The root stacks the card frame above the name label; its width is fixed at columnWidth
        // and its height (-2, WRAP_CONTENT) follows the content.
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int outerMargin = dp(8);
        ViewGroup.MarginLayoutParams rootParams = new LinearLayout.LayoutParams(columnWidth, -2);
        // The dp(8) margins sit on every side, so each card takes up columnWidth plus dp(16)
        // across in its parent.
        rootParams.setMargins(outerMargin, outerMargin, outerMargin, outerMargin);
        root.setLayoutParams(rootParams);

        LinearLayout cardContainer = new LinearLayout(ctx);
        cardContainer.setOrientation(LinearLayout.VERTICAL);
        // dp(12) on each side adds up to dp(24) across, which is the minPad removed from
        // columnWidth when iconSize is computed below.
        int pad = dp(12);
        cardContainer.setPadding(pad, pad, pad, pad);

        // A theme-supplied image takes over the card background; otherwise a rounded, translucent
        // rectangle is drawn. The full bind repeats this choice, so a theme change reaches
        // recycled cards when they are bound again.
        String backgroundUrl = ThemeManager.getInstance(ctx).getCategoryBoxBackUrl();
        if (backgroundUrl != null) {
            ThemeManager.loadImageToBackground(ctx, backgroundUrl, cardContainer);
        } else {

            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.RECTANGLE);
            gd.setCornerRadius(dp(24));

            int tint = ThemeUtils.getColor1(ctx);
            // An alpha of 102 out of 255 gives a black fill at about 40% opacity.
            int fillColor = Color.argb(102, 0, 0, 0);
            gd.setColor(fillColor);
            // The stroke keeps the theme colour's red, green and blue but sets its alpha to 150,
            // about 59% opacity, whatever the theme colour's own alpha is.
            gd.setStroke(dp(1), Color.argb(150, Color.red(tint), Color.green(tint), Color.blue(tint)));
            cardContainer.setBackground(gd);
        }
        // This tag and the others set below are what both binds search for with findViewWithTag,
        // so renaming any one of them breaks the lookups.
        cardContainer.setTag("CARD_CONTAINER");


        // Slot i goes to row i / 2 and column i % 2, so slots 0 and 1 form the top row and slots 2
        // and 3 the bottom row.
        android.widget.GridLayout grid = new android.widget.GridLayout(ctx);
        grid.setColumnCount(2);
        grid.setRowCount(2);
        grid.setTag("ICON_GRID");

        int minPad = dp(24);
        int gap = dp(8);
        // With columnWidth 400 at density 2, minPad is 48 and gap is 16, so iconSize = (400 - 48 -
        // 16) / 2 = 168. Each slot also gets dp(2) margins on both sides, and four of those make
        // up the dp(8) gap: 2 x (168 + 8) = 352 = 400 - 48. Integer division drops any odd pixel.
        int iconSize = (columnWidth - minPad - gap) / 2;

        for (int i = 0; i < 4; i++) {
            final ViewGroup slot;
            // Only slot 3 is a RelativeLayout, because it must stack a big icon, its badge and the
            // mini grid on one centre; slots 0 to 2 are plain FrameLayouts with an icon and a
            // badge.
            if (i == 3) {

                RelativeLayout relativeSlot = new RelativeLayout(ctx);
                relativeSlot.setGravity(Gravity.CENTER);
                slot = relativeSlot;
                // The slot gets its tag here, but its GridLayout parameters are set after the
                // if/else, the same way for both kinds of slot.
                slot.setTag("SLOT_" + i);

                ShapeableImageView bigIcon = new ShapeableImageView(ctx);
                bigIcon.setTag("ICON_BIG");
                RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
                iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                bigIcon.setLayoutParams(iconParams);
                bigIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Scaling to 0.85 draws the icon at 85% of its layout size around its centre,
                // which leaves visual space inside the slot without changing the measured size.
                bigIcon.setScaleX(0.85f);
                bigIcon.setScaleY(0.85f);
                ThemeUtils.applyDefaultShape(ctx, bigIcon);
                slot.addView(bigIcon);

                TextView badge = new TextView(ctx);
                badge.setTag("BADGE");
                RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(-2, -2);
                badgeParams.addRule(RelativeLayout.ALIGN_TOP, bigIcon.getId());
                // Together with ALIGN_PARENT_END, this pins the badge to the top-end corner of the
                // slot.
                badgeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                badgeParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                badge.setLayoutParams(badgeParams);
                badge.setBackground(ThemeUtils.createNotiIndicator(ctx));
                badge.setTextColor(Color.WHITE);
                badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
                badge.setGravity(Gravity.CENTER);
                int badgePadding = dp(2);
                badge.setPadding(badgePadding, 0, badgePadding, 0);
                badge.setMinWidth(dp(8));
                badge.setMinimumHeight(dp(8));
                // Every badge starts hidden; the binds show one only when
                // MyNotificationService.getBadgeCount for the matching package is above zero.
                badge.setVisibility(View.GONE);
                slot.addView(badge);

                GridLayout smallGrid = new GridLayout(ctx);
                smallGrid.setTag("SMALL_GRID");
                smallGrid.setColumnCount(2);
                smallGrid.setRowCount(2);
                // The mini grid stays GONE until a full bind finds more than four apps in the
                // category.
                smallGrid.setVisibility(View.GONE);
                RelativeLayout.LayoutParams smallGridParams = new RelativeLayout.LayoutParams(-2, -2);
                smallGridParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                smallGrid.setLayoutParams(smallGridParams);

                // dp(4) covers the 1dp margins on both sides of two cells, so the mini grid fills
                // the slot. With iconSize 168 at density 2: (168 - 8) / 2 = 80 px per cell, and 2 x
                // (80 + 4) = 168. cellRatio is then about 0.476.
                int cellSize = (iconSize - dp(4)) / 2;
                float cellRatio = (float) cellSize / iconSize;

                // Cell j uses the same layout as the outer grid (row j / 2, column j % 2), and
                // both binds show app j + 3 in it.
                for (int j = 0; j < 4; j++) {
                    FrameLayout cellContainer = new FrameLayout(ctx);
                    cellContainer.setTag("SMALL_ICON_CONTAINER_" + j);
                    GridLayout.LayoutParams cellParams = new GridLayout.LayoutParams();
                    cellParams.width = cellSize;
                    cellParams.height = cellSize;
                    cellParams.setMargins(dp(1), dp(1), dp(1), dp(1));
                    cellParams.rowSpec = GridLayout.spec(j / 2);
                    cellParams.columnSpec = GridLayout.spec(j % 2);
                    cellContainer.setLayoutParams(cellParams);

                    // The explicit null attribute set and zero style attribute build the view with
                    // no XML attributes and no default style.
                    ShapeableImageView cellIcon = new ShapeableImageView(ctx, null, 0);
                    cellIcon.setTag("SMALL_ICON_" + j);
                    FrameLayout.LayoutParams cellIconParams = new FrameLayout.LayoutParams(cellSize, cellSize);
                    cellIconParams.gravity = Gravity.CENTER;
                    cellIcon.setLayoutParams(cellIconParams);
                    cellIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    cellIcon.setScaleX(0.85f);
                    cellIcon.setScaleY(0.85f);
                    // Scaling the corner radius by cellRatio keeps the corners proportional to the
                    // smaller cell instead of using the full-size icon's radius.
                    ThemeUtils.applyShapeRadius(ctx, cellIcon, cellRatio);
                    cellContainer.addView(cellIcon);

                    TextView cellBadge = new TextView(ctx);
                    // Cell badges reuse the "BADGE" tag, so a search starting at the slot can
                    // reach them; the partial bind therefore scans only the slot's direct
                    // children, and cell badges are looked up from their own container.
                    cellBadge.setTag("BADGE");

                    float scale = 0.6f;
                    // The cast happens only after the float multiply, but the division by 100 is
                    // integer: with widthPixels 1080, (1080 * 4) / 100 = 43, then 43 * 0.6 = 25.8,
                    // which truncates to 25 px.
                    int smallBadgeSize = (int) ((ctx.getResources().getDisplayMetrics()
                            .widthPixels * 4) / 100 * scale);
                    FrameLayout.LayoutParams cellBadgeParams = new FrameLayout.LayoutParams(smallBadgeSize, smallBadgeSize);
                    cellBadgeParams.gravity = Gravity.TOP | Gravity.END;
                    // The dp(1) end margin pulls the badge in slightly from the cell's right edge.
                    cellBadgeParams.setMargins(0, 0, dp(1), 0);
                    cellBadge.setLayoutParams(cellBadgeParams);
                    cellBadge.setBackground(ThemeUtils.createNotiIndicator(ctx));
                    cellBadge.setVisibility(View.GONE);
                    cellContainer.addView(cellBadge);
                    smallGrid.addView(cellContainer);
                }
                // Added last, the mini grid draws above the big icon and the badge; the full bind
                // also calls bringChildToFront on it when it becomes visible.
                relativeSlot.addView(smallGrid);
            } else {

                // Slots 0 to 2 need no relative rules, so a FrameLayout centres the icon and puts
                // the badge at the top-end corner.
                FrameLayout frameSlot = new FrameLayout(ctx);
                frameSlot.setTag("SLOT_" + i);
                slot = frameSlot;

                ShapeableImageView bigIcon = new ShapeableImageView(ctx);
                bigIcon.setTag("ICON_BIG");
                FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(iconSize, iconSize);
                iconParams.gravity = Gravity.CENTER;
                bigIcon.setLayoutParams(iconParams);
                bigIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                bigIcon.setScaleX(0.85f);
                bigIcon.setScaleY(0.85f);
                ThemeUtils.applyDefaultShape(ctx, bigIcon);
                slot.addView(bigIcon);

                TextView badge = new TextView(ctx);
                badge.setTag("BADGE");
                FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(-2, -2);
                badgeParams.gravity = Gravity.TOP | Gravity.END;
                badgeParams.setMargins(0, 0, dp(2), 0);
                badge.setLayoutParams(badgeParams);
                badge.setBackground(ThemeUtils.createNotiIndicator(ctx));
                badge.setTextColor(Color.WHITE);
                badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
                badge.setGravity(Gravity.CENTER);
                int badgePadding = dp(2);
                badge.setPadding(badgePadding, 0, badgePadding, 0);

                // The badge is a square 4% of the screen width: at 1080 px wide that is 43 px.
                // This overrides the wrap-content size from badgeParams, and it works because
                // setLayoutParams has already attached those params.
                int badgeSize = (ctx.getResources().getDisplayMetrics()
                        .widthPixels * 4) / 100;
                badge.getLayoutParams().width = badgeSize;
                badge.getLayoutParams().height = badgeSize;
                badge.setVisibility(View.GONE);
                slot.addView(badge);
            }
            // Each slot is an iconSize square, the same size as its big icon, so the icon fills it
            // apart from the 0.85 scale.
            GridLayout.LayoutParams slotParams = new GridLayout.LayoutParams();
            slotParams.width = iconSize;
            slotParams.height = iconSize;
            slotParams.setMargins(dp(2), dp(2), dp(2), dp(2));
            slotParams.rowSpec = GridLayout.spec(i / 2);
            slotParams.columnSpec = GridLayout.spec(i % 2);
            slot.setLayoutParams(slotParams);
            grid.addView(slot);
        }
        cardContainer.addView(grid);


        // The frame layers the card container, the remove button at the top-end corner, and the
        // EMPTY_ICON placeholder that a full bind adds for a category with no apps.
        FrameLayout cardFrame = new FrameLayout(ctx);
        cardFrame.setTag("CARD_FRAME");
        cardFrame.addView(cardContainer);

        ImageView removeBtn = new ImageView(ctx);
        removeBtn.setTag("REMOVE_BTN");
        // This is the initial drawable; each full bind calls
        // ThemeManager.loadIcHudRemoveOrDefault, which may replace it with a themed one.
        removeBtn.setImageResource(R.drawable.ic_hud_remove);
        removeBtn.setColorFilter(Color.WHITE);
        removeBtn.setBackgroundResource(R.drawable.bg_remove_circle);
        int buttonSize = dp(32);
        int buttonPadding = dp(6);
        removeBtn.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
        FrameLayout.LayoutParams removeParams = new FrameLayout.LayoutParams(buttonSize, buttonSize);
        removeParams.gravity = Gravity.TOP | Gravity.END;
        removeParams.setMargins(0, dp(4), dp(4), 0);
        removeBtn.setLayoutParams(removeParams);
        // Starts hidden and fully transparent; onBindViewHolder fades it in with alpha when edit
        // mode is on.
        removeBtn.setVisibility(View.GONE);
        removeBtn.setAlpha(0f);
        cardFrame.addView(removeBtn);

        root.addView(cardFrame);

        // Text, text colour and typeface of the label are all set again in the full bind; here
        // only its layout and first look are fixed.
        TextView nameTv = new TextView(ctx);
        nameTv.setTag("CAT_NAME");
        nameTv.setGravity(Gravity.CENTER);
        nameTv.setTextColor(ThemeUtils.getTextColor(ctx));
        nameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        nameTv.setTypeface(tf);
        nameTv.setPadding(0, dp(6), 0, 0);
        root.addView(nameTv);

        // The holder keeps a reference to this adapter, and the full bind reads context, editMode,
        // columnWidth and dp through holder.adapter.
        return new CategoryViewHolder(this, root);
    }

    // Partial bind: with a "NOTIFICATION_UPDATE" payload only the badges are refreshed.
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
                        int position,
                        List payloads) {
        CategoryViewHolder holder = (CategoryViewHolder) viewHolder;

        // An empty payload list means RecyclerView wants a complete rebind, which the else branch
        // delegates. Otherwise each payload equal to "NOTIFICATION_UPDATE" runs one badge pass, so
        // duplicates repeat the same work, and any other payload leaves the card untouched.
        if (!payloads.isEmpty()) {
            Iterator it = payloads.iterator();
            while (it.hasNext()) {
                Object payload = it.next();

                if (payload.equals("NOTIFICATION_UPDATE")) {
                    // The category is read fresh for each payload, so badge counts follow the
                    // current list contents at this position.
                    Category category = (Category) items.get(position);

                    View iconGrid = holder.iconGrid;
                    if (iconGrid != null) {
                        for (int z = 0; z < 4; z++) {
                            View slot = iconGrid.findViewWithTag("SLOT_" + z);
                            if (slot == null)
                                continue;

                            slot.findViewWithTag("BADGE");
                            // Scanning only the slot's direct children guarantees that the slot's
                            // own badge is picked, never a badge inside a mini-grid cell that
                            // shares the same tag.
                            View slotBadge = null;
                            if (slot instanceof ViewGroup) {
                                ViewGroup vg = (ViewGroup) slot;
                                int count = vg.getChildCount();
                                for (int x = 0; x < count; x++) {
                                    View child = vg.getChildAt(x);
                                    if ("BADGE".equals(child.getTag())) {
                                        slotBadge = (TextView) child;
                                        break;
                                    }
                                }
                            } else
                                continue;
                            View smallGrid = slot.findViewWithTag("SMALL_GRID");

                            // The total app count decides the mapping: with more than four apps,
                            // slot 3 shows the mini grid and its single badge is not used.
                            int total = category.apps.size();
                            boolean hasMore = total > 4;
                            ArrayList apps = category.apps;

                            // Slots 0-2 always show app z. Slot 3 shows app 3 only when there are
                            // four or fewer apps. These rules must match the full bind, or badges will show
                            // over the wrong icons.
                            if (z < 3 || !hasMore) {
                                // A slot with no app keeps its badge hidden; with two apps, for
                                // example, slots 2 and 3 fall here.
                                if (z >= total) {
                                    if (slotBadge != null)
                                        slotBadge.setVisibility(View.GONE);
                                } else if (z < total) {
                                    CategoryApp app = (CategoryApp) apps.get(z);
                                    int badgeCount = MyNotificationService.getBadgeCount(app.packageName);
                                    if (slotBadge != null) {
                                        if (badgeCount > 0)
                                            slotBadge.setVisibility(View.VISIBLE);
                                        else
                                            slotBadge.setVisibility(View.GONE);
                                    }
                                }
                            } else if (!(smallGrid instanceof GridLayout))
                                continue;
                            else {
                                // Cell x stands for app x + 3. With six apps, cells 0 to 2 show
                                // badges for apps 3, 4 and 5, and cell 3 has no app, so its badge
                                // is hidden.
                                GridLayout miniGrid = (GridLayout) smallGrid;
                                for (int x = 0; x < 4; x++) {
                                    FrameLayout cellContainer = (FrameLayout) miniGrid.findViewWithTag("SMALL_ICON_CONTAINER_" + x);
                                    if (cellContainer == null)
                                        continue;
                                    TextView cellBadge = (TextView) cellContainer.findViewWithTag("BADGE");
                                    int appIndex = x + 3;
                                    if (appIndex < total) {
                                        CategoryApp app = (CategoryApp) apps.get(appIndex);
                                        int badgeCount = MyNotificationService.getBadgeCount(app.packageName);
                                        if (cellBadge != null) {
                                            if (badgeCount > 0)
                                                cellBadge.setVisibility(View.VISIBLE);
                                            else
                                                cellBadge.setVisibility(View.GONE);
                                        }
                                    } else if (cellBadge != null)
                                        cellBadge.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // An empty payload list falls back to the two-argument bind, which redoes the whole
            // card.
            onBindViewHolder(holder, position);
        }
    }

    // Full bind of a category card.
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CategoryViewHolder holder = (CategoryViewHolder) viewHolder;
        Category category = (Category) items.get(position);

        // The position is captured at bind time and given to the remove button's listener, so that
        // listener carries the position this bind saw.
        int adapterPosition = holder.getAdapterPosition();

        // Every big icon and every mini-grid icon is cleared first, so a recycled holder never
        // shows the previous category's icons while the new ones load.
        View iconGrid = holder.iconGrid;
        if (iconGrid != null) {
            for (int o = 0; o < 4; o++) {
                View slot = iconGrid.findViewWithTag("SLOT_" + o);
                if (slot instanceof ViewGroup) {
                    ViewGroup vg = (ViewGroup) slot;
                    View bigIcon = CategoryViewHolder.findBigIcon(vg);
                    if (bigIcon instanceof ImageView) {
                        ImageView bigImage = (ImageView) bigIcon;
                        bigImage.setImageDrawable(null);
                    }
                    View smallGrid = vg.findViewWithTag("SMALL_GRID");
                    if (smallGrid instanceof ViewGroup) {
                        ViewGroup smallGridGroup = (ViewGroup) smallGrid;
                        for (int x = 0; x < 4; x++) {
                            View cellView = smallGridGroup.findViewWithTag("SMALL_ICON_CONTAINER_" + x);
                            if (cellView instanceof ViewGroup) {
                                ViewGroup cellGroup = (ViewGroup) cellView;
                                if (cellGroup.getChildCount() > 0) {
                                    View cellIcon = cellGroup.findViewWithTag("SMALL_ICON_" + x);
                                    // If the tag lookup fails, the cell's first child is used,
                                    // which is where onCreateViewHolder puts the icon.
                                    if (cellIcon == null)
                                        cellIcon = cellGroup.getChildAt(0);
                                    if (cellIcon instanceof ImageView) {
                                        ImageView cellImage = (ImageView) cellIcon;
                                        cellImage.setImageDrawable(null);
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

        // The background choice from onCreateViewHolder is repeated so that a recycled card picks
        // up the current theme.
        View cardContainer = holder.cardContainer;
        if (cardContainer != null) {
            String backgroundUrl = ThemeManager.getInstance(ctx).getCategoryBoxBackUrl();
            if (backgroundUrl != null) {
                ThemeManager.loadImageToBackground(ctx, backgroundUrl, cardContainer);
            } else {
                int tint = ThemeUtils.getColor1(ctx);
                GradientDrawable gd = new GradientDrawable();
                gd.setShape(GradientDrawable.RECTANGLE);
                gd.setCornerRadius(adapter.dp(24));
                int fillColor = Color.argb(102, 0, 0, 0);
                gd.setColor(fillColor);
                gd.setStroke(adapter.dp(1), Color.argb(150, Color.red(tint), Color.green(tint), Color.blue(tint)));
                cardContainer.setBackground(gd);
            }
        }

        TextView nameView = holder.nameView;
        if (nameView != null) {
            String name = category.name;
            String displayName = name;
            // Only the first character is upper-cased (in the default locale) and the rest is kept
            // as is: "games" becomes "Games". A null or empty name is passed to setText unchanged.
            if (name != null && !name.isEmpty()) {
                String firstLetter = name.substring(0, 1).toUpperCase();
                String rest = name.substring(1);
                displayName = firstLetter + rest;
            }
            nameView.setText(displayName);
            nameView.setTextColor(ThemeUtils.getTextColor(ctx));
            nameView.setTypeface(ThemeUtils.getTypeface(ctx));
            // In edit mode a tap on the name does nothing, which leaves the long-click and remove
            // actions.
            if (!adapter.editMode)
                nameView.setOnClickListener(new ItemClickListener(holder, category, 0));
            else
                nameView.setOnClickListener(null);
        }

        ImageView removeButton = holder.removeButton;
        if (removeButton != null) {
            // The themed or default remove icon is loaded on every bind, even when the button is
            // about to be hidden.
            ThemeManager.loadIcHudRemoveOrDefault(ctx, removeButton);
            if (adapter.editMode) {
                removeButton.setVisibility(View.VISIBLE);
                // In edit mode the button is made visible and fades from its current alpha to 1
                // over 200 ms; outside edit mode it fades to 0 and the end action runs once the
                // fade finishes.
                removeButton.animate().alpha(1f).setDuration(200).start();
                removeButton.setOnClickListener(new ItemClickListener(holder, adapterPosition, category));
            } else {
                removeButton.animate().alpha(0f).setDuration(200)
                        .withEndAction(new TaskRunnable(25, holder)).start();
                removeButton.setOnClickListener(null);
            }
        }

        if (adapter.editMode) {
            // The running animator is stored in the card's R.id.tag_jiggle tag, so repeated binds
            // in edit mode do not start a second one, and leaving edit mode can find it and cancel
            // it.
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
            // Edit mode also shrinks the card to 95%; the else branch animates it back to full
            // size.
            holder.card.animate().scaleX(0.95f).scaleY(0.95f)
                    .setDuration(200).start();
        } else {
            ObjectAnimator jiggle = (ObjectAnimator) holder.card.getTag(R.id.tag_jiggle);
            if (jiggle != null) {
                // Cancelling leaves the card wherever the jiggle stopped, so translationY is
                // animated back to 0 afterwards.
                jiggle.cancel();
                holder.card.setTag(R.id.tag_jiggle, null);
                holder.card.animate().translationY(0f)
                        .setDuration(200).start();
            }
            holder.card.animate().scaleX(1f).scaleY(1f)
                    .setDuration(200).start();
        }

        // One long-click listener is shared by the frame, the container, the icon grid and, in
        // edit mode, slot 3, so a long press on any of them behaves the same.
        HolderLongClickListener longClickListener = new HolderLongClickListener(0, holder);
        FrameLayout cardFrame = holder.cardFrame;
        if (cardFrame != null) {
            if (!adapter.editMode)
                cardFrame.setOnClickListener(new ItemClickListener(holder, category, 4));
            else
                cardFrame.setOnClickListener(null);
            cardFrame.setClickable(true);
            cardFrame.setLongClickable(true);
            cardFrame.setOnLongClickListener(longClickListener);
        }
        if (cardContainer != null) {
            if (!adapter.editMode)
                cardContainer.setOnClickListener(new ItemClickListener(holder, category, 5));
            else
                cardContainer.setOnClickListener(null);
            cardContainer.setLongClickable(true);
            cardContainer.setOnLongClickListener(longClickListener);
        }
        if (iconGrid != null) {
            if (!adapter.editMode)
                iconGrid.setOnClickListener(new ItemClickListener(holder, category, 6));
            else
                iconGrid.setOnClickListener(null);
            iconGrid.setLongClickable(true);
            iconGrid.setOnLongClickListener(longClickListener);
        }
        holder.card.setLongClickable(true);
        // The card itself gets a separate long-click listener created with code 1, not the shared
        // one.
        holder.card.setOnLongClickListener(new HolderLongClickListener(1, holder));

        final int total = category.apps.size();

        // A placeholder left from an earlier bind of an empty category is removed before this bind
        // decides whether it needs one.
        View empty = cardFrame.findViewWithTag("EMPTY_ICON");
        if (empty != null)
            cardFrame.removeView(empty);

        // Every slot is reset to visible with no listeners; the branches below attach listeners
        // again only where an app or edit mode needs them.
        for (int z = 0; z < 4; z++) {
            View slot = iconGrid.findViewWithTag("SLOT_" + z);
            if (slot != null) {
                slot.setOnClickListener(null);
                slot.setOnLongClickListener(null);
                slot.setClickable(false);
                slot.setLongClickable(false);
                slot.setVisibility(View.VISIBLE);
            }
        }

        final int cardWidth = adapter.columnWidth;
        // Slots become INVISIBLE rather than GONE, so the grid keeps its size and an empty card
        // stays as tall as a filled one. The placeholder is centred at 35% of the card width: 140
        // px when columnWidth is 400.
        if (total == 0) {
            for (int x = 0; x < 4; x++) {
                View slot = iconGrid.findViewWithTag("SLOT_" + x);
                if (slot != null)
                    slot.setVisibility(View.INVISIBLE);
            }

            View leftover = cardFrame.findViewWithTag("EMPTY_ICON");
            if (leftover != null)
                cardFrame.removeView(leftover);

            ImageView emptyIcon = new ImageView(ctx);
            emptyIcon.setTag("EMPTY_ICON");
            emptyIcon.setImageResource(R.drawable.ic_category_placeholder);
            emptyIcon.setColorFilter(Color.WHITE);
            emptyIcon.setAlpha(0.2f);
            int emptyIconSize = (int) (cardWidth * 0.35);
            FrameLayout.LayoutParams emptyIconParams = new FrameLayout.LayoutParams(emptyIconSize, emptyIconSize);
            emptyIconParams.gravity = Gravity.CENTER;
            emptyIcon.setLayoutParams(emptyIconParams);
            cardFrame.addView(emptyIcon);
        } else {

            // More than four apps switches slot 3 from a single icon to the mini grid; exactly
            // four fills slot 3 with app 3.
            boolean hasMore = total > 4;

            for (int z = 0; z < 4; z++) {
                View slot = iconGrid.findViewWithTag("SLOT_" + z);
                if (slot == null)
                    continue;

                if (slot instanceof ViewGroup) {
                    ViewGroup vg = (ViewGroup) slot;
                    View smallGrid = vg.findViewWithTag("SMALL_GRID");
                    View bigIcon = CategoryViewHolder.findBigIcon(vg);
                    if (z == 3) {
                        if (hasMore) {
                            if (bigIcon != null)
                                bigIcon.setVisibility(View.GONE);
                            if (smallGrid != null) {
                                smallGrid.setVisibility(View.VISIBLE);
                                // bringChildToFront moves the mini grid to the last child
                                // position, so it draws on top and gets touches before the hidden
                                // big icon.
                                vg.bringChildToFront(smallGrid);
                            }
                        } else {
                            if (bigIcon != null)
                                bigIcon.setVisibility(View.VISIBLE);
                            if (smallGrid != null)
                                smallGrid.setVisibility(View.GONE);
                        }
                    } else {
                        if (bigIcon != null)
                            bigIcon.setVisibility(View.VISIBLE);
                        if (smallGrid != null)
                            smallGrid.setVisibility(View.GONE);
                    }
                }

                // Only slot 3 can reach this branch, and only when the category has more than four
                // apps.
                if (z >= 3 && hasMore) {
                    if (slot instanceof ViewGroup) {
                        ViewGroup vg = (ViewGroup) slot;
                        View bigIcon = CategoryViewHolder.findBigIcon(vg);
                        View smallGrid = vg.findViewWithTag("SMALL_GRID");
                        // In edit mode slot 3 shares the card-wide long-click listener.
                        if (adapter.editMode) {
                            vg.setLongClickable(true);
                            vg.setOnLongClickListener(longClickListener);
                        }
                        if (bigIcon != null) {
                            bigIcon.setVisibility(View.GONE);
                            if (bigIcon instanceof ImageView) {
                                ImageView img = (ImageView) bigIcon;
                                img.setImageDrawable(null);
                            }
                        }
                        // The slot's own badge belongs to the big icon, so it goes with it. It
                        // comes before the mini grid, so this finds it and not a cell's badge.
                        View ownBadge = vg.findViewWithTag("BADGE");
                        if (ownBadge != null)
                            ownBadge.setVisibility(View.GONE);
                        if (smallGrid != null) {
                            smallGrid.setVisibility(View.VISIBLE);
                            vg.bringChildToFront(smallGrid);

                            // Same formula as in onCreateViewHolder; both must change together or the radius
                            // fraction will not match the cell size.
                            int slotSize = (cardWidth - adapter.dp(24) - adapter.dp(8)) / 2;
                            int cellSize = (slotSize - adapter.dp(4)) / 2;
                            float cellScale = (float) cellSize / slotSize;

                            for (int bx = 0; bx < 4; bx++) {
                                FrameLayout cellContainer = (FrameLayout) smallGrid.findViewWithTag("SMALL_ICON_CONTAINER_" + bx);
                                if (cellContainer == null)
                                    continue;
                                ShapeableImageView cellIcon = (ShapeableImageView) cellContainer.findViewWithTag("SMALL_ICON_" + bx);
                                if (cellIcon == null && cellContainer.getChildCount() > 0) {
                                    cellIcon = (ShapeableImageView) cellContainer.getChildAt(0);
                                }
                                if (cellIcon == null)
                                    continue;
                                TextView cellBadge = (TextView) cellContainer.findViewWithTag("BADGE");

                                // With five apps, cells 0 and 1 show apps 3 and 4, and cells 2 and
                                // 3 are left empty.
                                int appIndex = bx + 3;
                                if (appIndex < total) {
                                    CategoryApp cellApp = category.apps.get(appIndex);

                                    final String userSerial = cellApp.userSerial;
                                    final UserHandle userHandle;
                                    // A stored user serial is turned into a UserHandle, so that
                                    // profile's icon is loaded; with no serial, loadAppIcon gets a
                                    // null handle.
                                    if (userSerial != null)
                                        userHandle = ThemeUtils.findUserHandleSafe(ctx, userSerial);
                                    else
                                        userHandle = null;

                                    // The radius fraction is saved on the view's R.id.shape_radius
                                    // tag, and the shape is reset to a default model before
                                    // applyShapeRadius sets it again, so the shape a recycled view
                                    // had does not carry over.
                                    cellIcon.setTag(R.id.shape_radius, cellScale);
                                    cellIcon.setShapeAppearanceModel(new ShapeAppearanceModel());
                                    ThemeUtils.applyShapeRadius(ctx, cellIcon, cellScale);
                                    cellIcon.invalidate();

                                    String iconPack = ThemeUtils.getIconPack(adapter.context);
                                    ThemeUtils.loadAppIcon(adapter.context, cellApp.packageName,
                                            cellApp.className, iconPack, cellIcon, userHandle);

                                    // The posted runnable gets the holder, the icon and the same
                                    // scale, and runs on the UI thread after the current pass.
                                    cellIcon.post(new IconPostRunnable(holder, cellIcon, cellScale));

                                    String currentPack = ThemeUtils.getIconPack(ctx);
                                    // A blank icon-pack setting or "default_app" counts as the
                                    // default pack, whose icons are dimmed to 0.85 alpha; any
                                    // other pack draws them fully opaque.
                                    boolean isDefaultPack = (currentPack.equalsIgnoreCase("") ||
                                            currentPack.equalsIgnoreCase("default_app"));
                                    if (!isDefaultPack)
                                        cellIcon.setAlpha(1.0f);
                                    else
                                        cellIcon.setAlpha(0.85f);

                                    cellIcon.setVisibility(View.VISIBLE);
                                    if (cellBadge != null) {
                                        int badgeCount = MyNotificationService.getBadgeCount(cellApp.packageName);
                                        if (badgeCount > 0)
                                            cellBadge.setVisibility(View.VISIBLE);
                                        else
                                            cellBadge.setVisibility(View.GONE);
                                    }
                                    // A filled cell gets its own click and long-click listeners,
                                    // which take touches before the mini grid's listeners.
                                    cellContainer.setClickable(true);
                                    cellContainer.setLongClickable(true);
                                    cellContainer.setOnClickListener(new ItemClickListener(holder, category, 7));
                                    cellContainer.setOnLongClickListener(new ItemLongClickListener(holder, category, 2));
                                    cellContainer.setVisibility(View.VISIBLE);
                                } else {
                                    // Empty cells are INVISIBLE rather than GONE, so the mini grid
                                    // keeps its 2x2 shape.
                                    cellIcon.setVisibility(View.INVISIBLE);
                                    if (cellBadge != null)
                                        cellBadge.setVisibility(View.GONE);

                                    // In edit mode an empty cell reacts only to a long press;
                                    // outside edit mode it gets the same kinds of listeners as a
                                    // filled cell, built with different codes.
                                    if (adapter.editMode) {
                                        cellContainer.setOnClickListener(null);
                                        cellContainer.setLongClickable(true);
                                        cellContainer.setOnLongClickListener(
                                                new HolderLongClickListener(4, holder));
                                    } else {
                                        cellContainer.setOnClickListener(new ItemClickListener(holder, category, 8));
                                        cellContainer.setOnLongClickListener(new ItemLongClickListener(holder, category, 3));
                                    }
                                    cellContainer.setVisibility(View.VISIBLE);
                                }
                            }
                            // These listeners on the mini grid itself handle touches that land
                            // outside its cells, such as the dp(1) margins.
                            smallGrid.setClickable(true);
                            smallGrid.setLongClickable(true);
                            smallGrid.setOnClickListener(new ItemClickListener(holder, category, 1));
                            smallGrid.setOnLongClickListener(new ItemLongClickListener(holder, category, 0));
                        }
                    }
                } else {

                    ShapeableImageView slotIcon = null;
                    TextView slotBadge = null;

                    if (slot instanceof ViewGroup) {
                        ViewGroup vg = (ViewGroup) slot;
                        View bigIcon = CategoryViewHolder.findBigIcon(vg);

                        View badgeView = vg.findViewWithTag("BADGE");
                        if (badgeView instanceof TextView)
                            slotBadge = (TextView) badgeView;

                        View smallGrid = vg.findViewWithTag("SMALL_GRID");
                        if (bigIcon != null)
                            bigIcon.setVisibility(View.VISIBLE);
                        if (smallGrid != null)
                            smallGrid.setVisibility(View.GONE);

                        if (bigIcon instanceof ShapeableImageView)
                            slotIcon = (ShapeableImageView) bigIcon;

                        // In edit mode a long press on the slot goes to a holder listener; outside
                        // edit mode the slot is made inert, and the icon inside it handles
                        // touches.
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
                    } else if (slot instanceof ShapeableImageView) {
                        slotIcon = (ShapeableImageView) slot;
                    } else {
                        continue;
                    }

                    // With two apps, slots 0 and 1 are filled; slot 2 and slot 3 (no mini grid,
                    // because there are fewer than five apps) fall to the else branch and are
                    // hidden.
                    if (z < total && slotIcon != null) {
                        CategoryApp slotEntry = category.apps.get(z);

                        final String userSerial = slotEntry.userSerial;
                        final UserHandle userHandle;
                        if (userSerial != null)
                            userHandle = ThemeUtils.findUserHandleSafe(ctx, userSerial);
                        else
                            userHandle = null;

                        // The default shape is applied again because a recycled icon may have been
                        // reshaped after an earlier bind.
                        ThemeUtils.applyDefaultShape(ctx, slotIcon);
                        String iconPack = ThemeUtils.getIconPack(adapter.context);
                        ThemeUtils.loadAppIcon(adapter.context, slotEntry.packageName,
                                slotEntry.className, iconPack, slotIcon, userHandle);

                        // Like the mini-grid cells, the big icon posts a follow-up task that runs
                        // on the UI thread after the current pass.
                        slotIcon.post(new RunnableTask(holder, 22, slotIcon));

                        String currentPack = ThemeUtils.getIconPack(ctx);
                        boolean isDefaultPack = (currentPack.equalsIgnoreCase("") ||
                                currentPack.equalsIgnoreCase("default_app"));
                        if (!isDefaultPack)
                            slotIcon.setAlpha(1.0f);
                        else
                            slotIcon.setAlpha(0.85f);

                        if (slotBadge != null) {
                            int badgeCount = MyNotificationService.getBadgeCount(slotEntry.packageName);
                            if (badgeCount > 0)
                                slotBadge.setVisibility(View.VISIBLE);
                            else
                                slotBadge.setVisibility(View.GONE);
                        }

                        slotIcon.setClickable(true);
                        slotIcon.setLongClickable(true);
                        // Taps on a filled icon go to a DelayedClickListener built with this
                        // slot's app entry.
                        slotIcon.setOnClickListener(new DelayedClickListener(holder, 7, slotEntry));
                        slotIcon.setOnLongClickListener(new ItemLongClickListener(holder, category, 1));
                        slotIcon.setVisibility(View.VISIBLE);
                    } else if (slotIcon != null) {
                        // An empty slot's icon stays in place but invisible, so the grid keeps its
                        // layout.
                        slotIcon.setVisibility(View.INVISIBLE);
                        slotIcon.setOnClickListener(null);

                        if (adapter.editMode) {
                            slotIcon.setLongClickable(true);
                            slotIcon.setOnLongClickListener(new HolderLongClickListener(3, holder));
                        }
                    }
                }
            }

            // This overrides the container listener set earlier in this method: with more than
            // four apps outside edit mode, the container gets the listener built with code 3;
            // otherwise it has none and is not clickable. An empty category skips this step and
            // keeps the earlier listener.
            boolean showFull = total > 4 && !adapter.editMode;

            if (showFull) {
                cardContainer.setOnClickListener(new ItemClickListener(holder, category, 3));
                cardContainer.setClickable(true);
            } else {
                cardContainer.setOnClickListener(null);
                cardContainer.setClickable(false);
            }
        }
    }

    // Number of categories.
    @Override
    public final int getItemCount() {
        // One card per element of items.
        return items.size();
    }

    // Stable id derived from the category name.
    @Override
    public final long getItemId(int i) {
        // The int hash of the name is widened to long, so ids can be negative. Two categories with
        // equal names get equal ids, and an out-of-range index returns -1.
        if (i >= 0 && i < items.size()) {
            return ((Category) items.get(i)).name.hashCode();
        }
        return -1;
    }

    /**
     * Starts CategoryFullViewActivity from the adapter's context, passing the category's name and
     * tag as the extras "cat_name" and "cat_tag".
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
        // RecyclerView passes the payload to the three-argument onBindViewHolder. If it has to
        // rebind the view fully instead, the payload list arrives empty and the full bind runs.
        notifyItemChanged(position, "NOTIFICATION_UPDATE");
    }

    /** Ids come from getItemId (the category name's hash), so moved cards keep their views. */
    public final void setup() {
        // RecyclerView throws IllegalStateException if stable ids are changed while observers are
        // registered, so this must run before the adapter is attached.
        setHasStableIds(true);
    }

    public final int dp(int v) {
        // The result is truncated, not rounded: at density 2.75, dp(8) is 22 and dp(1) is 2, so
        // small values lose up to almost a pixel.
        return (int) (v * this.context.getResources().getDisplayMetrics().density);
    }
}
