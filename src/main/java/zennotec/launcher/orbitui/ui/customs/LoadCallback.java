/*
 * Declares two no-argument methods for implementers, one named for success and one for failure.
 */
package zennotec.launcher.orbitui.ui.customs;

public interface LoadCallback {
    void onSuccess();
    void onFailure();
}
