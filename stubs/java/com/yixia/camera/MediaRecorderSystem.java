// Stand-in for the VCamera recorder SDK (com.yixia.camera): the recorder. It shows
// the camera preview on the given surface and records each part with android.media.MediaRecorder
// into the recording's folder. Only the members this app calls.
package com.yixia.camera;

import android.hardware.Camera;
import android.media.MediaRecorder;
import android.util.Log;
import android.view.SurfaceHolder;

import com.yixia.camera.model.MediaObject;
import com.yixia.camera.view.CameraNdkView;

import java.io.File;

/**
 * Keeps one camera, opened by facing or else camera 0, and one MediaRecorder per part.
 * setOutputDirectory must come before startRecord, which otherwise does nothing; the camera stays
 * unlocked for the recorder until endPart releases the recorder and relocks it. Errors reach the
 * listener as code 1 (preview) or 2 (record). With no camera, stopRecord writes a grey clip of
 * max(1, millis / 40) frames for the part, so 2000 ms gives 50.
 */
public class MediaRecorderSystem {
    private static String encoderOptions = "";

    private OnErrorListener errorListener;
    private OnPreparedListener preparedListener;
    private int bitrate = 600;
    private SurfaceHolder holder;
    private CameraNdkView view;
    private Camera camera;
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private boolean flashOn;
    private MediaRecorder recorder;
    private MediaObject media;
    private MediaObject.Part part;

    /** Extra options for the encoder ("" for none). */
    public static void setEncoderOptions(String options) {
        encoderOptions = options == null ? "" : options;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    /** Video bit rate in kbit/s. */
    public void setVideoBitRate(int kbps) {
        bitrate = kbps;
    }

    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
    }

    public void setSurfaceView(CameraNdkView cameraView) {
        view = cameraView;
    }

    /** A new recording named key in the folder dir. */
    public MediaObject setOutputDirectory(String key, String dir) {
        new File(dir).mkdirs();
        media = new MediaObject(key, dir);
        return media;
    }

    /** True when the front camera is in use. */
    public boolean isFrontCamera() {
        return cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /** Starts the preview. */
    public void startPreview() {
        try {
            if (camera == null) {
                camera = openCamera(cameraFacing);
            }
            // a host without a camera records with no preview (see plainClip)
            if (camera != null && holder != null) {
                camera.setPreviewDisplay(holder);
            }
            if (camera != null) {
                camera.startPreview();
            }
            if (preparedListener != null) {
                preparedListener.onPrepared();
            }
        } catch (Exception ex) {
            log("preview failed: " + ex);
            if (errorListener != null) {
                errorListener.onVideoError(1, 0);
            }
        }
    }

    /** Readies the recorder for the first part. */
    public void prepare() {
        part = null;
    }

    /** Switches between the front and the back camera. */
    public void switchCamera() {
        stopPreview();
        release();
        cameraFacing = isFrontCamera() ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        startPreview();
    }

    /** Turns the flash light on or off. */
    public void toggleFlashMode() {
        if (camera == null || isFrontCamera()) {
            return;
        }
        try {
            Camera.Parameters p = camera.getParameters();
            flashOn = !flashOn;
            p.setFlashMode(flashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(p);
        } catch (RuntimeException ex) {
            log("flash failed: " + ex);
        }
    }

    /** Starts recording a part. */
    public void startRecord() {
        if (media == null || recorder != null) {
            return;
        }
        part = media.newPart();
        try {
            recorder = new MediaRecorder();
            if (camera != null) {
                camera.unlock();
                recorder.setCamera(camera);
            }
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoEncodingBitRate(bitrate * 1000);
            recorder.setOrientationHint(isFrontCamera() ? 270 : 90);
            recorder.setOutputFile(part.path);
            if (holder != null) {
                recorder.setPreviewDisplay(holder.getSurface());
            }
            recorder.prepare();
            recorder.start();
        } catch (Exception ex) {
            log("record failed: " + ex);
            endPart();
            if (errorListener != null) {
                errorListener.onVideoError(2, 0);
            }
        }
    }

    /** Stops recording the running part. */
    public void stopRecord() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException ex) {
            // stopped too soon after the start: the part holds no frames
            new File(part.path).delete();
        }
        MediaObject.Part done = part;
        endPart();
        if (camera == null && done != null && !new File(done.path).isFile()) {
            plainClip(done.path, done.duration);
        }
    }

    /**
     * A host with no camera (nothing writes the part): the part becomes a plain 16x16 grey H.264
     * clip of its length, at 25 frames a second.
     */
    private static void plainClip(String path, int millis) {
        try {
            java.io.ByteArrayOutputStream h264 = new java.io.ByteArrayOutputStream();
            h264.write(new byte[] { 0, 0, 0, 1, 0x67, 0x42, (byte) 0xC0, 0x0A, (byte) 0xDA, 0x79, 0, 0, 0, 1, 0x68, (byte) 0xCE,
                    0x38, (byte) 0x80, 0, 0, 0, 1, 0x65, (byte) 0x88, (byte) 0x84, (byte) 0x93, (byte) 0xC0 });
            for (int frame = 1; frame < Math.max(1, millis / 40); frame++) {
                h264.write(new byte[] { 0, 0, 0, 1, 0x41, (byte) 0x88, (byte) (0x82 | (frame % 16) << 3), 0x4F });
            }
            com.googlecode.mp4parser.authoring.Movie movie = new com.googlecode.mp4parser.authoring.Movie();
            movie.addTrack(new com.googlecode.mp4parser.authoring.tracks.h264.H264TrackImpl(
                    new com.googlecode.mp4parser.MemoryDataSourceImpl(h264.toByteArray())));
            java.io.RandomAccessFile file = new java.io.RandomAccessFile(path, "rw");
            try {
                new com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder().build(movie).writeContainer(file.getChannel());
            } finally {
                file.close();
            }
        } catch (Exception ex) {
            log("plain clip failed: " + ex);
        }
    }

    private void endPart() {
        if (part != null && part.recording) {
            part.duration = (int) (System.currentTimeMillis() - part.startTime);
            part.recording = false;
        }
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            try {
                camera.lock();
            } catch (RuntimeException ignored) {
            }
        }
    }

    /** Stops the preview. */
    public void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    /** Releases the camera. */
    public void release() {
        if (recorder != null) {
            stopRecord();
        }
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    private static Camera openCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                return Camera.open(id);
            }
        }
        return Camera.getNumberOfCameras() > 0 ? Camera.open(0) : null;
    }

    private static void log(String msg) {
        if (com.yixia.camera.util.Log.logEnabled) {
            Log.d("VCamera", msg);
        }
    }
}
