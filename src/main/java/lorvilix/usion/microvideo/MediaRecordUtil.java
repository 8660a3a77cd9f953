/*
 * Wraps a MediaRecorderSystem camera recorder for short clips. The constructor reads the window
 * size and sets up the recorder and output paths. startRecord begins capture and polls the clip
 * duration on a daemon timer; stopRecord ends it, either when called directly or through mHandler
 * once the timer sees the cap. startEncoding then transcodes on an AsyncTask, and on success
 * saveMediaObject writes the clip's JSON, copies the cached mp4 to newPath and deletes the cache
 * folder. The paths live in static fields shared by all instances and are rewritten by
 * initMediaRecord and reset.
 */
package lorvilix.usion.microvideo;

import lorvilix.usion.R;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.widget.Toast;

import lorvilix.usion.util.FileUtils;

import com.google.gson.Gson;
import com.yixia.camera.FFMpegUtils;
import com.yixia.camera.MediaRecorderSystem;
import com.yixia.camera.OnErrorListener;
import com.yixia.camera.OnPreparedListener;
import com.yixia.camera.VCamera;
import com.yixia.camera.model.MediaObject;
import com.yixia.camera.util.StringUtils;
import com.yixia.camera.view.CameraNdkView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Timer;
import java.util.TimerTask;

public class MediaRecordUtil {

