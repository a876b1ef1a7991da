/*
 * A frame processor on the scanner camera that checks each frame is non-null and does nothing else
 * with it.
 */
package com.dalrerio.scanner.activities;

import com.otaliastudios.cameraview.frame.Frame;
import com.otaliastudios.cameraview.frame.FrameProcessor;

import kotlin.jvm.internal.Intrinsics;

public final class PreviewFrameListener implements FrameProcessor {

    public PreviewFrameListener() {
    }

    @Override
    public void process(Frame frame) {
        Intrinsics.checkNotNullParameter(frame, "frame");
    }
}
