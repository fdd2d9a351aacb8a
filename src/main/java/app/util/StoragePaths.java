package app.util;

import android.os.Environment;

import java.io.File;

/**
 * Where saved pictures go, and the filter configurations of the effect tool (CGE rule strings; a
 * "lut" rule names an image that AssetImageLoader reads from assets/effect/).
 */
public class StoragePaths {

    public static String basePath = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES).getAbsolutePath();

    public static String[] filterConfigs = {
            "",
            "@adjust brightness 0.15",
            "@adjust contrast 1.4",
            "@adjust saturation 0",
            "@adjust saturation 1.6",
            "@adjust hue 60",
            "@adjust exposure 0.6",
            "@curve RGB(0, 40)(255, 215)",
            "@adjust lut effect_warm.png",
            "@adjust lut effect_cool.png"
    };
}
