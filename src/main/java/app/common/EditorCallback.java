package app.common;

/**
 * Marker for a tool panel that sends its changes back to the screen hosting it.
 */
public interface EditorCallback {
}
