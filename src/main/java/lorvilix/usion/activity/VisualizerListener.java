/*
 * Feeds each waveform capture from the visualizer to the activity's bar display through
 * updateVisualizerBars. FFT captures are received but ignored.
 */
package lorvilix.usion.activity;

import android.media.audiofx.Visualizer;

final class VisualizerListener implements Visualizer.OnDataCaptureListener {

    final AudioRecordActivity activity;

    VisualizerListener(AudioRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
        activity.updateVisualizerBars(bytes);
    }

    @Override
    public final void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {}
}
