/*
 * Turns touch gestures into launcher actions, with one listener class serving several screens; the
 * integer type picks the behaviour and the target is cast to the screen object that owns it. Type
 * 0 locks the screen on double tap, and type 1 opens settings on an upward fling from quick
 * settings. Type 2 handles a grid fragment: a long press on empty space vibrates and opens
 * settings, and a tap on empty space leaves edit mode. Type 3 opens quick settings on long press
 * and forwards confirmed single taps to the time widget, and type 4 opens a weather location sheet
 * on single tap. Type 5 opens settings on long press, and any gesture a type does not handle falls
 * to the default listener.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.activities.QuickSettingsActivity;
import zennotec.launcher.orbitui.ui.customs.TimeWidgetHelper;

import app.categories.grid.HomeFragment;
import home.AdRequestConfig;
import app.launcher.home.GestureTouchListener;
import app.launcher.home.HomeAppsController;
import app.launcher.home.SwipeTouchListener;
import app.launcher.home.WeatherFragment;

public final class GestureHandler extends GestureDetector.SimpleOnGestureListener {
   /**
    * Picks the branch in each callback; a type only acts on the gestures whose switch names it.
    */
   public final int type;
   /**
    * Its class must match the cast in the chosen branch, e.g. MainActivity for type 0 and
    * QuickSettingsActivity for type 1.
    */
   public final Object target;

   public GestureHandler(int type, Object target) {
      super();
      this.type = type;
      this.target = target;
   }

   @Override
   public boolean onDoubleTap(MotionEvent motionEvent) {
      switch(this.type) {
         case 0:
            ((MainActivity) this.target).lockScreen();
            return true;
         // Type 2 reports the double tap as not handled and does nothing with it.
         case 2:
            return false;
         case 3:
            // Type 3 consumes the double tap without an action; because a double-tap listener is
            // present, its single-tap work waits for onSingleTapConfirmed, which fires only when
            // no second tap follows.
            return true;
         default:
            return super.onDoubleTap(motionEvent);
      }
   }

   @Override
   public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      switch(this.type) {
         case 1:
            // The start event can be null, and then no distance can be measured, so the fling is
            // ignored.
            if (e1 == null || e2 == null) {
               return false;
            } else {
               float deltaY = e2.getY() - e1.getY();
               // The swipe needs more than 100 px of vertical travel, more than 100 px/s of
               // vertical speed and a negative delta, which means upward since y grows downward;
               // e.g. 800 to 600 gives -200 and passes, while 600 to 800 fails on the sign.
               if (Math.abs(deltaY) > 100.0F && Math.abs(velocityY) > 100.0F && deltaY < 0.0F) {
                  QuickSettingsActivity activity = (QuickSettingsActivity) this.target;
                  activity.startActivity(new Intent(activity.context, SettingsPage.class));
                  activity.close();
                  return true;
               }

               return false;
            }
         default:
            return super.onFling(e1, e2, velocityX, velocityY);
      }
   }

   @Override
   public void onLongPress(MotionEvent motionEvent) {
      switch(this.type) {
         case 2:
            HomeFragment homeFragment = (HomeFragment) this.target;
            // findChildViewUnder returns null when the press is not on an item, and only then does
            // anything happen; long presses on items are left alone here.
            View childView = homeFragment.recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
            if (childView == null) {
               Vibrator vibrator = (Vibrator) homeFragment.context.getSystemService(Context.VIBRATOR_SERVICE);
               if (vibrator != null) {
                  // A 50 ms pulse at the device's default amplitude.
                  vibrator.vibrate(VibrationEffect.createOneShot(50L, VibrationEffect.DEFAULT_AMPLITUDE));
               }
               homeFragment.startActivity(new Intent(homeFragment.context, SettingsPage.class));
            }
            break;
         case 3:
            GestureTouchListener listener = (GestureTouchListener) this.target;
            try {
               HomeAppsController.rootView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
               // The flag is written before the launch, and apply() updates the in-memory
               // preferences at once, so a read in this process right after sees true.
               MainActivity.getSharedPreferences(listener.controller.context).edit().putBoolean("skip_vault_once", true).apply();
               Intent vaultIntent = new Intent(listener.controller.context, QuickSettingsActivity.class);
               listener.controller.startActivity(vaultIntent);
               // getActivity() is null when the fragment is detached; then the launch still
               // happens but the fade-in transition is skipped.
               if (listener.controller.getActivity() != null) {
                  listener.controller.getActivity().overridePendingTransition(R.anim.fade_in, 0);
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
            break;
         case 5:
            SwipeTouchListener swipeTouchListener = (SwipeTouchListener) this.target;
            try {
               swipeTouchListener.host.contentView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
               Intent settingsIntent = new Intent(swipeTouchListener.host.context, SettingsPage.class);
               swipeTouchListener.host.startActivity(settingsIntent);
            } catch (Exception e) {
               e.printStackTrace();
            }
            break;
         default:
            super.onLongPress(motionEvent);
      }
   }

   @Override
   public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
      switch(this.type) {
         case 3:
            TimeWidgetHelper.onTap();
            return true;
         case 4:
            WeatherFragment fragment = (WeatherFragment) this.target;
            // With no attached context nothing is shown, yet the tap is still reported as handled
            // below.
            if (fragment.getContext() != null) {
               Typeface typeface = ThemeUtils.getTypeface(fragment.getContext());
               BottomSheetDialog oDialog = new BottomSheetDialog(fragment.getContext());
               oDialog.setContentView(R.layout.location_pup);
               oDialog.show();
               // Unlike the settings sheets, every lookup in this sheet is null-checked, so a
               // layout lacking an ID only skips styling or wiring that view.
               ConstraintLayout container = oDialog.findViewById(R.id.data_cont);
               if (container != null) {
                  container.setBackground(ThemeUtils.createCardBackground(fragment.getContext(), 10, false));
               }
               TextView headerText = oDialog.findViewById(R.id.location_header);
               EditText locationInput = oDialog.findViewById(R.id.location_inp);
               ImageView clearButton = oDialog.findViewById(R.id.clear_button);
               TextView temperatureUnitText = oDialog.findViewById(R.id.temp_header_txt);
               RadioGroup temperatureRadioGroup = oDialog.findViewById(R.id.radio_group);
               RadioButton fahrenheitRadio = oDialog.findViewById(R.id.fahenheit_button);
               RadioButton celsiusRadio = oDialog.findViewById(R.id.celcius_button);
               TextView applyButton = oDialog.findViewById(R.id.apply_button);
               TextView lastUpdateText = oDialog.findViewById(R.id.last_update_text);
               ImageView refreshButton = oDialog.findViewById(R.id.refresh_button);
               RelativeLayout useMyLocationContainer = oDialog.findViewById(R.id.use_my_loc_cont);
               TextView useMyLocationText = oDialog.findViewById(R.id.use_my_loc_txt);
               if (lastUpdateText != null) {
                  // The text is the label string followed by the stored update time, or "--" when
                  // none has been saved.
                  lastUpdateText.setText(fragment.getString(R.string.last_update_tag) + MainActivity.getSharedPreferences(fragment.getContext()).getString("last_update_weather_time", "--"));
               }
               // The use-my-location option is always hidden in this dialog.
               if (useMyLocationContainer != null) {
                  useMyLocationContainer.setVisibility(View.GONE);
               }
               if (locationInput != null) {
                  locationInput.setBackground(ThemeUtils.createAccentDrawable(fragment.getContext()));
               }
               int textColor = ThemeUtils.getTextColor(fragment.getContext());
               if (headerText != null) {
                  headerText.setTypeface(typeface);
                  headerText.setTextColor(textColor);
               }
               if (locationInput != null) {
                  locationInput.setTypeface(typeface);
                  locationInput.setTextColor(textColor);
               }
               if (temperatureUnitText != null) {
                  temperatureUnitText.setTypeface(typeface);
                  temperatureUnitText.setTextColor(textColor);
               }
               if (fahrenheitRadio != null) {
                  fahrenheitRadio.setTypeface(typeface);
                  fahrenheitRadio.setTextColor(textColor);
               }
               if (celsiusRadio != null) {
                  celsiusRadio.setTypeface(typeface);
                  celsiusRadio.setTextColor(textColor);
               }
               if (useMyLocationText != null) {
                  useMyLocationText.setTypeface(typeface);
                  useMyLocationText.setTextColor(textColor);
               }
               if (lastUpdateText != null) {
                  lastUpdateText.setTypeface(typeface);
                  lastUpdateText.setTextColor(textColor);
               }
               if (applyButton != null) {
                  applyButton.setTypeface(typeface);
                  applyButton.setTextColor(textColor);
                  applyButton.setBackground(ThemeUtils.createAccentDrawable(fragment.getContext()));
               }
               // The stored unit decides which radio starts checked; the group's listener is
               // attached afterwards, so this initial check does not fire it.
               if (ThemeUtils.isCelsius(fragment.getContext())) {
                  if (celsiusRadio != null) {
                     celsiusRadio.setChecked(true);
                  }
               } else if (fahrenheitRadio != null) {
                  fahrenheitRadio.setChecked(true);
               }
               if (temperatureRadioGroup != null) {
                  temperatureRadioGroup.setOnCheckedChangeListener(new AdRequestConfig(fragment));
               }
               if (clearButton != null) {
                  // The clear and refresh buttons get the same listener class with types 14 and
                  // 15. The clear button also receives the input field, and the refresh button
                  // receives itself.
                  clearButton.setOnClickListener(new DelayedClickListener(fragment, 14, locationInput));
               }
               if (refreshButton != null) {
                  refreshButton.setOnClickListener(new DelayedClickListener(fragment, 15, refreshButton));
               }
               if (applyButton != null) {
                  // The apply button receives the fragment, the input field and the sheet itself,
                  // with type 9.
                  applyButton.setOnClickListener(new ActionClickListener2((Object) fragment, (Object) locationInput, (Object) oDialog, 9));
               }
            }

            return true;
         default:
            return super.onSingleTapConfirmed(motionEvent);
      }
   }

   @Override
   public boolean onSingleTapUp(MotionEvent motionEvent) {
      switch(this.type) {
         case 2:
            HomeFragment fragment = (HomeFragment) this.target;
            // Only a tap that lands outside every item while edit mode is on leaves edit mode and
            // is consumed; other taps go to the default, which reports them as not handled.
            if (fragment.isEditMode() && fragment.recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY()) == null) {
               fragment.setEditMode(false);

               return true;
            }

            return super.onSingleTapUp(motionEvent);
         default:
            return super.onSingleTapUp(motionEvent);
      }
   }
}
