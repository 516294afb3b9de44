/*
 * Reacts to taps in two screens, chosen by the constructor used. The EditIconActivity form holds a
 * list of pack names and opens ShowAllIcons with the tapped pack as the "pack" extra. The
 * NewsActivity form holds a menu choice and the open Dialog. It maps the choice to a country,
 * category and language, saves them to "app_prefs", empties the news list, reloads news and closes
 * the dialog.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import zennotec.launcher.orbitui.ui.news.NewsActivity;
import app.launcher.home.GridPickerAdapter;

import java.util.ArrayList;

public final class SelectionClickListener implements View.OnClickListener {
    public final int kind;

    /**
     * kind 0: data must be an ArrayList of String pack names, and position must be a valid index
     * into it.
     */
    public SelectionClickListener(EditIconActivity context, ArrayList data, int position) {
        this.kind = 0;
        this.context = context;
        this.data = data;
        this.position = position;
    }

    /**
     * kind 1: position is the menu choice, not a list index.
     */
    public SelectionClickListener(NewsActivity context, int position, Dialog data) {
        this.kind = 1;
        this.context = context;
        this.position = position;
        this.data = data;
    }

    public final Object data;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                EditIconActivity editIconActivity = (EditIconActivity) this.context;
                Intent intent = new Intent(editIconActivity, ShowAllIcons.class);
                intent.putExtra("pack", (String) ((ArrayList) this.data).get(this.position));
                editIconActivity.startActivity(intent);
                break;
            default:
                NewsActivity newsActivity = (NewsActivity) this.context;
                int choice = this.position;
                Dialog dialog = (Dialog) this.data;
                // All three filters are reset first, so each choice sets only what it needs and
                // leaves the rest null.
                newsActivity.country = null;
                newsActivity.category = null;
                newsActivity.language = null;
                // Choices other than 1 to 8, such as 0, leave every filter null, which clears them
                // all.
                switch (choice) {
                    case 1:
                        newsActivity.country = "united states";
                        newsActivity.language = "english";
                        break;
                    case 2:
                        newsActivity.country = "india";
                        newsActivity.language = "english";
                        break;
                    case 3:
                        newsActivity.country = "united kingdom";
                        newsActivity.language = "english";
                        break;
                    // Choice 4 sets only the language, with no country.
                    case 4:
                        newsActivity.language = "spanish";
                        break;
                    case 5:
                        newsActivity.country = "spain";
                        newsActivity.language = "spanish";
                        break;
                    // Choices 6 to 8 filter by category with no country.
                    case 6:
                        newsActivity.category = "technology";
                        newsActivity.language = "english";
                        break;
                    case 7:
                        newsActivity.category = "sports";
                        newsActivity.language = "english";
                        break;
                    case 8:
                        newsActivity.category = "entertainment";
                        newsActivity.language = "english";
                        break;
                }
                // Mode 0 is Context.MODE_PRIVATE. Each null filter is saved as an empty string;
                // for example, choice 4 stores news_country "", news_category "" and news_language
                // "spanish".
                SharedPreferences.Editor edit = newsActivity.getSharedPreferences("app_prefs", 0).edit();
                String country = newsActivity.country;
                if (country == null) country = "";
                SharedPreferences.Editor putString = edit.putString("news_country", country);
                String category = newsActivity.category;
                if (category == null) category = "";
                SharedPreferences.Editor putString2 = putString.putString("news_category", category);
                String language = newsActivity.language;
                putString2.putString("news_language", language != null ? language : "").apply();
                newsActivity.updateSubtitle();
                GridPickerAdapter gridPickerAdapter = newsActivity.newsAdapter;
                // A new empty list is assigned and the adapter redrawn before loadNews runs, so
                // items from the old filter are no longer shown.
                gridPickerAdapter.items = new ArrayList();
                gridPickerAdapter.notifyDataSetChanged();
                newsActivity.loadNews();
                // The dialog is dismissed last, after the reload has been started.
                dialog.dismiss();
                break;
        }
    }

    public final Activity context;

    public final int position;
}
