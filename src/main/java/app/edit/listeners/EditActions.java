/*
 * Every method takes no argument and returns nothing, so a menu holding this interface can start
 * any tool without knowing the screen behind it. Because the interface extends BaseView, the same
 * object is also the view a presenter drives.
 */
package app.edit.listeners;

import app.editor.core.base.BaseView;

/**
 * What the editor screen opens on request of its menus: one entry per tool.
 */
public interface EditActions extends BaseView {
    void openFreeCrop();

    void openStickers();

    void openBorder();

    void openEnhance();

    void openText();

    void openPerspective();

    void openAdjust();

    void openDispersion();

    void openCallout();

    void openMotion();

    void openBorderBitmap();

    void openMask();

    void openTiltShift();

    void openAddPhoto();

    void openBrush();

    void openDraw();

    void openRotate();

    void openEffect();

    void showResizeDialog();

    void openFrame();

    void openFit();

    void openCrop();

    void openSlimBody();

    void openStretch();

    void openClone();
}
