package newsapi;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.ThemeUtils;
import zennotec.launcher.orbitui.ui.customs.SelectionClickListener;
import zennotec.launcher.orbitui.ui.news.NewsActivity;

/**
 * Buttons of the news screen. Kind 0 opens the filter dialog, whose choices 0 to 8 are saved by
 * SelectionClickListener; any other kind searches the web for more news on the shown subject.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final NewsActivity activity;
    public final int kind;

    public ViewClickListener(NewsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                Dialog dialog = new Dialog(activity);
                dialog.setContentView(R.layout.news_filter_dialog);
                LinearLayout choices = dialog.findViewById(R.id.news_filter_choices);
                choices.setBackground(ThemeUtils.createCardBackground(activity, 20, false));
                String[] names = activity.getResources().getStringArray(R.array.news_filters);
                for (int i = 0; i < names.length; i++) {
                    TextView choice = new TextView(activity);
                    choice.setText(names[i]);
                    choice.setTextColor(Color.WHITE);
                    choice.setTypeface(ThemeUtils.getTypeface(activity));
                    choice.setTextSize(16.0f);
                    int padding = activity.getResources().getDisplayMetrics().widthPixels * 4 / 100;
                    choice.setPadding(padding, padding, padding, padding);
                    choice.setOnClickListener(new SelectionClickListener(activity, i, dialog));
                    choices.addView(choice);
                }
                dialog.show();
                return;
            }
            default: {
                Intent search = new Intent(Intent.ACTION_WEB_SEARCH);
                search.putExtra(SearchManager.QUERY, activity.subtitleView.getText() + " news");
                try {
                    activity.startActivity(search);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
