/*
 * Callback with one method, invoked to open the main screen.
 */
package black.wallpapers.hd.data;

public interface OpenMainCallback {
     void openMainScreen();
}
