/*
 * Feeds a RecyclerView with app entries for the search screen, building each row's sizing and
 * styling in code from the owning SearchFragment's screen size, typeface and dpToPx.
 * onCreateViewHolder looks up the row's views, adds a badge TextView it creates into the icon's
 * RelativeLayout, and sets all layout params once per holder. onBindViewHolder sets the label,
 * loads the icon through ThemeUtils and, depending on the compact flag fixed at construction,
 * either hides the icon and badge or shows the badge when the notification service reports a count
 * above zero. Each bind also installs a new EntryTouchListener on the row's card.
 */
package app.launcher.home;

import androidx.recyclerview.widget.RecyclerView;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppEntry;
import zennotec.launcher.orbitui.ui.ThemeUtils;
import zennotec.launcher.orbitui.ui.receivers.MyNotificationService;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;

public final class PresetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   /**
    * Raw list whose elements must all be AppEntry; any other element makes the cast in
    * onBindViewHolder throw.
    */
   public final ArrayList items;
   public final Context context;
   /**
    * Applies to every row: it decides both the border set at creation and the visibility and
    * padding chosen at bind.
    */
   public final boolean compact;
   public final SearchFragment owner;

   public PresetAdapter(SearchFragment owner, Context context, ArrayList items, boolean compact) {
      this.owner = owner;
      this.items = items;
      this.context = context;
      this.compact = compact;
   }

   @Override
   public final int getItemCount() {
      return this.items.size();
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      // The cast holds because onCreateViewHolder only ever returns a PresetViewHolder.
      PresetViewHolder holder = (PresetViewHolder) viewHolder;
      AppEntry item = (AppEntry) this.items.get(position);
      holder.title.setText(item.label);
      
	   String packageName= item.packageName;
	   String className = item.className;
	   String iconPack = ThemeUtils.getIconPack(context);
	   ThemeUtils.loadAppIcon(context,
		  	 packageName, 
			 className, 
			 iconPack, 
			 holder.icon,
			 item.userHandle);
	 
	     int textColor = ThemeUtils.getTextColor(context);
	     holder.title.setTextColor(textColor);
	  
	  	  View icon = holder.icon;
	  	  View baseg = holder.badgeContainer;
		  View badge = holder.badge;
		 
      // Compact rows show only text, padded by 2% of the owner's screen size on each axis; a 1080
      // by 2400 screen gives 21 px at the sides (21.6 truncated) and 48 px top and bottom. This
      // replaces the 4dp right padding set at creation.
      if (this.compact) {
         if (baseg != null) {
            baseg.setVisibility(View.GONE);
         }

          // GONE rather than INVISIBLE, so the hidden views take no space in the row.
          icon.setVisibility(View.GONE);
          badge.setVisibility(View.GONE);
          SearchFragment searchFragment = this.owner;
          int padding = searchFragment.screenWidth * 2 / 100;
		  int verticalPadding = searchFragment.screenHeight * 2 / 100;
		  holder.title.setPadding(padding, verticalPadding, padding, verticalPadding);

      } else {
          if (baseg != null) {
              baseg.setVisibility(View.VISIBLE);
          }
      
          icon.setVisibility(View.VISIBLE);
      
          // Only visibility is toggled; the badge's text is never set here, so it shows as a bare
          // indicator.
          int count = MyNotificationService.getBadgeCount(item.packageName);

          if (count > 0) {
              badge.setVisibility(View.VISIBLE);
          } else {
              badge.setVisibility(View.GONE);
          }          
        }

      // Every bind installs a new listener with the position as of this bind, replacing the one
      // left on a recycled row.
      EntryTouchListener touchListener = new EntryTouchListener(this, item, position, holder, 1);
      holder.container.setOnTouchListener(touchListener);

   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // attachToRoot is false because RecyclerView adds the row itself.
      View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_app, parent, false);
      PresetViewHolder holder = new PresetViewHolder(itemView);
      TextView title = itemView.findViewById(R.id.presetName);
      holder.title = title;
      ShapeableImageView icon = itemView.findViewById(R.id.appShapedIcon);
      holder.icon = icon;
      LinearLayout container = itemView.findViewById(R.id.mainCard);
      holder.container = container;
      RelativeLayout baseg = itemView.findViewById(R.id.base);
      holder.badgeContainer = baseg;
      ImageView chevron = itemView.findViewById(R.id.chevron);
	  // The badge is created in code, not taken from the layout, and anchored to the icon's
	  // top-end corner by RelativeLayout rules, which only take effect inside the base
	  // RelativeLayout.
	  holder.badge = new TextView(this.context);
	  RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
			  RelativeLayout.LayoutParams.WRAP_CONTENT,
			  RelativeLayout.LayoutParams.WRAP_CONTENT
	  );

	  // Position at the top-end corner of the shaped icon in the base RelativeLayout
	  params.addRule(RelativeLayout.ALIGN_TOP, R.id.appShapedIcon);
	  params.addRule(RelativeLayout.ALIGN_END, R.id.appShapedIcon);
	  params.setMargins(0, 0, 0, 0);

	  holder.badge.setLayoutParams(params);
	  holder.badge.setBackground(ThemeUtils.createNotiIndicator(this.context));
	  holder.badge.setTextColor(Color.WHITE);
	  holder.badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
	  holder.badge.setGravity(Gravity.CENTER);
	  // Padding and size scale with screen width: 1080 px gives 5 px side padding and a 43 px
	  // square badge.
	  int horizontalPadding = owner.screenWidth / 200;
	  holder.badge.setPadding(horizontalPadding, 0, horizontalPadding, 0);
	  // Size the badge from the screen width
	  int dynamicSize = owner.screenWidth * 4 / 100;
	  holder.badge.getLayoutParams().width = dynamicSize;
	  holder.badge.getLayoutParams().height = dynamicSize;

	  holder.badge.setVisibility(View.GONE); // Initially hidden

	  // Add it into the base RelativeLayout
	  if (baseg != null) {
	      // Without a base layout the badge is never attached, though bind still sets its
	      // visibility.
	      baseg.addView(holder.badge);
	  }

      ThemeUtils.applyDefaultShape(context, icon);
 
      // Icon size is 10% of screen width but at least 40 px: 1080 gives 108, a 300 px width gives
      // 40. With a base layout the base takes this size and the icon fills it; otherwise the icon
      // is sized directly.
      if(holder.badgeContainer != null) {
		  int iconSize = Math.max(40, owner.screenWidth * 10 / 100);
          LinearLayout.LayoutParams baseParams = new LinearLayout.LayoutParams(iconSize,iconSize);
          baseParams.setMargins(0,0,owner.dpToPx(8),0);
          holder.badgeContainer.setLayoutParams(baseParams);
          holder.icon.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
      } else {
		  int iconSize = Math.max(40, owner.screenWidth * 10 / 100);
          LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize,iconSize);
          iconParams.setMargins(0,0,owner.dpToPx(8),0);
		  holder.icon.setLayoutParams(iconParams);
      }
      
      // Zero width with weight 1 gives the title the row width left over after the icon and
      // chevron; one line with an end ellipsis keeps long labels on a single row.
      LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0,
	  LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
      textParams.setMargins(owner.dpToPx(8), 0, owner.dpToPx(8),0);
      holder.title.setLayoutParams(textParams);
      holder.title.setEllipsize(TextUtils.TruncateAt.END);
      holder.title.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
      holder.title.setMaxLines(1);
      holder.title.setPadding(0, 0, owner.dpToPx(4), 0);
	  
  	  // Setup Container
  	  LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
 		  LinearLayout.LayoutParams.MATCH_PARENT,
          LinearLayout.LayoutParams.WRAP_CONTENT
	  );
  	  containerParams.setMargins(0, owner.dpToPx(2), 0, owner.dpToPx(2));
  	  holder.container.setLayoutParams(containerParams);
  
      // Setup Chevron 
 	  LinearLayout.LayoutParams chevParams = new LinearLayout.LayoutParams(
 		  owner.dpToPx(18),
          owner.dpToPx(18)
	  );
  	  chevParams.setMargins(0,0,0,0);
  	  chevron.setLayoutParams(chevParams);
  	  chevron.setAlpha(0.4f); 
  
      holder.title.setTypeface(this.owner.typeface);

      // Compact rows get a text-only border background; other rows keep the layout's background.
      if(this.compact) {
           holder.container.setBackground(ThemeUtils.createTextOnlyBorder(context));
      }

      return holder;
   }
}
