/*
 * Gives the camera view a frame processor that receives each preview frame and does nothing with
 * it.
 */
package app.fragments;

import com.otaliastudios.cameraview.frame.Frame;
import com.otaliastudios.cameraview.frame.FrameProcessor;

public final class CameraFrameListener implements FrameProcessor {
    public CameraFrameListener() {
        System.currentTimeMillis();
    }

    @Override
    public void process(Frame frame) {
        // Frames are not processed
    }
}
