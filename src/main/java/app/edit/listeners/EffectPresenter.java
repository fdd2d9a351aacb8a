/*
 * Presenter bound to an EditActions view; the constructor stores the view and ignores the context
 * argument.
 */
package app.edit.listeners;

import android.content.Context;

import app.base.BasePresenter;
import app.base.BasePresenterImpl;

public class EffectPresenter extends BasePresenterImpl<EditActions> implements BasePresenter {

    public EffectPresenter(EditActions view, Context context) {
        this.view = view;
    }

}
