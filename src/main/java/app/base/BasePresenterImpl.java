package app.base;

/**
 * A presenter that keeps the view it drives.
 */
public class BasePresenterImpl<V> implements BasePresenter {

    /**
     * Not set by this class; whoever creates the presenter assigns it.
     */
    public V view;
}
