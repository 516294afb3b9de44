package zennotec.launcher.orbitui.ui.fragments;

import android.util.Log;
import android.view.View;

import apptasks.FailureListener;
import apptasks.TaskCallback;

import zennotec.launcher.orbitui.ui.activities.LiveWallpaperPreviewActivity;
import zennotec.launcher.orbitui.ui.activities.ParallaxPreviewActivity;
import zennotec.launcher.orbitui.ui.activities.PremiumThemePreviewActivity;
import zennotec.launcher.orbitui.ui.activities.PremiumThemesActivity;
import zennotec.launcher.orbitui.ui.activities.UnreadNotificationBadge;

import com.google.firebase.abt.component.AbtRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

import components.InstanceContainer;
import components.InstanceFactory;
import components.TypeKey;

import encoders.DataEncoder;

import events.MessageEvent;

import geometry.EdgeInsets;

import inject.ValueProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Set;

import lazyinit.Initializer;

import net.ErrorListener;
import net.RequestError;

import okhttp3.Authenticator;
import okhttp3.Dns;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import platform.AdRequestBuilder;
import platform.UserAgentBuilder;
import platform.VersionEntry;

import results.ReportResult;
import results.SettingsResult;

import taskutil.TaskUtils;

import tasks.FailureCallback;
import tasks.PendingTask;
import tasks.ResultContinuation;
import tasks.SuccessStep;

import transport.PayloadTransformer;

import viewsupport.InsetsListener;
import viewsupport.WindowInsetsState;

// One class serving many callback roles; the type picks the behaviour.
public final class DispatchingCallback implements InsetsListener, ResultContinuation, ValueProvider, FailureListener, ErrorListener, PayloadTransformer, InstanceFactory, Authenticator, Dns, Initializer, SuccessStep, FailureCallback, TaskCallback {
    /**
     * Picks the branch each interface method takes; it is fixed at construction, so one instance
     * always behaves the same way.
     */
    public final int type;

    public DispatchingCallback(int type) {
        this.type = type;
    }

    @Override
    public Request authenticate(Route route, Response response) {
        return Authenticator.d(route, response);
    }

    /**
     * Failures reported here are ignored.
     */
    @Override public void onFailure(Exception e) {}

    @Override
    public Object create(InstanceContainer container) {
        // Types 14 and 27 delegate to their registrars and 17 builds a UserAgentBuilder. Every
        // other type falls through to the sessions registrar.
        switch (this.type) {
            case 14:
                return FirebaseInstallationsRegistrar.a(container);
            case 17:
                Set versions = container.getSet(TypeKey.of(VersionEntry.class));
                // Lazily create the shared instance
                AdRequestBuilder adRequestBuilder = AdRequestBuilder.instance;
                // The unlocked read skips the monitor once the instance exists. The second read
                // under the lock stops two threads from each building one.
                if (adRequestBuilder == null) {
                    synchronized (AdRequestBuilder.class) {
                        adRequestBuilder = AdRequestBuilder.instance;
                        if (adRequestBuilder == null) {
                            adRequestBuilder = new AdRequestBuilder(0);
                            AdRequestBuilder.instance = adRequestBuilder;
                        }
                    }
                }
                return new UserAgentBuilder(versions, adRequestBuilder);
            case 27:
                return AbtRegistrar.a(container);
            default:
                return FirebaseSessionsRegistrar.f(container);
        }
    }

    @Override
    public void onError(Exception exc) {
        // Only the message is logged; the stack trace is dropped.
        Log.e("InAppUpdateHelper", "Update check failed: " + exc.getMessage());
    }

    @Override
    public Object get() {
        // This always throws, so callers must never ask this object for a value.
        throw new IllegalStateException();
    }

    @Override
    public WindowInsetsState onApplyWindowInsets(View view, WindowInsetsState windowInsets) {
        EdgeInsets insets;
        // Types 0, 8 and 9 pad the top with half the top inset, while 11 and the default use the
        // full inset. For example, a 96 px top inset gives 48 px of top padding for types 0, 8 and
        // 9.
        switch (this.type) {
            case 0:
                insets = windowInsets.impl.getInsets(7);
                view.setPadding(insets.left, insets.top / 2, insets.right, insets.bottom);
                break;
            case 1:
                return LiveWallpaperFragment.applyWindowInsets(view, windowInsets);
            case 2:
                return ParallaxWallpaperFragment.applyWindowInsets(view, windowInsets);
            case 3:
                return StaticWallpaperFragment.applyInsetPadding(view, windowInsets);
            case 8:
                int previewFlags = LiveWallpaperPreviewActivity.previewFlags;
                insets = windowInsets.impl.getInsets(7);
                view.setPadding(insets.left, insets.top / 2, insets.right, insets.bottom);
                break;
            case 9:
                int parallaxFlags = ParallaxPreviewActivity.DEFAULT_FLAGS;
                insets = windowInsets.impl.getInsets(7);
                view.setPadding(insets.left, insets.top / 2, insets.right, insets.bottom);
                break;
            case 11:
                String themesUrl = PremiumThemesActivity.themesUrl;
                insets = windowInsets.impl.getInsets(7);
                int left = insets.left;
                int right = insets.right;
                int bottom = insets.bottom;
                view.setPadding(left, insets.top, right, bottom);
                break;
            default:
                int badgeCount = UnreadNotificationBadge.badgeCount;
                insets = windowInsets.impl.getInsets(7);
                int badgeLeft = insets.left;
                int badgeRight = insets.right;
                int badgeBottom = insets.bottom;
                view.setPadding(badgeLeft, insets.top, badgeRight, badgeBottom);
                break;
        }
        // Branches that break report the insets as consumed, so children receive none. Types 1 to
        // 3 return whatever their fragment helper returns instead.
        return WindowInsetsState.CONSUMED;
    }

    @Override
    public List lookup(String str) {
        return Dns.b(str);
    }

    @Override
    public void onErrorResponse(RequestError error) {
        PremiumThemePreviewActivity.onRequestError(error);
    }

    @Override
    public Object apply(Object obj) {
        // The argument must be a MessageEvent; anything else throws ClassCastException.
        MessageEvent event = (MessageEvent) obj;
        DataEncoder encoder = com.google.firebase.messaging.p_2.a;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            encoder.encode(event, byteArrayOutputStream);
        } catch (IOException unused) {
        }
        // If encoding throws, the exception is dropped and the bytes written so far are returned.
        return byteArrayOutputStream.toByteArray();
    }

    @Override
    public Object continueWith(PendingTask task) {
        // Type 4 yields 403 and every other type yields -1, whatever the task's outcome.
        switch (this.type) {
            case 4:
                return 403;
            default:
                return -1;
        }
    }

    @Override
    public PendingTask continueOnSuccess(Object obj) {
        // Type 19 expects a ReportResult and other types a SettingsResult; a result of the wrong
        // class throws ClassCastException. Both paths complete with null.
        if (this.type != 19) {
            SettingsResult settingsResult = (SettingsResult) obj;
            return TaskUtils.completedTask(null);
        }
        ReportResult reportResult = (ReportResult) obj;
        return TaskUtils.completedTask(null);
    }
}
