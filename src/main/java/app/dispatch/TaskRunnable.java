package app.dispatch;

import userdata.ToggleReceiver;

import queue.WorkQueue;

import loading.TaskUtils;

import storage.FileStore;
import storage.KeyValueMap;

import repository.UserDataRepository;

import app.ads.client.AdTracker;

import categories.CategoryItemHolder;
import categories.CategoryPanel;
import app.categories.grid.HomeFragment;

import app.launcher.home.AppRegistry;

import search.SearchCacheRefresher;

import compat.RecreateCallbacks;
import compat.RecreateHelper;

import tasks.PairTask;

import component.DeferredAction;
import component.PendingRunner;

import emoji.EmojiFontLoader;

import fonts.FontEntry;

import typeface.TypefaceHelper;

import parallax.ParallaxEngine;

import sheet.SettleTracker;

import drag.DragHelper;

import endicon.ClearIconDelegate;
import endicon.MotionLayer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Trace;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.PopupWindow;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import zennotec.launcher.orbitui.themes.ThemeManager;
import zennotec.launcher.orbitui.ui.AppEntry;
import zennotec.launcher.orbitui.ui.IconPackActivity2;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.MainCallback;
import zennotec.launcher.orbitui.ui.activities.LiveWallpaperPreviewActivity;
import zennotec.launcher.orbitui.ui.activities.ParallaxPreviewActivity;
import zennotec.launcher.orbitui.ui.activities.PremiumThemesActivity;
import zennotec.launcher.orbitui.ui.categories.CategoryFullViewActivity;
import zennotec.launcher.orbitui.ui.customs.AdLoadCallback;
import zennotec.launcher.orbitui.ui.customs.ParcelWriter;
import zennotec.launcher.orbitui.ui.customs.RecentAppsCallback;
import zennotec.launcher.orbitui.ui.customs.RecentAppsFragment;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.messaging.E_2;
import com.google.firebase.messaging.u_2;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runs one of many small jobs picked by taskId. The target must have the type that the chosen case
 * casts it to, or run throws ClassCastException.
 */
public final class TaskRunnable implements Runnable {
    public final Object target;
    public final int taskId;

    public TaskRunnable(int taskId, Object target) {
        this.taskId = taskId;
        this.target = target;
    }

