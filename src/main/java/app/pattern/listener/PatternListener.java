package app.pattern.listener;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

/**
 * Callbacks for the stages of drawing a pattern: start, progress, completion, clearing.
 */
public interface PatternListener {

    void onPatternDetected(List<PatternLockView.Dot> pattern);

    void onPatternProgress(List<PatternLockView.Dot> pattern);

    void onPatternCleared();

    void onPatternStarted();
}