    /**
     * Window width in pixels, passed as the width argument to FFMpegUtils.videoTranscoding.
     */
    int mWindowWidth;
    /**
     * Destination of the copied mp4; getPath returns it and onEncodingEnd receives it.
     */
    public static String newPath = "";
    OnRecordStateListener mStateListener;
    MediaObject mMediaObject;
    /**
     * Stops startEncoding from launching a second task; it is set before execute and cleared in
     * onPostExecute or onCancelled.
     */
    volatile boolean mStartEncoding;
    MediaRecorderSystem mMediaRecorder;
    /**
     * Set on the background thread once transcoding has released the recorder, so release() does
     * not stop and release it again.
     */
    volatile boolean mReleased;
    Context mContext;
    CameraNdkView mSurfaceView;
    private int mWindowHeight;
    Timer mTimer;
    /**
     * Cache folder for the current clip, removed by saveMediaObject after the copy.
     */
    private static String deletePath = "";
    private volatile boolean mPressedStatus;
    /**
     * In milliseconds; the timer in startRecord stops recording once getTime() reaches 8000.
     */
    public static final int RECORD_TIME_MAX = 8 * 1000;
    public static final int RECORD_TIME_MIN = 1 * 1000;
    private static final int HANDLE_INVALIDATE_PROGRESS = 0;
    private static final int HANDLE_STOP_RECORD = 1;
    private static final int HANDLE_SHOW_TIPS = 2;

    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that created
     * this object; the timer thread posts here so stopRecord and onRecordEnd run on that thread.
     */
    Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {

                // Sent by the timer when the duration cap is reached; it is the only message code
                // this handler acts on.
                case HANDLE_INVALIDATE_PROGRESS:
                    stopRecord();
                    mStateListener.onRecordEnd();
                    break;
            }
        }
    };

    /**
     * The context must be an Activity, because getWindowWidthAndHeight, checkStatus and
     * startEncoding cast it.
     */
    public MediaRecordUtil(Context context, OnErrorListener errorListener, OnPreparedListener preparedListener, CameraNdkView surfaceView) {
        this.mSurfaceView = surfaceView;
        this.mContext = context;
        int[] wAndh = getWindowWidthAndHeight(mContext);
        mWindowWidth = wAndh[0];
        mWindowHeight = wAndh[1];
        initMediaRecord(errorListener, preparedListener, surfaceView);
    }

    /**
     * Returns {widthPixels, heightPixels} of the default display.
     */
    public static int[] getWindowWidthAndHeight(Context cx) {
        DisplayMetrics dm = new DisplayMetrics();
        Activity activity = (Activity) cx;
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int[] result = {dm.widthPixels, dm.heightPixels};
        return result;
    }

    /**
     * Recorded mp4 inside the cache folder; it is the source of the copy to newPath.
     */
    private static String filePath = "";

    /**
     * Writes mediaObject as JSON to its object file path, copies filePath to newPath and removes
     * deletePath. Returns false for null input or when StringUtils.checkFile returns false.
     */
    public static boolean saveMediaObject(MediaObject mediaObject) {
        // Any exception, such as a failed write or copy, yields false; the JSON may already be
        // written by then.
        try {
            if (mediaObject != null) {
                if (!StringUtils.checkFile(mediaObject.getObjectFilePath())) {
                    return false;
                }
                FileOutputStream fos = new FileOutputStream(mediaObject.getObjectFilePath());
                try {
                    fos.write(new Gson().toJson(mediaObject).getBytes());
                    fos.flush();
                } finally {
                    fos.close();
                }
                System.out.println(filePath + "\n" + newPath);
                FileUtils.copyFile(filePath, newPath);

                // deletePath may name a file or a folder, so the matching FileUtils call is
                // chosen; a missing path is skipped.
                File file = new File(deletePath);
                if (file.exists()) {
                    if (file.isFile()) {
                        FileUtils.deleteFile(deletePath);
                    } else {
                        FileUtils.deleteDirectory(deletePath);
                    }
                }
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Shows pl_bg while the camera switches, then after 500 ms restores tm and calls onChangeEnd;
     * the state listener must already be set.
     */
    public void changePreview() {

        if (mMediaRecorder != null) {
            mSurfaceView.setBackgroundResource(R.drawable.pl_bg);
            mStateListener.onStartChange();
            mMediaRecorder.switchCamera();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSurfaceView.setBackgroundResource(R.drawable.tm);
                    mStateListener.onChangeEnd();
                }
            }, 500);
        }
    }

    /**
     * Returns 0 when the activity is finishing or no media object exists; otherwise returns the
     * current clip duration.
     */
    public int checkStatus() {
        int duration = 0;
        Activity activity = (Activity) mContext;
        if (activity.isFinishing() || mMediaObject == null) {
        } else {
            duration = mMediaObject.getDuration();
            System.out.println(duration);
        }
        return duration;
    }

    /**
     * Deletes children first, recursing into subfolders, then the folder itself, since File.delete
     * fails on a non-empty directory; returns true whatever happens.
     */
    public boolean deletefile(String delpath) {
        try {
            // lets the checked catch below compile; never runs
            if (false) {
                throw (FileNotFoundException) null;
            }
            File file = new File(delpath);
            if (!file.isDirectory()) {
                file.delete();
            } else if (file.isDirectory()) {
                String[] filelist = file.list();
                for (int i = 0; i < filelist.length; i++) {
                    File delfile = new File(delpath + File.separator + filelist[i]);
                    if (!delfile.isDirectory()) {
                        delfile.delete();
                        System.out.println(delfile.getAbsolutePath() + "删除文件成功");
                    } else if (delfile.isDirectory()) {
                        deletefile(delpath + File.separator + filelist[i]);
                    }
                }
                System.out.println(file.getAbsolutePath() + "删除成功");
                file.delete();

            }

        } catch (FileNotFoundException e) {
            System.out.println("deletefile() Exception:" + e.getMessage());
        }
        return true;
    }

    public String getPath() {
        return newPath;
    }

    /**
     * Unlike checkStatus, this does not check mMediaObject for null.
     */
    public int getTime() {
        return mMediaObject.getDuration();
    }

    /**
     * The output directory must be set before startPreview and prepare, because prepare works on
     * that output.
     */
    public void initMediaRecord(OnErrorListener errorListener, OnPreparedListener preparedListener, final CameraNdkView surfaceView) {
        mMediaRecorder = new MediaRecorderSystem();
        mMediaRecorder.setOnErrorListener(errorListener);
        mMediaRecorder.setOnPreparedListener(preparedListener);
        int quality;
        final ConnectivityManager conMan = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // When Wi-Fi is connected the bit rate is 800, otherwise 600.
        if (networkInfo.isConnected()) {
            quality = 800;
        } else {
            quality = 600;
        }
        mMediaRecorder.setVideoBitRate(quality);
        mMediaRecorder.setSurfaceHolder(surfaceView.getHolder());
        mMediaRecorder.setSurfaceView(surfaceView);
        long currentTime = System.currentTimeMillis();
        String videoName = "/VMS_" + String.valueOf(currentTime);
        // Example: with videoName "/VMS_<t>", filePath is VCamera.getVideoCachePath() + "/VMS_<t>/VMS_<t>.mp4", a file
        // inside the folder that deletePath names, and newPath is the copy under the app's
        // external "video" folder. These paths are static, so the latest initMediaRecord or reset
        // sets them for every instance. Keep reset in step with this.
        filePath = VCamera.getVideoCachePath() + videoName + videoName + ".mp4";
        Util.createFinalPath(mContext, currentTime);
        newPath = Environment.getExternalStorageDirectory() + "/Android/data/" + mContext.getPackageName() + "/video" + videoName + ".mp4";
        deletePath = VCamera.getVideoCachePath() + videoName;
        // A null result means setup failed; the else branch below shows a toast and leaves
        // mMediaObject null.
        mMediaObject = mMediaRecorder.setOutputDirectory(videoName, VCamera.getVideoCachePath() + videoName);

        mMediaRecorder.startPreview();
        mMediaRecorder.prepare();
        if (mMediaObject != null) {
            MediaRecorderSystem.setEncoderOptions("");
        } else {
            Toast.makeText(mContext, R.string.video_init_fail, Toast.LENGTH_SHORT).show();
        }
    }

    public boolean isFronCamera() {
        return mMediaRecorder.isFrontCamera();
    }

    public void openFlash() {
        mMediaRecorder.toggleFlashMode();
    }


    /**
     * Cancels polling, deletes the clip, and stops and releases the recorder unless transcoding
     * has already released it.
     */
    public void release() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mMediaObject != null) {
            mMediaObject.delete();
        }
        if (mMediaRecorder != null && !mReleased) {
            mMediaRecorder.stopRecord();
            mMediaRecorder.stopPreview();
            mMediaRecorder.release();
        }
    }

    /**
     * Discards the current clip and timer, stops recording, builds fresh timestamped paths and
     * output exactly as initMediaRecord does, and prepares again; unlike initMediaRecord it does
     * not call startPreview.
     */
    public void reset() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mMediaObject != null) {
            mMediaObject.delete();
        }
        mMediaRecorder.stopRecord();
        long currentTime = System.currentTimeMillis();
        String videoName = "/VMS_" + String.valueOf(currentTime);
        filePath = VCamera.getVideoCachePath() + videoName + videoName + ".mp4";
        Util.createFinalPath(mContext, currentTime);
        newPath = Environment.getExternalStorageDirectory() + "/Android/data/" + mContext.getPackageName() + "/video" + videoName + ".mp4";
        deletePath = VCamera.getVideoCachePath() + videoName;
        mMediaObject = mMediaRecorder.setOutputDirectory(videoName, VCamera.getVideoCachePath() + videoName);
        mMediaRecorder.prepare();
    }

    /**
     * Reattaches the recorder to the given view's holder and restarts preview.
     */
    public void resumeOpen(CameraNdkView surfaceView) {
        mMediaRecorder.setSurfaceHolder(surfaceView.getHolder());
        mMediaRecorder.startPreview();
    }


    public void setOnRecordStateListener(OnRecordStateListener stateListener) {
        this.mStateListener = stateListener;
    }

    public void startEncoding() {

        // onEncodingStart fires first, even when the storage check fails or the guard below
        // returns early; that early return sends no further callback.
        mStateListener.onEncodingStart();
        double storage = 0;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File file = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(file.getPath());
            long blockSize = statFs.getBlockSize();
            long blocks = statFs.getAvailableBlocks();
            // Free space in MB, e.g. 51200 available blocks × 4096 bytes = 209715200 bytes =
            // 200.0, which passes because only values under 200 fail; unmounted storage leaves 0
            // and fails.
            storage = (blocks * blockSize) / (1024.0 * 1024.0);
        }
        if (storage < 200) {
            Toast.makeText(mContext, R.string.video_storage_low, Toast.LENGTH_SHORT).show();
            mStateListener.onEncodingFail();
        } else {
            Activity activity = (Activity) mContext;
            if (activity.isFinishing() || mMediaRecorder == null || mMediaObject == null || mStartEncoding)
                return;
            mStartEncoding = true;
            new AsyncTask<Void, Void, Boolean>() {

                @Override
                protected Boolean doInBackground(Void... params) {
                    // Runs off the main thread; on success the recorder is released here and
                    // mReleased is set.
                    boolean success = FFMpegUtils.videoTranscoding(mMediaObject, mMediaObject.getOutputTempVideoPath(), mWindowWidth);
                    if (success && mMediaRecorder != null) {
                        mMediaRecorder.release();
                        mReleased = true;
                    }
                    return success;
                }

                @Override
                protected void onCancelled() {
                    super.onCancelled();
                    mStartEncoding = false;
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    super.onPostExecute(result);
                    if (result) {
                        boolean isSuccess = saveMediaObject(mMediaObject);
                        if (!isSuccess) {
                            Toast.makeText(mContext, R.string.video_save_fail, Toast.LENGTH_SHORT).show();
                        }
                        mStateListener.onEncodingEnd(newPath);

                    } else {
                        Toast.makeText(mContext, R.string.video_encode_fail, Toast.LENGTH_SHORT).show();
                        mStateListener.onEncodingFail();
                    }
                    mStartEncoding = false;
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }
            }.execute();
        }
    }

    /**
     * 开始录制
     */
    public void startRecord() {
        // Starts capture, then polls the duration every 500 ms after a 20 ms delay, so stopping
        // can come up to about 500 ms after the cap.
        mPressedStatus = true;
        if (mMediaRecorder != null) {
            mMediaRecorder.startRecord();
            // Daemon timer. Once the cap is reached the task cancels itself, and the timer is
            // cancelled and nulled by stopRecord.
            mTimer = new Timer(true);
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    System.out.println(getTime());
                    if (getTime() >= RECORD_TIME_MAX) {
                        // The task runs on the timer thread, so stopping is handed to mHandler
                        // instead of being called here.
                        mHandler.sendEmptyMessage(HANDLE_INVALIDATE_PROGRESS);
                        cancel();
                    }
                }

            };
            mTimer.schedule(task, 20, 500);
        }
    }

    /**
     * 停止录制
     */
    public void stopRecord() {
        // Cancelling the timer first stops polling before the recorder is stopped and released.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mPressedStatus = false;
        if (mMediaRecorder != null) {
            mMediaRecorder.stopRecord();

            mMediaRecorder.release();
        }
    }

    /**
     * Callbacks from this class: onStartChange and onChangeEnd around a camera switch,
     * onEncodingStart, onEncodingEnd and onEncodingFail from startEncoding, and onRecordEnd when
     * the duration cap is reached.
     */
    public static interface OnRecordStateListener {

        void onChangeEnd();

        void onEncodingEnd(String finalPath);

        void onEncodingFail();

        void onEncodingStart();

        void onRecordEnd();

        void onRecordFail();

        void onRecordStart();

        void onStartChange();
    }

}
