/*
 * Handles every click that MainActivity routes through one listener type, choosing the action from
 * the integer kind given at construction. Kinds 0 and 1 handle the default-launcher prompt, 2
 * starts or ends the tutorial overlay, 3 to 7 open or trigger other activity actions, and any
 * other kind advances the running tutorial. The tutorial branches share state across calls:
 * MainActivity's static isTutorialMode and viewPager, plus the activity's tutorialStep and visited
 * flags, which the default branch reads to decide what the next tap does.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import zennotec.launcher.orbitui.R;
import home.CustomiseSelectLayout;
import home.TutorialPageFragment;
import anim.ViewAnimations;

/**
 * Each instance is bound to one activity and one kind for its whole life, so the same class can
 * serve many buttons with different behaviour.
 */
public final class MainClickListener implements View.OnClickListener {
    /**
     * Supplies the dialog, views, tutorial state and fragment manager that the branches read and
     * change.
     */
    public final MainActivity activity;
    /**
     * Values 0 to 7 select a fixed action; any other value falls to the default branch, whose
     * effect depends on activity.tutorialStep at click time.
     */
    public final int kind;

    public MainClickListener(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // The time the prompt was answered is kept in the private "app_data" file under
                // "last_default_launcher_prompt", in milliseconds since the epoch.
                SharedPreferences.Editor sharedPref =
                        activity.getSharedPreferences("app_data", Context.MODE_PRIVATE)
                                .edit();
                // apply() writes asynchronously, so the dialog is dismissed without waiting for
                // the disk write.
                sharedPref.putLong("last_default_launcher_prompt", System.currentTimeMillis())
                        .apply();
                activity.dialog.dismiss();
                break;
            case 1:
                Toast.makeText(activity.context, activity.getString(R.string.default_launcher_reason), Toast.LENGTH_LONG).show();
                break;
            case 2:
                // The overlay's visibility is the on/off state of the tutorial, so the same button
                // alternates between ending and starting it.
                if (activity.tutorialOverlay.getVisibility() == View.VISIBLE) {
                    // End the tutorial
                    MainActivity.isTutorialMode = false;
                    activity.tutorialOverlay.setVisibility(View.GONE);
                    activity.testTutorialButton.setText("Start Tutorial"); // Revert text

                    // Stop the swipe animation
                    if (activity.swipeAnimator != null) {
                        activity.swipeAnimator.cancel();
                        // Clearing the reference means a later end of the tutorial with no
                        // animator running skips the cancel.
                        activity.swipeAnimator = null;
                    }
                } else {
                    // Start the Tutorial
                    MainActivity.isTutorialMode = true;
                    // Each start begins at step 1 with both visited flags cleared, so progress
                    // from an earlier run never carries over.
                    activity.tutorialStep = 1;
                    activity.step1VisitedSearch = false;
                    activity.step2VisitedCategories = false; // Reset this as well

                    activity.tutorialOverlay.setVisibility(View.VISIBLE);
                    activity.testTutorialButton.setText("End Tutorial"); // Change text to end

                    ViewPager viewPager = MainActivity.viewPager;
                    if (viewPager != null) {
                        // The jump is instant and goes to page 1, the page whose fragment is
                        // looked up next.
                        viewPager.setCurrentItem(1, false);
                    }

                    if (MainActivity.viewPager != null) {
                        // This is the tag FragmentPagerAdapter gives the fragment at position 1 of
                        // the pager with this id; if no fragment has that tag, the instanceof
                        // check fails and preparation is skipped.
                        String tag = "android:switcher:" + R.id.mainviewpager + ":" + 1;
                        androidx.fragment.app.Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
                        if (fragment instanceof TutorialPageFragment) {
                            TutorialPageFragment tutorialFragment =
                                    (TutorialPageFragment) fragment;
                            tutorialFragment.prepareTutorial();
                        }
                    }
                    // Called last, after the step, flags and overlay have been set, so it works
                    // from the fresh state.
                    MainActivity.updateTutorialStep(activity);
                }
                break;
            case 3:
                // The action is posted 250 ms later on the view returned by pressFeedback, which
                // gives the press feedback time to show before ActionRunnable kind 0 runs.
                ViewAnimations.pressFeedback(view).postDelayed(new ActionRunnable(0, this), 250L);
                break;
            case 4:
                MainActivity.onQuickActionClick(this.activity);
                break;
            case 5:
                CustomiseSelectLayout homeCustomiseSelectLayout =
                        new CustomiseSelectLayout();
                // The layout is shown under the key "home_apps_customise".
                this.activity.showOverlay(
                        homeCustomiseSelectLayout, "home_apps_customise");
                break;
            case 6:
                this.activity.firstTime(false);
                break;
            case 7:
                MainActivity.onSecondaryActionClick(activity);
                break;
            default:
                // The tutorial step decides the target: step 1 moves the inner pager to page 0,
                // step 2 to page 2, steps 3 to 5 use MainActivity handlers and step 6 returns the
                // outer pager to page 0. Any other step, such as 0, does nothing.
                if (activity.tutorialStep == 1) {
                    if (MainActivity.viewPager != null) {
                        String tag = "android:switcher:" + R.id.mainviewpager + ":" + 1;
                        androidx.fragment.app.Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
                        if (fragment instanceof TutorialPageFragment) {
                            TutorialPageFragment tutorialFragment = (TutorialPageFragment) fragment;
                            // The inner pager is read from the tutorial fragment, and the null
                            // check below skips the move when the fragment has none.
                            ViewPager2 vp2 = tutorialFragment.innerPager;

                            if (vp2 != null) {
                                vp2.setCurrentItem(0, true);
                            }
                        }
                    }
                }
                else if (activity.tutorialStep == 2) {
                    if (MainActivity.viewPager != null) {
                        String tag = "android:switcher:" + R.id.mainviewpager + ":" + 1;
                        androidx.fragment.app.Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
                        if (fragment instanceof TutorialPageFragment) {
                            TutorialPageFragment tutorialFragment = (TutorialPageFragment) fragment;
                            ViewPager2 vp2 = tutorialFragment.innerPager;

                            if (vp2 != null) {
                                vp2.setCurrentItem(2, true);
                            }
                        }
                    }
                }
                else if (activity.tutorialStep == 3) {
                    MainActivity.handleTutorialStep3(activity);
                }
                else if (activity.tutorialStep == 4) {
                    MainActivity.handleTutorialStep4(activity);
                }
                else if (activity.tutorialStep == 5) {
                    MainActivity.handleTutorialStep5(activity);
                }
                else if (activity.tutorialStep == 6) {
                    // Unlike the jump made when the tutorial starts, this move is animated.
                    ViewPager viewPager = MainActivity.viewPager;
                    if (viewPager != null) {
                        viewPager.setCurrentItem(0, true);
                    }
                }
                break;
        }
    }
}
