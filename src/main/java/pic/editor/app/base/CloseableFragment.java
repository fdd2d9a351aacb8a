package pic.editor.app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.base.BasePresenter;
import app.editor.core.base.BaseView;
import butterknife.Unbinder;

/**
 * A tool panel shown over the editor. It inflates getLayoutId(), binds its views, runs the init
 * hooks, and closes itself on Back by popping its back stack entry.
 */
public abstract class CloseableFragment<V, P> extends Fragment {

    /**
     * Stays null when the fragment has no binding class.
     */
    public Unbinder unbinder;

    /** The panel's layout; a panel without its own layout (0) has none to inflate. */
    public int getLayoutId() {
        // 0 makes onCreateView return no view, and then no binding or init hook runs.
        return 0;
    }

    public void initViews() {
    }

    public void initData() {
    }

    public void initEvents() {
    }

    public void initListeners() {
    }

    public BasePresenter getPresenter() {
        // Nothing is cached, so every call asks createPresenter again.
        return createPresenter();
    }

    public BasePresenter createPresenter() {
        return null;
    }

    public BaseView getMvpView() {
        return getBaseView();
    }

    public BaseView getBaseView() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getLayoutId() == 0) {
            return null;
        }
        View view = inflater.inflate(getLayoutId(), container, false);
        // Views are bound before the init hooks run, so the hooks can use them. The hooks run in
        // the order views, data, events, listeners.
        bindViews(view);
        initViews();
        initData();
        initEvents();
        initListeners();
        return view;
    }

    /** Runs the fragment's hand-written butterknife binding (<class>_ViewBinding), if it has one. */
    public void bindViews(View view) {
        try {
            Class<?> binding = Class.forName(getClass().getName() + "_ViewBinding");
            // The binding needs a public constructor whose parameters are exactly this runtime
            // class and View.
            unbinder = (Unbinder) binding.getConstructor(getClass(), View.class).newInstance(this, view);
        } catch (ClassNotFoundException e) {
            // No bound views.
        } catch (java.lang.reflect.InvocationTargetException e) {
            // The binding constructor's own exception is rethrown unwrapped from the reflection
            // layer.
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public void onBackPressed() {
        closeFragment();
    }

    public void closeFragment() {
        // getParentFragmentManager throws when the fragment is not attached, so a detached panel
        // ignores the close.
        if (isAdded()) {
            getParentFragmentManager().popBackStack();
        }
    }
}
