/*
 * Passes seek bar moves to the DispersionFragment according to its current mode. onProgressChanged
 * ignores changes that are not from the user and any change made before the view exists. It
 * updates the label at once, and for fade it also applies the value at once. Heavier view updates
 * are limited to one every 400 ms through fragment.lastSeekTime, which onStartTrackingTouch
 * resets. onStopTrackingTouch applies the final position, so a value skipped by the time limit is
 * not lost.
 */
package app.ui.dispersion;

import android.widget.SeekBar;

/***
 * The seek bar event listener
 */
public class DispersionSeekListener implements SeekBar.OnSeekBarChangeListener {
    /**
     * Read for mode and the view, and written for the per-mode value fields.
     */
    public final DispersionFragment fragment;

    public DispersionSeekListener(DispersionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // if the layout has not been created
        if (fragment.dispersionView == null) return;

        // Every case returns when fromUser is false, so calls to setProgress from code, such as
        // mode switches and the initial 25, change nothing. A mode outside 1 to 5 goes straight to
        // the time check.
        switch (fragment.mode) {
            case 1:
                if (!fromUser) return;
                fragment.showValue(progress, true);
                break;
            case 2:
                if (!fromUser) return;
                fragment.showValue(progress, true);
                break;
            case 3:
                if (!fromUser) return;
                fragment.showValue(progress, false);
                break;
            case 4:
                if (!fromUser) return;
                fragment.showValue(progress, false);
                // Fade is applied before the time check, so every user step reaches setFade; case
                // 4 in the second switch does nothing.
                fragment.dispersionView.setFade(progress);
                fragment.fadeValue = progress;
                break;
            case 5:
                if (!fromUser) return;
                fragment.showValue(progress, false);
                break;
        }

        long currentTimeInMillis = System.currentTimeMillis();
        //For smooth seek bar
        // get one frame every 400 millisecond
        if ((currentTimeInMillis - fragment.lastSeekTime) <= 400) {
            return;
        }
        fragment.lastSeekTime = System.currentTimeMillis();

        switch (fragment.mode) {
            case 1:
                synchronized (this) {
                    fragment.dispersionView.setTranslate(progress);
                    fragment.stretchValue = progress;
                }
                break;
            case 2:
                fragment.dispersionView.setSize(progress);
                fragment.sizeValue = progress;
                break;
            case 3:
                synchronized (this) {
                    seekBar.setMax(360);
                    // The direction label shows the raw angle, 0 to 360, with no minimum of 1.
                    fragment.countLabel.setText(String.valueOf(progress));
                    fragment.dispersionView.setDirection(progress);
                    fragment.directionValue = progress;
                }
                break;
            case 4:
                break;
            case 5:
                synchronized (this) {
                    fragment.dispersionView.setTransparentBlurCroppedBitmap(progress);
                    fragment.blurValue = progress;
                }
                break;
        }
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Resetting the timer at touch start means the first 400 ms of a drag only update the
        // label, plus fade.
        fragment.lastSeekTime = System.currentTimeMillis();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The release position is applied here, because the last moves of a drag may have been
        // skipped by the time limit.
        int p = seekBar.getProgress();
        switch (fragment.mode) {
            case 1:
                synchronized (this) {
                        fragment.showValue(p, true);
                        fragment.dispersionView.setTranslate(p);
                        fragment.stretchValue = p;
                }

                break;
            case 2:
                fragment.showValue(p, true);
                // Size, fade and blur are reapplied only when p differs from the stored value,
                // while stretch and direction are always applied. fadeValue is already updated on
                // every user step, so the fade branch usually finds the values equal.
                if (fragment.sizeValue != p) {
                    fragment.dispersionView.setSize(p);
                    fragment.sizeValue = p;
                }
                break;
            case 3:
                synchronized (this) {
                        fragment.countLabel.setText(String.valueOf(p));
                        fragment.dispersionView.setDirection(p);
                        fragment.directionValue = p;
                }
                break;
            case 4:
                synchronized (this) {
                    if (fragment.fadeValue != p) {
                        fragment.showValue(p, false);
                        fragment.dispersionView.setFade(p);
                        fragment.fadeValue = p;
                    }
                }
                break;
            case 5:
                synchronized (this) {
                    if (fragment.blurValue != p) {
                        fragment.showValue(p, false);
                        fragment.dispersionView.setTransparentBlurCroppedBitmap(p);
                        fragment.blurValue = p;
                    }
                }
                break;
        }

    }
}
