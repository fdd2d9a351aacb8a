package ui.mask.listeners;

import com.solvalor.newpiceditorrepo.base.BaseView;

/**
 * Marker interface for mask editor screens; it adds nothing beyond what BaseView declares.
 */
public interface MaskEditorCallback extends BaseView {
}
