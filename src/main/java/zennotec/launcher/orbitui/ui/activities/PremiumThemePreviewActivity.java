/*
 * Shows one server theme, built from the launching intent's extras, and lets the user apply or
 * delete it. Apply sets busy, then on a background thread either rereads an already unpacked
 * theme.json or downloads the package to <id>.zip and unpacks it. Results and errors are posted
 * back through the main-thread handler, where busy is cleared and the buttons are refreshed. busy
 * and the presence of theme.json in the theme folder are the shared state: busy blocks a second
 * apply while work runs, and theme.json decides whether delete shows and whether a download is
 * needed.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import tasks.TaskRunner;
import app.dispatch.RunnableTask;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.themes.OrbitServerTheme;
import zennotec.launcher.orbitui.themes.ThemeManager;
import zennotec.launcher.orbitui.ui.ActionClickListener2;
import zennotec.launcher.orbitui.ui.BillingTask;
import zennotec.launcher.orbitui.ui.DialogButtonClickListener;
import zennotec.launcher.orbitui.ui.ThemeUtils;
import zennotec.launcher.orbitui.ui.customs.ThemeCache;
import zennotec.launcher.orbitui.ui.fragments.DispatchingCallback;
import zennotec.launcher.orbitui.ui.fragments.WallpaperImageTarget;
import zennotec.launcher.orbitui.utils.ZipUtils;
import broadcast.RefreshBroadcasts;

/**
 * Preview of one server theme with its apply and delete buttons. Applying downloads the theme's
 * package (a zip with theme.json and its pictures) into orbit_themes/<id>, unpacks it and hands
 * theme.json to ThemeManager; a paid theme needs the prime app.
 */
public class PremiumThemePreviewActivity extends AppCompatActivity {
    /**
     * Rebuilt from intent extras in onCreate; its id names both the unpacked folder and the
     * thumbnail's cache key.
     */
    public OrbitServerTheme theme;
    /**
     * Parent of every downloaded theme: each one unpacks into a subfolder named by its id, and its
     * package is saved beside it as <id>.zip.
     */
    public File previewDir;
    public ImageView previewImage;
    public TextView titleText;
    public TextView infoText;
    public TextView applyButton;
    public TextView deleteButton;
    public ProgressBar progressBar;
    /**
     * Set by handleThemeClick before any worker starts and cleared by onThemeLoaded or
     * handlePreviewError; updateButtons and handleThemeClick read it.
     */
    public boolean busy;
    /**
     * Bound to the main looper so worker threads can hand results and errors back to code that
     * touches views.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        setContentView(R.layout.activity_premium_theme_preview);
        getWindow().setNavigationBarColor(0xFF000000);

        // Any missing extra leaves its field null; themeDir builds a File from the id, which needs
        // a non-null id.
        theme = new OrbitServerTheme();
        theme.setId(getIntent().getStringExtra("theme_id"));
        theme.setName(getIntent().getStringExtra("theme_name"));
        theme.setPrice(getIntent().getStringExtra("theme_price"));
        theme.setCategory(getIntent().getStringExtra("theme_category"));
        theme.setThumbPath(getIntent().getStringExtra("theme_thumb"));
        theme.setZipPath(getIntent().getStringExtra("theme_zip"));
        // Only the path is fixed here; handleThemeClick creates the folder just before a download.
        previewDir = new File(getFilesDir(), "orbit_themes");

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.theme_preview_root), new DispatchingCallback(11));
        previewImage = findViewById(R.id.theme_preview_image);
        titleText = findViewById(R.id.theme_preview_title);
        infoText = findViewById(R.id.theme_preview_info);
        applyButton = findViewById(R.id.theme_preview_apply);
        deleteButton = findViewById(R.id.theme_preview_delete);
        progressBar = findViewById(R.id.theme_preview_progress);
        findViewById(R.id.theme_preview_back).setOnClickListener(v -> finish());

        titleText.setText(theme.getName());
        titleText.setTypeface(ThemeUtils.getTypeface(this));
        // A free theme shows the theme_free string instead of its price. With category "Space" and
        // price "0.99", the info line reads "Space · 0.99", and with no category it reads just
        // "0.99".
        String price = theme.isFree() ? getString(R.string.theme_free) : theme.getPrice();
        infoText.setText(theme.getCategory() == null || theme.getCategory().isEmpty() ? price : theme.getCategory() + " · " + price);
        applyButton.setTypeface(ThemeUtils.getTypeface(this));
        deleteButton.setTypeface(ThemeUtils.getTypeface(this));
        applyButton.setOnClickListener(new ActionClickListener2(this, theme, previewDir, 2));
        deleteButton.setOnClickListener(v -> confirmDeletion());

        // processBitmap stores the cropped thumbnail under the theme id, so a later visit skips
        // the Glide load.
        Bitmap cached = ThemeCache.get(theme.getId());
        if (cached != null) {
            previewImage.setImageBitmap(cached);
        } else {
            ((RequestBuilder) Glide.with(this).asBitmap().load(theme.getThumbPath())).into(new WallpaperImageTarget(3, this));
        }
        // Runs last so the delete button reflects whether this theme is already unpacked on disk.
        updateButtons();
    }

    /**
     * The folder the theme unpacks into, previewDir/<id>; for id abc that is orbit_themes/abc.
     */
    public final File themeDir() {
        return new File(previewDir, theme.getId());
    }

