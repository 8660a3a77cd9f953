// Stand-in for the VCamera recorder SDK (com.yixia.camera): the recorder's error listener.
package com.yixia.camera;

public interface OnErrorListener {
    void onVideoError(int what, int extra);

    void onAudioError(int what, String message);
}
