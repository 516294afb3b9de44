/*
 * A tabbed screen that builds four tab labels at runtime inside a styled bar and highlights the
 * chosen one. On each selection it schedules the matching content fragment with a tag. onAttach
 * stores the screen size and the context, and onCreateView relies on both, so it must run
 * afterwards. onCreateView adds the tabs, selects tab 0 and fades the content area in. Each tab
 * gets a SelectionClickListener built with its index. selectTab restyles every tab child and hands
 * a new fragment to openFragment, which runs it through a delayed task.
 */
package app.launcher.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import zennotec.launcher.orbitui.R;

public class DiyFragment extends Fragment {

    /**
     * Static and written by every onAttach, so all instances share the size of the most recent
     * attach; selectTab and onCreateView use the width for the stroke thickness.
     */
    public static int screenHeight;
    public static int screenWidth;

    public RelativeLayout tabsCard;
    public ViewGroup contentLayout;
    public androidx.fragment.app.FragmentTransaction parentFragment;
    public int selectedTab = 0;

    public Typeface tabTypeface;
    public Context context;
    public LinearLayout tabLayout;

    /**
     * The no-argument Handler binds to the calling thread's looper, so the BillingTask built from
     * the fragment and tag runs on that thread 100 ms after the call.
     */
    public final void openFragment(Fragment fragment, String tag) {
        new Handler().postDelayed(new zennotec.launcher.orbitui.ui.BillingTask(5, this, fragment, tag), 100);
    }

    /**
     * Tab highlighting compares each child's position in tabLayout with the index, so positions
     * must match the order in which onCreateView added the tabs.
     */
    public final void selectTab(int tabIndex) {
        this.selectedTab = tabIndex;
        if (tabLayout != null) {
            int themeColor = zennotec.launcher.orbitui.ui.ThemeUtils.getColor2(this.context);
            GradientDrawable selectedBg = new GradientDrawable();
            selectedBg.setColor(Color.parseColor("#4D000000"));
            // Unit 1 is dp, so the radius is 8 dp in pixels; the stroke is screenWidth / 300
            // pixels, e.g. 1080 / 300 = 3 px, and any width under 300 px gives 0.
            selectedBg.setCornerRadius(TypedValue.applyDimension(1, 8.0f, getResources().getDisplayMetrics()));
            selectedBg.setStroke(screenWidth / 300, themeColor);
            for (int i = 0; i < tabLayout.getChildCount(); ++i) {
                View child = tabLayout.getChildAt(i);
                if (child instanceof TextView) {
                    // Only the selected tab gets the translucent background, full opacity and the
                    // theme colour; every other TextView is reset to no background, 0.75 alpha and
                    // light grey.
                    child.setBackground(i == this.selectedTab ? selectedBg : null);
                    child.setAlpha(i == this.selectedTab ? 1.0f : 0.75f);
                    ((TextView) child).setTextColor(i == this.selectedTab ? themeColor : Color.parseColor("#efefef"));
                }
            }
        }
        // An index outside 0 to 3 still updates selectedTab and the styling but opens no fragment.
        if (tabIndex == 0) {
            openFragment(new ColorGridFragment(), "diy_preset_frag");
        } else if (tabIndex == 1) {
            openFragment(new ColorSettingsFragment(), "diy_choose_colors_frag");
        } else if (tabIndex == 2) {
            openFragment(new PresetPickerFragment(), "diy_generate_frag");
        } else if (tabIndex == 3) {
            openFragment(new PulseSettings(), "diy_pulsator_frag");
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Written before onCreateView reads screenWidth for the tab bar stroke.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        this.context = context;

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_diy, container, false);
        // context here is the one saved in onAttach, which runs before this method.
        tabTypeface = zennotec.launcher.orbitui.ui.ThemeUtils.getTypeface(context);
        contentLayout = rootView.findViewById(R.id.content_layout);
        RelativeLayout card = rootView.findViewById(R.id.card);
        tabsCard = rootView.findViewById(R.id.tabs_card);
        tabsCard.setScaleX(0.98f);
        tabsCard.setScaleY(0.98f);
        tabLayout = rootView.findViewById(R.id.tabLayout);
        if (tabLayout != null) {
            int themeColor = zennotec.launcher.orbitui.ui.ThemeUtils.getColor2(this.context);
            GradientDrawable bgDrawable = new GradientDrawable();
            bgDrawable.setColor(Color.parseColor("#26000000"));
            bgDrawable.setCornerRadius(TypedValue.applyDimension(1, 10.0f, getResources().getDisplayMetrics()));
            bgDrawable.setStroke(screenWidth / 300, themeColor);
            tabLayout.setBackground(bgDrawable);
            // Padding in dp converted to pixels: 4 dp left and right, 10 dp top and bottom.
            int p4 = (int) TypedValue.applyDimension(1, 4.0f, getResources().getDisplayMetrics());
            int p10 = (int) TypedValue.applyDimension(1, 10.0f, getResources().getDisplayMetrics());
            String[] tabNames = {
                    getString(R.string.preset_colors),
                    getString(R.string.edit_colors),
                    getString(R.string.generate),
                    getString(R.string.pulsator)
            };
            // The count of 4 must match the length of tabNames and the four indices that selectTab
            // handles.
            for (int i = 0; i < 4; ++i) {
                TextView tab = new TextView(this.context);
                tab.setText(tabNames[i]);
                tab.setTypeface(tabTypeface);
                tab.setTextColor(Color.parseColor("#efefef"));
                // Size unit 2 is sp, and gravity 17 centres the text both ways; a width of 0 with
                // weight 1 and a height of -2 (wrap content) gives four tabs of equal width.
                tab.setTextSize(2, 12.0f);
                tab.setPadding(p4, p10, p4, p10);
                tab.setGravity(17);
                tab.setOnClickListener(new zennotec.launcher.orbitui.ui.fragments.SelectionClickListener(i, 2, this));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -2, 1.0f);
                tabLayout.addView(tab, params);
            }
        }


        // Called after the tabs exist, so the first tab is highlighted and the preset fragment is
        // scheduled when the view first appears.
        selectTab(0);
        // The content starts fully transparent and fades in over 200 ms after a 300 ms delay.
        contentLayout.setAlpha(0.0f);
        contentLayout.animate().alpha(1.0f).withEndAction(new app.dispatch.ActionRunnable(5)).setDuration(200L).setStartDelay(300L);

        return rootView;
    }
}
