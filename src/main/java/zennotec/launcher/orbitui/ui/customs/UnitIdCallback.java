/*
 * Single-method callback that receives one unit id string.
 */
package zennotec.launcher.orbitui.ui.customs;

public interface UnitIdCallback {
    void onResult(String unitId);
}
