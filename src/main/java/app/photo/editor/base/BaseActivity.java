/*
 * Sets the startup order for editor screens: onCreate sets the layout from getLayoutId, then runs
 * initPresenter, initViews, initData and initListeners. Each of the four hooks is empty unless a
 * subclass overrides it. The layout is set first, so views can already be looked up in initViews.
 */
package app.photo.editor.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.base.BasePresenter;
import app.editor.core.base.BaseView;

/**
 * Base of the editor screens: sets the layout, then builds the presenter and the views.
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseView {

    public abstract int getLayoutId();

    public void initPresenter() {
    }

    public void initViews() {
    }

    public void initData() {
    }

    public void initListeners() {
    }

    /**
     * Nothing is cached: each call returns whatever createPresenter returns, which is null by
     * default.
     */
    public BasePresenter getPresenter() {
        return createPresenter();
    }

    public BasePresenter createPresenter() {
        return null;
    }

    public BaseView getEditorView() {
        return getBaseView();
    }

    public BaseView getBaseView() {
        return this;
    }

    /** Leaves the screen without a result. */
    public void onCancel() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initPresenter();
        initViews();
        initData();
        initListeners();
    }
}
