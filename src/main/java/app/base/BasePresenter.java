package app.base;

/**
 * Marker for the presenter of a screen.
 */
public interface BasePresenter {
}
