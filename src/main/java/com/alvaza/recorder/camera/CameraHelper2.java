/*
 * Static, stateless helpers for the android.hardware.Camera API. They turn screen rotation and
 * camera mounting into a display orientation, pick a preview frame-rate range, choose a preview
 * size from a supported list, and apply exposure compensation. The two size choosers write their
 * answer into the Camera.Size passed in, reading its starting width before overwriting it, and
 * fall back to 640x480 when no supported size qualifies.
 */
package com.alvaza.recorder.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;

import com.alvaza.recorder.RecorderManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 相机设置辅助类
 *
 */
public class CameraHelper2 {

    /**
     * 判定参数是否支持
     */
    public static boolean isSupported(String param, List<String> supported) {
        // A null list gives false; otherwise indexOf matches by String.equals, so the match is
        // exact and case-sensitive.
        return supported != null && supported.indexOf(param) >= 0;
    }

    /**
     * 从当前相机获取参数，经过计算后，得出输出角度
     */
    public static int getCameraDisplayOrientation(Context activity, int cameraId) {
        // Screen rotation in degrees is combined with the mounted orientation of the given camera.
        return computeDisplayOrientation(getDisplayRotation(activity), cameraId);
    }

    /**
     * Front cameras add the screen rotation to the sensor orientation, then negate mod 360 to undo
     * the mirror. For example, a sensor at 270 with the screen at 90 gives (270+90)%360=0, then
     * (360-0)%360=0. Back cameras subtract instead: a sensor at 90 with the screen at 90 gives
     * (90-90+360)%360=0. The +360 keeps the result non-negative.
     */
    private static int computeDisplayOrientation(int degrees, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        } else {  // back-facing
            result = (info.orientation - degrees + 360) % 360;
        }
        return result;
    }

    /**
     * 获取当前屏幕方向
     */
    public static int getDisplayRotation(Context activity) {
        // Stays 0 when the rotation matches none of the four Surface constants.
        int degrees = 0;
        int rotation = ((WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        return degrees;
    }

    /**
     * 设置相机的预览帧率
     *
     * @param ptl    预览帧率
     */
    public static void setPreviewFrameRate(Camera.Parameters params, int ptl) {
        // pfl starts as the first range's lower bound. After that, a range is applied only if its
        // upper bound equals ptl and its lower bound is no higher than the last applied one, so
        // the last call made is the matching range with the smallest lower bound. Ranges are in
        // the API's fps-times-1000 units. For [15000,30000], [30000,30000], [7000,30000] with ptl
        // 30000, the chosen range is (7000,30000). If no range ends at ptl, nothing is set, and a
        // matching range whose lower bound is above the first range's is never applied.
        int pfl = -1;
        List<int[]> efps = params.getSupportedPreviewFpsRange();
        for (int index = 0, size = efps.size(); index < size; ++index) {
            int fps[] = efps.get(index);

            if (pfl == -1)
                pfl = fps[0];

            if (fps[0] <= pfl && fps[1] == ptl) {
                pfl = fps[0];
                params.setPreviewFpsRange(fps[0], fps[1]);
            }
        }
    }

    /**
     * 设置分辨率
     */
    public static void choosePreviewSize(Camera.Size previewSize, List<Camera.Size> pss) {
        int r_w = previewSize.width;
        int r_h = previewSize.height;

        // Aspect is compared by exact float equality. Sizes that reduce to the same ratio, such as
        // 1280x720 and 1920x1080, match, but 854x480 does not match 16:9.
        float ratio = (float) r_w / r_h;

        int current_size = Math.max(r_w, r_h);

        int max = 1280;
        int isize = pss.size();

        boolean bFind = false;
        ArrayList<Camera.Size> candidates = new ArrayList<Camera.Size>();


        for (int i = 0; i < isize; ++i) {

            Camera.Size s_previewSize = pss.get(i);

            int w = s_previewSize.width;
            int h = s_previewSize.height;

            int s_current_size = Math.max(w, h);


            // A candidate has the requested aspect and a long side between the requested long side
            // and 1280. Each hit overwrites previewSize, so without an exact match below, the last
            // candidate in list order wins.
            if ((float) w / h == ratio && current_size <= s_current_size && s_current_size <= max) {
                previewSize.width = s_previewSize.width;
                previewSize.height = s_previewSize.height;
                candidates.add(s_previewSize);
                bFind = true;
            }

        }

        if (bFind) {
            int size = candidates.size();
            // If the requested size is itself a candidate it is restored. For example, a 640x480
            // request over 1280x960, 960x720 and 640x480 ends at 640x480.
            for (int i = 0; i < size; ++i) {
                Camera.Size sSize = candidates.get(i);
                if (sSize.width == r_w && r_h == sSize.height) {
                    previewSize.width = sSize.width;
                    previewSize.height = sSize.height;
                }
            }
        }

        if (!bFind) {
            {
                // This runs only when nothing qualified, so previewSize still holds the request.
                // The branch therefore applies only to a request 640 wide, taking the first
                // same-aspect size no wider than 640.
                for (int i = 0; i < isize; ++i) {

                    Camera.Size s_previewSize = pss.get(i);

                    int w = s_previewSize.width;
                    int h = s_previewSize.height;

                    int s_current_size = w;

                    if (s_current_size <= r_w && (float) w / h == ratio && previewSize.width == 640) {
                        bFind = true;
                        previewSize.width = s_previewSize.width;
                        previewSize.height = s_previewSize.height;
                        break;
                    }

                }
            }
        }

        // If neither pass matched, the result is 640x480.
        if (!bFind) {
            previewSize.width = 640;
            previewSize.height = 480;
        }


    }

    /*
    * 设置分辨率
    */
    public static void choosePreviewSizeForAspect(float aspect, int cameraOrientaion, Camera.Size previewSize,
                                    List<Camera.Size> pss) {
        int isize = pss.size();

        boolean bFind = false;
        ArrayList<Camera.Size> candidates = new ArrayList<Camera.Size>();
        float rateRotate;
        int max;
        float rateNoRotate;

        // Sensor orientations of 90 or 270 count as rotated.
        boolean bNeedRotate = (cameraOrientaion % 180 != 0);

        // A rotated sensor with aspect of at least 1 accepts that aspect or 4:3, up to a 1440 long
        // side. All other cases accept 16:9 or the given aspect, up to a 1280 long side.
        if (bNeedRotate && aspect >= 1) {
            rateRotate = aspect;
            rateNoRotate = 1.3333334f;
            max = 1440;
        } else {
            rateRotate = 1.7777778f;
            rateNoRotate = aspect;
            max = 1280;
        }

        for (int i = 0; i < isize; ++i) {

            Camera.Size s_previewSize = pss.get(i);

            int w = s_previewSize.width;
            int h = s_previewSize.height;

            float ratio = (float) w / h;

            int current_size = Math.max(w, h);

            // Ratios are compared by exact float equality against the two accepted values.
            if ((ratio == rateRotate || (ratio == rateNoRotate)) && current_size <= max) {
                previewSize.width = s_previewSize.width;
                previewSize.height = s_previewSize.height;
                candidates.add(s_previewSize);
                bFind = true;
            }

        }
        if (bFind) {
            int size = candidates.size();
            // Keeps the widest candidate, and the later entry wins ties. For example, with
            // orientation 90, aspect 16:9, and sizes 1920x1080, 1280x720, 1440x1080 and 640x480,
            // 1920x1080 is over 1440, and the result is 1440x1080.
            for (int i = 0; i < size; ++i) {
                Camera.Size sSize = candidates.get(i);
                int current_size = Math.max(sSize.width, sSize.height);
                if (current_size <= max && previewSize.width <= sSize.width) {
                    previewSize.width = sSize.width;
                    previewSize.height = sSize.height;
                }
            }
        } else {
            {
                // This runs only with no candidates, so previewSize still holds the caller's
                // value. For a width of 640 it takes the first listed size no wider than max, with
                // no aspect check.
                for (int i = 0; i < isize; ++i) {
                    Camera.Size s_previewSize = pss.get(i);

                    int w = s_previewSize.width;

                    int s_current_size = w;

                    if (s_current_size <= max
                            && previewSize.width == 640) {
                        bFind = true;
                        previewSize.width = s_previewSize.width;
                        previewSize.height = s_previewSize.height;
                        break;
                    }
                }
            }
        }

        // With no candidate and a starting width other than 640, the result is 640x480.
        if (!bFind) {
            previewSize.width = 640;
            previewSize.height = 480;
        }
    }


    /**
     * 曝光调节
     */
    public static boolean setExposure(Camera camera, int exposure) {
        // A null camera, null parameters or a value outside the camera's [min, max] compensation
        // range returns false and changes nothing.
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters != null) {
                int min = parameters.getMinExposureCompensation();
                int max = parameters.getMaxExposureCompensation();
                if (min <= exposure && exposure <= max) {
                    parameters.setExposureCompensation(exposure);
                    // Parameters are a copy, so the change only reaches the camera when written
                    // back here.
                    camera.setParameters(parameters);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 检查是否支持宽高
     *
     * @param pss    上屏分辨率
     * @return （宽度，高度）
     */
    public static RecorderManager.IntPair checkPreviewSize(Camera camera, List<Camera.Size> pss) {

        int isize = pss.size();
        // The result is 640x360 if the list contains exactly that size, otherwise 640x480; only
        // the height can change.
        RecorderManager.IntPair size = new RecorderManager.IntPair(640, 480);

        for (int i = 0; i < isize; ++i) {

            Camera.Size s_previewSize = pss.get(i);

            if (s_previewSize.width == 640 && 360 == s_previewSize.height) {
                size.second = 360;
                break;
            }

        }
        return size;
    }

}
