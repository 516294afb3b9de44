/*
 * A one-method interface, so a lambda can serve as the pick handler.
 */
package app.launcher.home;

/**
 * Receives the entry picked in an AppGridAdapter list.
 */
public interface ItemCallback {
    void onItemPicked(WidgetInfo item);
}
