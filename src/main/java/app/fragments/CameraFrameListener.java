package app.fragments;

/**
 * Frame processor registered on the camera that ignores every frame.
 */
public final class CameraFrameListener implements f.l.a.v.d_2 {
    public CameraFrameListener() {
        System.currentTimeMillis();
    }

    @Override
    public void a(f.l.a.v.b frame) {
        // Frames are not processed
    }
}
