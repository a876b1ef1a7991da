/*
 * Extends PatternLockViewListener, declaring onComplete and onProgress, which receive the list of
 * dots, and onCleared and onStarted, which receive nothing.
 */
package app.pattern.listener;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;

import java.util.List;

public interface PatternListener extends PatternLockViewListener {

    void onComplete(List<PatternLockView.Dot> pattern);

    void onProgress(List<PatternLockView.Dot> pattern);

    void onCleared();

    void onStarted();
}
