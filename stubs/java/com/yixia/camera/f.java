// Stand-in for the VCamera recorder SDK (com.yixia.camera, shrunk names): told when the preview is ready.
package com.yixia.camera;

public interface f {
    void onPrepared();
}
