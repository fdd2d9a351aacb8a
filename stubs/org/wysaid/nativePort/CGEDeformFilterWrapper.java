// Stand-in for org.wysaid.nativePort.CGEDeformFilterWrapper of android-gpuimage-plus (not served; a native mesh
// deform filter drawn by the GPU). The deform calls leave the image as it is; the undo/redo step list is kept
// so canUndo/canRedo/undo/redo answer as the callers expect.
package org.wysaid.nativePort;

public class CGEDeformFilterWrapper {
    private static long nextAddress = 1;

    private final long address;
    private int undoSteps = 10;
    private int steps;      // mesh states recorded
    private int current;    // index of the shown state (steps - 1 when nothing is undone)
    public boolean meshShown;

    private CGEDeformFilterWrapper() {
        address = nextAddress++;
    }

    public static CGEDeformFilterWrapper create(int width, int height, float stride) {
        return width > 0 && height > 0 ? new CGEDeformFilterWrapper() : null;
    }

    public long getNativeAddress() {
        return address;
    }

    public void release(boolean releaseNativeObj) {
        steps = 0;
        current = 0;
    }

    public void setUndoSteps(int n) {
        undoSteps = n;
    }

    /**
     * Leaves the mesh as it is; the real filter resets it.
     */
    public void restore() {
    }

    public void restoreWithIntensity(float intensity) {
    }

    public void restoreWithPoint(float x, float y, float w, float h, float radius, float intensity) {
    }

    public void forwardDeform(float startX, float startY, float endX, float endY, float w, float h, float radius, float intensity) {
    }

    public void bloatDeform(float x, float y, float w, float h, float radius, float intensity) {
    }

    public void wrinkleDeform(float x, float y, float w, float h, float radius, float intensity) {
    }

    public void showMesh(boolean show) {
        meshShown = show;
    }

    public boolean canUndo() {
        return current > 0;
    }

    public boolean canRedo() {
        return current < steps - 1;
    }

    public boolean undo() {
        if (!canUndo()) return false;
        current--;
        return true;
    }

    public boolean redo() {
        if (!canRedo()) return false;
        current++;
        return true;
    }

    /** Records the current mesh as a new step; steps that were undone are dropped, the oldest past the limit too. */
    public boolean pushDeformStep() {
        steps = Math.min(steps == 0 ? 1 : current + 2, undoSteps + 1);
        current = steps - 1;
        return true;
    }
}
