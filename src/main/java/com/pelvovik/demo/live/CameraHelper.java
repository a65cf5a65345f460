/*
 * Wraps the legacy android.hardware.Camera API to open a front- or back-facing camera, pick a
 * preview size and stream frames into a SurfaceTexture built on a caller-supplied OpenGL texture
 * id. openCamera must run before startPreview for frames to flow, because startPreview attaches
 * the texture only when a camera is held. After that, updateTexImage latches each new frame. The
 * requested size and facing are stored, so switchCamera can close the camera and reopen the other
 * lens at the same size. closeCamera frees only the camera, while releaseCamera also frees the
 * texture.
 */
package com.pelvovik.demo.live;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.alvaza.BaseVirtual;

import java.io.IOException;

public class CameraHelper {

    public static final String TAG = "Camera";

    private Camera mCamera;
    /**
     * Holds the size requested in openCamera for reuse by switchCamera; it is not updated to the
     * size the camera actually chooses.
     */
    private final BaseVirtual.Size mPreviewSize = new BaseVirtual.Size(0, 0);
    private SurfaceTexture mCameraTexture;
    private boolean mIsFrontCamera = true;

    /**
     * 选择预览尺寸
     *
     * @param parameters {@link Camera.Parameters}
     */
    private void choosePreviewSize(Camera.Parameters parameters, int dstWidth,
                                   int dstHeight) {
        // Fallback when no supported size matches exactly; it may be null, and then the camera
        // keeps its current size. For example, asking for 1280x720 on a device listing only
        // 1920x1080 and 640x480 applies this preferred size.
        Camera.Size previewSize = parameters.getPreferredPreviewSizeForVideo();
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            if (size.width == dstWidth && size.height == dstHeight) {
                parameters.setPreviewSize(dstWidth, dstHeight);
                return;
            }
        }
        if (previewSize != null)
            parameters.setPreviewSize(previewSize.width, previewSize.height);
    }

    /**
     * 关闭相机
     */
    public void closeCamera() {
        // Nulling the field makes later calls do nothing, so closeCamera can be called again.
        if (null != mCamera) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * 打开相机
     */
    public void openCamera(boolean isFrontCamera, int wantedWidth,
                           int wantedHeight) {
        // An already open camera is kept unchanged, so a new facing or size takes effect only
        // after closeCamera; switchCamera depends on that order.
        if (null != mCamera) {
            return;
        }
        mPreviewSize.set(wantedWidth, wantedHeight);
        mIsFrontCamera = isFrontCamera;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        final int numCameras = Camera.getNumberOfCameras();
        // Opens the first camera whose facing matches; if none matches, the no-argument
        // Camera.open() is tried, which returns null on a device with no back-facing camera.
        for (int i = 0; i < numCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (mIsFrontCamera && cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                mCamera = Camera.open(i);
                break;
            }
            if (!mIsFrontCamera && cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                mCamera = Camera.open(i);
                break;
            }
        }
        if (mCamera == null) {
            mCamera = Camera.open();
        }
        if (null == mCamera) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        choosePreviewSize(parameters, wantedWidth, wantedHeight);
        parameters.setRecordingHint(true);

        mCamera.setParameters(parameters);
        Camera.Size size = parameters.getPreviewSize();
    }

    /**
     * 关闭相机，资源回收
     */
    public void releaseCamera() {
        closeCamera();
        if (mCameraTexture != null) {
            mCameraTexture.release();
            mCameraTexture = null;
        }
    }

    /**
     * 开始屏幕渲染
     */
    public void startPreview(int textureId) {
        // The texture is created even when no camera is open; the camera is attached only if
        // openCamera succeeded.
        mCameraTexture = new SurfaceTexture(textureId);
        if (null != mCamera) {
            try {
                mCamera.setPreviewTexture(mCameraTexture);
            } catch (IOException ioe) {
                mCameraTexture = null;
                throw new RuntimeException(ioe);
            }
            mCamera.startPreview();
        }
    }

    /**
     * 切换摄像头
     */
    public void switchCamera() {
        closeCamera();
        // The reopened camera has no preview texture, so the caller must call startPreview again.
        openCamera(!mIsFrontCamera, mPreviewSize.width, mPreviewSize.height);
    }

    /**
     * 更新渲染
     */
    public void updateTexImage() {
        if (null != mCameraTexture) {
            // SurfaceTexture.updateTexImage must run on the thread whose GL context owns the
            // texture.
            mCameraTexture.updateTexImage();
        }
    }


    public boolean isFrontCamera() {
        return mIsFrontCamera;
    }
}
