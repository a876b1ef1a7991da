// Replacement for the on-device text recognition library's TextRecognizer (not served here).
package com.google.mlkit.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

/**
 * The library's recognizer also has close(); this one has none.
 */
public interface TextRecognizer {

    Task<Text> process(InputImage image);
}
