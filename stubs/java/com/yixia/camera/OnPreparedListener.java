// Stand-in for the VCamera recorder SDK (com.yixia.camera): told when the preview is ready.
package com.yixia.camera;

public interface OnPreparedListener {
    void onPrepared();
}