    @Override
    public final void run() {
        // Any id without its own case, including negative ones, falls to the default branch, which
        // expects a String target.
        switch (this.taskId) {
            case 0:
                AdManager adManager = (AdManager) this.target;
                QueuedTask queuedTask = new QueuedTask(3, adManager);
                ((WorkQueue) adManager.workQueue).enqueue(queuedTask);
                return;
            case 1:
                Activity activity = (Activity) this.target;
                // A finishing activity is left alone, since recreating it would bring back a
                // screen that is closing.
                if (!activity.isFinishing()) {
                    int sdkInt = Build.VERSION.SDK_INT;
                    if (sdkInt >= 28) {
                        activity.recreate();
                        return;
                    }
                    // On API 26 and 27 the relaunch goes through reflection
                    boolean legacyRelaunch = sdkInt == 26 || sdkInt == 27;
                    Method method = RecreateHelper.relaunchMethod;
                    // Reflection is only tried when a stop method was found and, on API 26 and 27,
                    // the relaunch method too. In every other case the plain recreate below runs.
                    if ((!legacyRelaunch || method != null)
                            && (RecreateHelper.stopMethod != null || RecreateHelper.legacyStopMethod != null)) {
                        try {
                            Object token = RecreateHelper.tokenField.get(activity);
                            // A null token or activity thread skips the reflective path and falls
                            // through to the plain recreate.
                            if (token != null) {
                                Object activityThread = RecreateHelper.mainThreadField.get(activity);
                                if (activityThread != null) {
                                    Application application = activity.getApplication();
                                    RecreateCallbacks callbacks = new RecreateCallbacks(activity);
                                    // The callbacks are registered before the relaunch call, so
                                    // they are in place while that relaunch runs.
                                    application.registerActivityLifecycleCallbacks(callbacks);
                                    Handler handler = RecreateHelper.mainHandler;
                                    handler.post(new PairTask(callbacks, 15, token));
                                    try {
                                        if (legacyRelaunch) {
                                            // The argument count and types must match the
                                            // reflected method exactly. A mismatch throws, the
                                            // outer catch takes it, and the plain recreate below
                                            // runs.
                                            method.invoke(activityThread, token, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE);
                                        } else {
                                            activity.recreate();
                                        }
                                    } finally {
                                        // This is posted in finally, so it is queued even when the
                                        // relaunch call throws.
                                        handler.post(new PairTask(application, 16, callbacks));
                                    }
                                    return;
                                }
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                    activity.recreate();
                }
                return;
            case 2:
                ToggleReceiver receiver = (ToggleReceiver) this.target;
                Map map = null;
                ((AtomicReference) receiver.pendingWrite).set(null);
                synchronized (receiver) {
                    // The map is written only when it is marked as changed. When it is unmarked,
                    // this run does nothing.
                    if (((AtomicMarkableReference) receiver.keysRef).isMarked()) {
                        KeyValueMap keys = (KeyValueMap) ((AtomicMarkableReference) receiver.keysRef).getReference();
                        synchronized (keys) {
                            // The copy is taken under the map's own lock, so the write below works
                            // on a stable snapshot outside both locks.
                            map = Collections.unmodifiableMap(new HashMap(keys.entries));
                        }
                        ((AtomicMarkableReference) receiver.keysRef).set((KeyValueMap) ((AtomicMarkableReference) receiver.keysRef).getReference(), false);
                    }
                }
                if (map != null) {
                    UserDataRepository userDataRepository = (UserDataRepository) receiver.repository;
                    ((FileStore) userDataRepository.fileStore).writeKeys((String) userDataRepository.sessionId, map, receiver.internal);
                    return;
                }
                return;
            case 3:
                ((CarouselLayoutManager) this.target).s0();
                return;
            case 4:
                ProcessLifecycleOwner lifecycleOwner = (ProcessLifecycleOwner) this.target;
                // ON_PAUSE is sent only when no activity is resumed.
                if (lifecycleOwner.resumedCounter == 0) {
                    lifecycleOwner.pauseSent = true;
                    lifecycleOwner.registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                }
                // ON_STOP needs ON_PAUSE to have been sent already, so a stop never comes before a
                // pause.
                if (lifecycleOwner.startedCounter == 0 && lifecycleOwner.pauseSent) {
                    lifecycleOwner.registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                    lifecycleOwner.stopSent = true;
                    return;
                }
                return;
            case 5:
                ((CompoundButton) this.target).animate().scaleX(1.0f).scaleY(1.0f).setDuration(100L).start();
                return;
            case 6:
                ((IconPackActivity2) this.target).reloadIcons();
                return;
            case 7:
                MainActivity.refreshHome(((MainCallback) this.target).host);
                return;
            case 8:
                PopupWindow popupWindow = (PopupWindow) this.target;
                try {
                    // The popup is dismissed only while it is showing. Any failure is printed and
                    // not rethrown.
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 9:
                RecentAppsFragment.show(((RecentAppsCallback) this.target).fragment.getActivity());
                return;
            case 10:
                PendingRunner pendingRunner = (PendingRunner) this.target;
                Runnable pending = pendingRunner.pendingRunnable;
                if (pending != null) {
                    // The runnable is cleared only after it returns, so if it throws it stays
                    // pending.
                    pending.run();
                    pendingRunner.pendingRunnable = null;
                }
                return;
            case 11:
                DeferredAction.perform((DeferredAction) this.target);
                return;
            case 12:
                ((com.google.android.material.timepicker.e_2) this.target).l();
                return;
            case 13:
                AdTracker adTracker = (AdTracker) this.target;
                // The queue lock is held through the synchronous commit, so queue changes wait
                // until the saved string is written.
                synchronized (((ArrayDeque) adTracker.queue)) {
                    SharedPreferences.Editor editor = ((SharedPreferences) adTracker.prefs).edit();
                    String key = (String) adTracker.key;
                    StringBuilder sb = new StringBuilder();
                    Iterator it = ((ArrayDeque) adTracker.queue).iterator();
                    while (it.hasNext()) {
                        sb.append((String) it.next());
                        // Every entry is followed by the separator, so the string ends with one.
                        // For example, "a" and "b" with "," give "a,b,". An empty queue saves "".
                        sb.append((String) adTracker.separator);
                    }
                    editor.putString(key, sb.toString()).commit();
                }
                return;
            case 14:
                E_2 request = (E_2) this.target;
                StringBuilder message = new StringBuilder("Service took too long to process intent: ");
                Intent intent = request.a;
                message.append(intent.getAction());
                message.append(" finishing.");
                Log.w("FirebaseMessaging", message.toString());
                request.b.d(null);
                return;
            case 15:
                EmojiFontLoader fontLoader = (EmojiFontLoader) this.target;
                synchronized (fontLoader.lock) {
                    // With no callback there is nobody to tell, so the font is not fetched at all.
                    if (fontLoader.callback == null) {
                        return;
                    }
                }
                try {
                    FontEntry fontEntry = fontLoader.fetchFont();
                    int status = fontEntry.status;
                    if (status == 2) {
                        synchronized (fontLoader.lock) {
                        }
                    }
                    // Any non-zero status is thrown here and reported through onFailed by the
                    // outer catch.
                    if (status != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + status + ")");
                    }
                    u_2 metadataRepo;
                    try {
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        Context context = fontLoader.context;
                        FontEntry[] fontEntries = new FontEntry[]{fontEntry};
                        SearchCacheRefresher.beginSection("TypefaceCompat.createFromFontInfo");
                        Typeface typeface;
                        try {
                            typeface = TypefaceHelper.impl.createFromFonts(context, fontEntries, 0);
                        } finally {
                            Trace.endSection();
                        }
                        MappedByteBuffer buffer = ParcelWriter.mapFont(fontLoader.context, fontEntry.source);
                        // A missing buffer or typeface is reported as a load failure, not passed
                        // on as null.
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            metadataRepo = new u_2(typeface, ParcelWriter.readMetadata(buffer));
                        } catch (Throwable createError) {
                            Trace.endSection();
                            throw createError;
                        }
                        Trace.endSection();
                    } catch (Throwable buildError) {
                        Trace.endSection();
                        throw buildError;
                    }
                    Trace.endSection();
                    synchronized (fontLoader.lock) {
                        // The callback is read again under the lock because it may have been
                        // cleared while the font loaded.
                        TaskUtils callback = fontLoader.callback;
                        if (callback != null) {
                            callback.onLoaded(metadataRepo);
                        }
                    }
                    // cleanUp runs after both success and failure.
                    fontLoader.cleanUp();
                    return;
                } catch (Throwable loadError) {
                    synchronized (fontLoader.lock) {
                        TaskUtils failureCallback = fontLoader.callback;
                        if (failureCallback != null) {
                            failureCallback.onFailed(loadError);
                        }
                    }
                    fontLoader.cleanUp();
                    return;
                }
            case 16:
                ParallaxEngine engine = (ParallaxEngine) this.target;
                Log.d("ParallaxService", "Delayed reload after visibility change (200ms delay)");
                engine.reload();
                return;
            case 17:
                SettleTracker settleTracker = (SettleTracker) this.target;
                // The flag is cleared first so settleTo can post this task again while the drag
                // helper is still moving.
                settleTracker.posted = false;
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) settleTracker.behavior;
                DragHelper dragHelper = sideSheetBehavior.i;
                // A settle still in progress keeps the task going toward the same target state.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    settleTracker.settleTo(settleTracker.targetState);
                    return;
                } else {
                    if (sideSheetBehavior.h == 2) {
                        sideSheetBehavior.w(settleTracker.targetState);
                        return;
                    }
                    return;
                }
            case 18:
                ThemeManager.applyPendingTheme((ThemeManager) this.target);
                return;
            case 19:
                LiveWallpaperPreviewActivity.onAdUnlocked((LiveWallpaperPreviewActivity) ((AdLoadCallback) this.target).target);
                return;
            case 20:
                ParallaxPreviewActivity.unlockWallpaper((ParallaxPreviewActivity) ((AdLoadCallback) this.target).target);
                return;
            case 21:
                PremiumThemesActivity premiumThemesActivity = (PremiumThemesActivity) this.target;
                ThemeManager.getInstance(premiumThemesActivity.hostActivity).resetToDefault(premiumThemesActivity.hostActivity);
                return;
            case 22:
                ((ClearIconDelegate) this.target).animateIcon(true);
                return;
            case 23:
                MotionLayer motionLayer = (MotionLayer) this.target;
                boolean popupShowing = motionLayer.textView.isPopupShowing();
                motionLayer.setIconChecked(popupShowing);
                motionLayer.popupDirty = popupShowing;
                return;
            case 24:
                ((TextInputLayout) this.target).y.requestLayout();
                return;
            case 25:
                ((CategoryPanel) this.target).overlayView.setVisibility(8);
                return;
            case 26:
                HomeFragment homeFragment = (HomeFragment) this.target;
                // This skips the reset when the list is gone or the fragment is detached.
                if (homeFragment.recyclerView != null && homeFragment.isAdded()) {
                    int childCount = homeFragment.recyclerView.getChildCount();
                    for (int index = 0; index < childCount; index++) {
                        View childAt = homeFragment.recyclerView.getChildAt(index);
                        if (childAt != null) {
                            // Any running animation is cancelled first so it cannot overwrite the
                            // rest values set below.
                            childAt.animate().cancel();
                            childAt.setAlpha(1.0f);
                            childAt.setTranslationY(0.0f);
                            childAt.setScaleX(1.0f);
                            childAt.setScaleY(1.0f);
                        }
                    }
                    return;
                }
                return;
            case 27:
                ((CategoryItemHolder) this.target).owner.controller.refresh();
                return;
            case 28:
                ((CategoryFullViewActivity) this.target).finish();
                return;
            default:
                String appName = (String) this.target;
                // The app name is compared ignoring case. Only the first match is selected, and no
                // match changes nothing.
                for (int position = 0; position < AppRegistry.apps.size(); position++) {
                    if (((AppEntry) AppRegistry.apps.get(position)).name.equalsIgnoreCase(appName)) {
                        AppRegistry.selector.select(position);
                        return;
                    }
                }
                return;
        }
    }
}
