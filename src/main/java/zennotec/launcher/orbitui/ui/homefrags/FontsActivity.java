/*
 * Fills a two-column staggered grid with font previews: three system typefaces, one bundled font
 * resource, then each .ttf or .otf file in the assets fonts folder, in that order. Every entry is
 * a FontInfo whose fontName holds the shared sample text and whose fontPath holds an identifier,
 * either a label such as font_0 or the asset path. The list is handed to GridPickerAdapter in
 * DEFAULT_MODE only after all entries are added.
 */
package zennotec.launcher.orbitui.ui.homefrags;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.ActionClickListener;
import zennotec.launcher.orbitui.ui.customs.FontInfo;
import zennotec.launcher.orbitui.ui.ThemeUtils;

import androidx.appcompat.app.AppCompatActivity;

import app.launcher.home.GridPickerAdapter;

import java.io.IOException;
import java.util.ArrayList;

public class FontsActivity extends AppCompatActivity {

    public static final int DEFAULT_MODE = 0;
    /**
     * This text is the preview for every entry, so all fonts render the same sentence.
     */
    public final String sampleText =
            "Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua.....";
    public ArrayList fontItems;
    public RecyclerView fontList;
    public FontsActivity activity;
    public int screenWidth;

    /**
     * The parameter called fontName is stored in fontPath, while the FontInfo's fontName gets the
     * sample text; for example addFont(Typeface.MONOSPACE, "font_2") yields an entry whose
     * fontPath is "font_2".
     */
    public final void addFont(Typeface typeface, String fontName) {
        FontInfo fontInfo = new FontInfo();
        fontInfo.fontName = sampleText;
        fontInfo.typeface = typeface;
        fontInfo.fontPath = fontName;
        fontItems.add(fontInfo);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fonts);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        activity = this;

        screenWidth = getResources().getDisplayMetrics().widthPixels;

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int height = metrics.heightPixels;

        TextView txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setTypeface(ThemeUtils.getTypeface(activity));

        View cross = findViewById(R.id.fontsClose);
        cross.setOnClickListener(new ActionClickListener(17, this));

        fontItems = new ArrayList();
        fontList = findViewById(R.id.fontList);

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        fontList.setLayoutManager(layoutManager);

        fontItems.clear();

        addFont(Typeface.DEFAULT, "font_0");

        addFont(Typeface.DEFAULT_BOLD, "font_1");

        addFont(Typeface.MONOSPACE, "font_2");

        Typeface createdFromResId = activity.getResources().getFont(R.font.respira);

        // This entry is built inline rather than through addFont, with the same result: the sample
        // text, the resource typeface and the label font_15.
        FontInfo fontInfo = new FontInfo();
        fontInfo.fontName = sampleText;
        fontInfo.typeface = createdFromResId;
        fontInfo.fontPath = "font_15";

        fontItems.add(fontInfo);

        try {
            // AssetManager.list returns bare file names inside the folder, so the fonts/ prefix is
            // added back before loading.
            String[] fontFiles = activity.getAssets().list("fonts");
            
            if (fontFiles != null) {
                for (String fontFile : fontFiles) {
                    // The extension check runs on the lowercased name, so a file such as Title.OTF
                    // is accepted; any other file is skipped.
                    if (fontFile.toLowerCase().endsWith(".ttf") || fontFile.toLowerCase().endsWith(".otf")) {
                        try {
                            Typeface tf = Typeface.createFromAsset(activity.getAssets(), "fonts/" + fontFile);
                            String fontPath = "fonts/" + fontFile;
                            
                            FontInfo assetFontInfo = new FontInfo();
                            assetFontInfo.fontName = sampleText;
                            assetFontInfo.typeface = tf;
                            assetFontInfo.fontPath = fontPath;
                            fontItems.add(assetFontInfo);
                        } catch (Exception ignored) {
                            ignored.printStackTrace();
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        GridPickerAdapter adapter = new GridPickerAdapter(this, fontItems, DEFAULT_MODE);
        fontList.setAdapter(adapter);
    }
}
