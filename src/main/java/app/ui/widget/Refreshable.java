/*
 * Declares a single no-argument refresh method for implementers to provide.
 */
package app.ui.widget;

public interface Refreshable {
    void refresh();
}
