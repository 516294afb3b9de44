/*
 * Pairs an int tag with any object, such as an owning fragment.
 */
package zennotec.launcher.orbitui.ui.fragments;

public final class IndexedValue {
    public final int index;
    public final Object value;

    public IndexedValue(int i, Object obj) {
        this.index = i;
        this.value = obj;
    }
}
