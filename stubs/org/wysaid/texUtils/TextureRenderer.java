// Stand-in for org.wysaid.texUtils.TextureRenderer of android-gpuimage-plus (not served; a GPU renderer):
// only the Viewport rectangle that ImageGLSurfaceView reports as the area the image is drawn in.
package org.wysaid.texUtils;

public class TextureRenderer {

    public static class Viewport {
        public int x, y, width, height;

        public Viewport(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
    }
}
