/*
 * Shows two styled palette buttons: onAttach records the context and screen width, and
 * onCreateView then uses them to size margins and borders. Both buttons get the same look, with
 * 10% side margins, 12dp by 20dp padding and a rounded translucent background outlined in
 * ThemeUtils color2. Each gets a PaletteClickListener, type 1 for the first button and type 0 for
 * the second. Below API 27 the second button gets neither styling nor listener, and the view found
 * as mainbuttonrow is hidden.
 */
package app.launcher.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.ThemeUtils;

public class PresetPickerFragment extends androidx.fragment.app.Fragment {
    
    /**
     * Set in onAttach; the fragment lifecycle attaches before creating views, so onCreateView can
     * rely on it.
     */
    public Context context;
    public Typeface typeface;
    /**
     * Width in pixels, read once on attach.
     */
    public int screenWidth;
    public TextView firstButton;
    public TextView secondButton;

    public LinearLayout buttonRow;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_generate_colors, container, false);
        this.typeface = ThemeUtils.getTypeface(this.context);
        this.firstButton = view.findViewById(R.id.firstbutton);
        this.secondButton = view.findViewById(R.id.secondbutton);
        this.buttonRow = view.findViewById(R.id.mainbuttonrow);
        firstButton.setTypeface(typeface);
        secondButton.setTypeface(typeface);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // With a 1080 px width the side margin is 108 px and the border below is 3 px.
        int sideMargin = (this.screenWidth * 10) / 100;
        params.setMargins(sideMargin, 0, sideMargin, 0);
        firstButton.setLayoutParams(params);

        // applyDimension converts dp to pixels for the current density; 12 dp at density 2.75 is
        // 33 px after the int cast.
        int verticalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        int horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        firstButton.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        firstButton.setGravity(Gravity.CENTER);

        GradientDrawable bg1 = new GradientDrawable();
        bg1.setColor(Color.parseColor("#4D000000"));
        bg1.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics()));
        // Integer division: widths under 300 px give a zero-width stroke.
        int borderWidth = this.screenWidth / 300;
        bg1.setStroke(borderWidth, ThemeUtils.getColor2(this.context));
        firstButton.setBackground(bg1);

        firstButton.setOnClickListener(new PaletteClickListener(this, 1));
        // API 27 and above style the second button exactly like the first.
        if (Build.VERSION.SDK_INT >= 27) {
        	    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
	                LinearLayout.LayoutParams.MATCH_PARENT,
	                LinearLayout.LayoutParams.WRAP_CONTENT);
	        	int sideMargin2 = (this.screenWidth * 10) / 100;
	        	params2.setMargins(sideMargin2, 0, sideMargin2, 0);
	        	secondButton.setLayoutParams(params2);
	        
			 int verticalPadding2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
			 int horizontalPadding2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
			 secondButton.setPadding(horizontalPadding2, verticalPadding2, horizontalPadding2, verticalPadding2);
			 secondButton.setGravity(Gravity.CENTER);
        
        	    GradientDrawable bg2 = new GradientDrawable();
	      	   bg2.setColor(Color.parseColor("#4D000000"));
	      	   bg2.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics()));
	      	   int borderWidth1 = this.screenWidth / 300;
	       	bg2.setStroke(borderWidth1, ThemeUtils.getColor2(this.context));
	       	secondButton.setBackground(bg2);
        	
        	// TaskRunnable type 0 makes this button visible again after refreshing the search
        	// cache.
        	secondButton.setOnClickListener(new PaletteClickListener(this, 0));
        } else {
        	    buttonRow.setVisibility(View.GONE);
        }
        
        return view;
    }
}