    /** Delete shows only for a downloaded theme; both buttons wait while a download runs. */
    public final void updateButtons() {
        // theme.json, not the folder, is the marker, so a folder left without theme.json still
        // hides delete.
        deleteButton.setVisibility(new File(themeDir(), "theme.json").exists() ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(busy ? View.VISIBLE : View.GONE);
        applyButton.setEnabled(!busy);
        deleteButton.setEnabled(!busy);
    }

    /**
     * The apply button: a paid theme without the prime app only offers prime. A downloaded theme is
     * read again; otherwise its package is downloaded and unpacked first.
     */
    public static void handleThemeClick(PremiumThemePreviewActivity activity, OrbitServerTheme item, File previewDir, View v) {
        // Ignores taps while a read or download runs, so a second tap cannot start a second worker
        // thread.
        if (activity.busy) return;
        // The paid check comes before busy is set, so declining prime leaves the buttons enabled.
        if (!item.isFree() && !ThemeUtils.isPrimeApp(activity)) {
            ThemeUtils.showPrimeOfferDialog(activity);
            return;
        }
        File themeDir = new File(previewDir, item.getId());
        // busy is set on the main thread before any thread starts, so both buttons are disabled at
        // once.
        activity.busy = true;
        activity.updateButtons();
        // An installed theme skips the download and is only reread and applied.
        if (new File(themeDir, "theme.json").exists()) {
            new Thread(() -> activity.readTheme(themeDir)).start();
            return;
        }
        // Without a package path nothing can be fetched; the error path clears busy and re-enables
        // the buttons.
        if (item.getZipPath() == null) {
            handlePreviewError(activity, new IOException("theme has no package"));
            return;
        }
        new Thread(() -> {
            // applyThemeFile deletes this zip once it has unpacked it completely.
            File zip = new File(previewDir, item.getId() + ".zip");
            try {
                // mkdirs creates orbit_themes on first use and does nothing when it already
                // exists.
                previewDir.mkdirs();
                ParallaxPreviewActivity.downloadFile(zip, item.getZipPath());
                // run() is called directly, so this continues on the same worker thread after the
                // download. The first Runnable rereads the unpacked theme, and the second posts a
                // bad-package error to the main handler.
                new TaskRunner(activity, (Runnable) () -> activity.readTheme(themeDir), zip,
                        (Runnable) () -> activity.handler.post(new RunnableTask(activity, 20, new IOException("bad theme package"))), 4).run();
            } catch (Exception e) {
                // Any download exception is posted to the main handler instead of being handled on
                // this worker thread.
                activity.handler.post(new RunnableTask(activity, 20, e));
            }
        }).start();
    }

    /**
     * Unpacks the downloaded package into the theme's folder (a single top folder in the zip is
     * flattened) and removes the zip; then runs onUnpacked, or onFailed when unpacking fails.
     */
    public static void applyThemeFile(PremiumThemePreviewActivity activity, Runnable onUnpacked, File zip, Runnable onFailed) {
        File themeDir = activity.themeDir();
        try {
            // The old folder is removed first so files from an earlier package don't linger among
            // the new ones.
            ZipUtils.deleteDirectory(themeDir);
            ZipUtils.unzip(zip, themeDir);
            // A zip whose entries all sit under one top folder would otherwise leave theme.json
            // one level too deep, where updateButtons and readTheme don't look.
            ZipUtils.flattenSingleRootFolder(themeDir);
            // Reached only after a full unpack; when unzip throws, the zip stays in previewDir.
            zip.delete();
        } catch (IOException e) {
            Log.e("ThemePreview", "unzip failed", e);
            // onFailed runs on the calling thread, and onUnpacked is then skipped.
            onFailed.run();
            return;
        }
        onUnpacked.run();
    }

    /** Reads theme.json off the main thread and hands it to onThemeLoaded on the main thread. */
    final void readTheme(File themeDir) {
        try (FileInputStream in = new FileInputStream(new File(themeDir, "theme.json"))) {
            // The buffer is sized from the file length, and the loop keeps reading because one
            // read may return fewer bytes. For a 5000-byte file, reads of 4096 and then 904 fill
            // it; if the stream ends early, only the first off bytes are decoded.
            byte[] bytes = new byte[(int) new File(themeDir, "theme.json").length()];
            int off = 0;
            while (off < bytes.length) {
                int n = in.read(bytes, off, bytes.length - off);
                if (n < 0) break;
                off += n;
            }
            JSONObject json = new JSONObject(new String(bytes, 0, off, StandardCharsets.UTF_8));
            // Picture names in theme.json are relative to the theme's folder.
            json.put("dir", themeDir.getAbsolutePath());
            // The JSON with its added dir goes to the main thread through the handler, together
            // with the theme id.
            handler.post(new BillingTask(this, theme.getId(), json, 4));
        } catch (Exception e) {
            // Read and parse errors, such as a missing file or malformed JSON, are posted to the
            // main thread in the same way as download errors.
            handler.post(new RunnableTask(this, 20, e));
        }
    }

    /** Applies a read theme: its colours, then the theme itself through ThemeManager. */
    public static void onThemeLoaded(PremiumThemePreviewActivity activity, String themeId, JSONObject json) {
        // busy is cleared before the lifecycle check so the flag never stays set, even when the
        // screen is already closing.
        activity.busy = false;
        if (activity.isFinishing() || activity.isDestroyed()) return;
        // Each colour keeps its current value when theme.json lacks the key or holds an unparsable
        // value. optString returns an empty string for a missing key, and parseColor maps that to
        // the fallback.
        ThemeUtils.setColor1(activity, parseColor(json.optString("color1"), ThemeUtils.getColor1(activity)));
        ThemeUtils.setColor2(activity, parseColor(json.optString("color2"), ThemeUtils.getColor2(activity)));
        ThemeUtils.setColor3(activity, parseColor(json.optString("color3"), ThemeUtils.getColor3(activity)));
        // getColor1 is read after setColor1, so a theme without pulse_color gets the colour just
        // applied as color1.
        ThemeUtils.setPulseColor(activity, parseColor(json.optString("pulse_color"), ThemeUtils.getColor1(activity)));
        // Unlike the others, text_color falls back to a fixed light grey rather than the current
        // setting.
        ThemeUtils.setColor4Text(activity, parseColor(json.optString("text_color"), Color.parseColor("#efefef")));
        ThemeManager themeManager = ThemeManager.getInstance(activity);
        themeManager.setCurrentTheme(json, true);
        themeManager.notifyThemeChange();
        RefreshBroadcasts.updateSearchApps(activity);
        RefreshBroadcasts.applyTopWidgetChange(activity);
        RefreshBroadcasts.loadHomeIconsAndApps(activity);
        RefreshBroadcasts.loadTopBottomWidgets(activity);
        RefreshBroadcasts.loadMainHome(activity);
        // Refreshed after applying, so delete now appears for a theme that was just downloaded.
        activity.updateButtons();
        Toast.makeText(activity, R.string.changes_applied, Toast.LENGTH_SHORT).show();
    }

    /**
     * Color.parseColor accepts forms such as #RRGGBB and #AARRGGBB and throws
     * IllegalArgumentException otherwise; that exception and an empty value both yield the
     * fallback. "#ff0000" gives red, while "ff0000" without the hash gives the fallback.
     */
    static int parseColor(String value, int fallback) {
        try {
            return value == null || value.isEmpty() ? fallback : Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    /**
     * Handles apply failures. It always logs and clears busy, but re-enables the buttons and shows
     * the toast only while the activity is alive.
     */
    public static void handlePreviewError(PremiumThemePreviewActivity activity, Exception e) {
        Log.e("ThemePreview", "theme download failed", e);
        activity.busy = false;
        if (activity.isFinishing() || activity.isDestroyed()) return;
        activity.updateButtons();
        Toast.makeText(activity, R.string.theme_download_failed, Toast.LENGTH_SHORT).show();
    }

    /**
     * Nothing is removed until the dialog's confirm button is pressed.
     */
    final void confirmDeletion() {
        Dialog dialog = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_theme_delete, null);
        dialog.setContentView(view);
        ((TextView) view.findViewById(R.id.theme_delete_message)).setText(getString(R.string.theme_delete_question, theme.getName()));
        View confirm = view.findViewById(R.id.theme_delete_confirm);
        // The confirm button carries the deletion; onDialogActionClick runs it.
        confirm.setTag(new BillingTask(this, theme.getId(), (Runnable) this::updateButtons, 3));
        confirm.setOnClickListener(new DialogButtonClickListener(dialog, 8));
        // Cancel uses the same kind of listener but carries no tag, so it only dismisses.
        view.findViewById(R.id.theme_delete_cancel).setOnClickListener(new DialogButtonClickListener(dialog, 8));
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        if (dialog.getWindow() != null) dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    /** A button of the delete dialog: closes it and runs the task the button carries, if any. */
    public static void onDialogActionClick(Dialog dialog, View view) {
        // Dismissed first, so the dialog is already closed when the tagged task runs.
        dialog.dismiss();
        // The instanceof test also rejects a null tag, as on the cancel button.
        if (view.getTag() instanceof Runnable) {
            ((Runnable) view.getTag()).run();
        }
    }

    /**
     * Removes a downloaded theme. When it is the active theme the default look comes back first,
     * so nothing keeps pointing at the removed pictures.
     */
    public static void onDeletionConfirmed(PremiumThemePreviewActivity activity, String themeId, Runnable after) {
        // Compares against the stored active theme id; themeId must be non-null for equals.
        if (themeId.equals(ThemeManager.getInstance(activity).getStoredThemeId())) {
            PremiumThemesActivity.applyDefaultTheme(activity);
        }
        // Removes the whole theme folder, theme.json included.
        ZipUtils.deleteDirectory(new File(activity.previewDir, themeId));
        // Runs last; from confirmDeletion it is updateButtons, which then finds no theme.json and
        // hides delete.
        after.run();
    }

    public static void onRequestError(VolleyError error) {
        Log.e("ThemePreview", "theme request failed: " + error);
    }

    /** Crops the thumbnail to the preview's shape (centred) and keeps it for the next visit. */
    public static Bitmap processBitmap(PremiumThemePreviewActivity activity, Bitmap bitmap) {
        // Uses the view's laid-out size; before layout both are 0, and the bitmap is cached
        // uncropped.
        int viewWidth = activity.previewImage.getWidth();
        int viewHeight = activity.previewImage.getHeight();
        Bitmap result = bitmap;
        if (viewWidth > 0 && viewHeight > 0) {
            float viewRatio = (float) viewWidth / viewHeight;
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // A 1000x500 bitmap in a 300x600 view (ratio 0.5) is wider than the view, so cropWidth
            // is 250 and the crop starts at x 375; Math.max keeps each side at least 1 pixel.
            if ((float) width / height > viewRatio) {
                int cropWidth = Math.max(1, (int) (height * viewRatio));
                result = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, 0, cropWidth, height);
            } else {
                int cropHeight = Math.max(1, (int) (width / viewRatio));
                result = Bitmap.createBitmap(bitmap, 0, (height - cropHeight) / 2, width, cropHeight);
            }
        }
        // Whatever was produced is stored under the theme id, so the next onCreate for this theme
        // can show it without loading again.
        ThemeCache.put(activity.theme.getId(), result);
        return result;
    }

    public static ImageView getPreviewImage(PremiumThemePreviewActivity activity) {
        return activity.previewImage;
    }
}
