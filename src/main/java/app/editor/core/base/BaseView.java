package app.editor.core.base;

/**
 * The view side of a screen: activities and fragments that a presenter drives implement it.
 */
public interface BaseView {
}
