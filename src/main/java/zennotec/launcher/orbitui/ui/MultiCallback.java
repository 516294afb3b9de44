package zennotec.launcher.orbitui.ui;

import android.content.Context;
import android.os.Parcel;
import android.util.Log;

import zennotec.launcher.orbitui.ui.customs.ParcelWriter;

import appset.AppSetCallback;
import appset.AppSetClient;
import appset.AppSetServiceProxy;
import appset.ParcelFlags;

import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar;

import components.ComponentCreator;
import components.ComponentSource;
import lifecycle.LifecycleCallback;
import modules.SelectionPolicy;
import modules.VersionSource;
import pool.PoolCallback;
import profile.DiagnosticsListener;
import remote.RemoteInvocation;
import response.ResponseWrapper;
import selection.StatusResult;
import tasks.CompletionListener;
import tasks.PendingResult;
import tasks.ResultMapper;
import tasks.ResultSource;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Each method serves one of the implemented callback interfaces; a single class stands in for all
 * of them.
 */
public final class MultiCallback implements CompletionListener, PoolCallback, ResultMapper, LifecycleCallback, SelectionPolicy, RemoteInvocation, DiagnosticsListener, ComponentCreator {
    public static MultiCallback instance;
    public static MultiCallback secondaryInstance;

    @Override
    public void clearList(Object list1) {
        ((List<?>) list1).clear();
    }

    /**
     * Makes one binder call (code 1) to the app set service; the answer reaches source through the
     * callback binder.
     */
    @Override
    public void accept(Object t, Object u) {
        try {
            AppSetClient client = (AppSetClient) t;
            ResultSource source = (ResultSource) u;

            AppSetServiceProxy service = (AppSetServiceProxy) client.getService();
            Parcel data = Parcel.obtain();
            AppSetCallback callback = new AppSetCallback(source);
            // The remote side checks this descriptor before reading the rest of the parcel.
            data.writeInterfaceToken("com.google.android.gms.appset.internal.IAppSetService");
            int i = ParcelFlags.flag;
            // Write order must match what the service reads: this int, the object header, then the
            // callback binder.
            data.writeInt(1);
            // The header is closed right after it is begun, so the object carries no fields.
            ParcelWriter.finishObjectHeader(data, ParcelWriter.beginObjectHeader(data, 20293));
            data.writeStrongBinder(callback);

            Parcel reply = Parcel.obtain();

            try {
                service.binder.transact(1, data, reply, 0);
                // Rethrows an exception the service recorded in the reply.
                reply.readException();
            } finally {
                data.recycle();
                reply.recycle();
            }
        } catch (Throwable thrown) {
            // Passes any throwable on unchanged, checked ones included, without wrapping.
            throw rethrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
        throw (T) x;
    }

    @Override
    public void onEvent(int eventType, Serializable params) {
    }

    @Override
    public Object registerComponents(ComponentSource c) {
        return AnalyticsConnectorRegistrar._lambda$getComponents$0(c);
    }

    @Override
    public void onFragmentAttached(androidx.fragment.app.H_2 fm) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public StatusResult checkPermissionStatus(Context context, String permission, VersionSource extraPermTool) {
        StatusResult result = new StatusResult();
        result.localStatus = extraPermTool.getLocalStatus(context, permission);
        result.remoteStatus = extraPermTool.getRemoteStatus(context, permission, true);
        // 0 when both statuses are 0, -1 when local ≥ remote, else 1. For example, local 2 and
        // remote 1 give -1; local 0 and remote 3 give 1.
        result.preference = result.localStatus != 0 || result.remoteStatus != 0 ?
                (result.localStatus >= result.remoteStatus ? -1 : 1) : 0;
        return result;
    }

    @Override
    public Object extractResponse(PendingResult d) {
        // A missing key yields null; a non-String value throws ClassCastException.
        return (String) ((Map<?, ?>) ((ResponseWrapper) d.getResult()).values).get("response");
    }

    @Override
    public void logTokenResult(PendingResult task) {
        boolean _isSuccessful = task.isSuccessful();
        // On failure only the exception is logged, and no token is read.
        if (!_isSuccessful) {
            Log.w("FCM_TOKEN", "Fetching FCM registration token failed",
                    task.getException());
            return;
        }

        String token = (String) task.getResult();
        Log.d("FCM_TOKEN", "Token: " + token);
    }
}
