/*
 * Shows a dialog that collects a secret as a hash, from the PIN view (which calls receivedHash
 * directly) or from the pattern view (through PatternTabListener). receivedHash either compares
 * the hash with requiredHash or, when requiredHash is empty, runs a two-entry confirmation kept in
 * firstHash and firstType. showTab picks the visible input and resets that confirmation. Every
 * outcome, cancelling included, goes through report, which the reported flag lets run only once.
 */
package app.commons.dialogs;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.andrognito.patternlockview.PatternLockView;
import com.dalrerio.commons.views.PinTab;
import com.google.android.material.tabs.TabLayout;
import com.smart.ocr.text.scanner.R;

import java.util.List;

import app.elnelor.ReceivedHashRelay;
import app.hash.HashReceiver;
import app.pattern.listener.PatternListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import lib.app.commons.extensions.UiUtils;

/**
 * Asks for the app secret in a dialog with a PIN tab, a pattern tab and, on a device with a
 * fingerprint reader, a fingerprint tab. With an empty required hash a new secret is set: it is
 * entered twice and reported with success once both entries match. Otherwise the entered secret
 * is reported with success when its hash equals the required one. Cancelling reports "" and false.
 * The callback gets (hash, protection type, success) once; the dialog then closes.
 */
public final class PasswordPrompt implements HashReceiver {
    /**
     * These values are at once the tab tags, the indexes into tabViews and the type given to the
     * callback, so the three must stay in the same order.
     */
    public static final int PROTECTION_PIN = 0;
    public static final int PROTECTION_PATTERN = 1;
    public static final int PROTECTION_FINGERPRINT = 2;

    public final Activity activity;
    public final String requiredHash;
    public final Function3<? super String, ? super Integer, ? super Boolean, Unit> callback;
    public final View view;
    public final AlertDialog dialog;
    private final TextView messageView;
    private final View[] tabViews;
    /**
     * The type of the visible tab. It is also the type reported when the dialog is cancelled.
     */
    private int currentType;
    // While a new secret is set: the hash and type of the first entry, waiting for the second.
    private String firstHash = "";
    private int firstType = -1;
    /**
     * Set by the first report. Any hash that arrives afterwards, or a later cancel, is then
     * ignored.
     */
    private boolean reported;

    public PasswordPrompt(Activity activity, String requiredHash, int showTabIndex, Function3<? super String, ? super Integer, ? super Boolean, Unit> callback) {
        this.activity = activity;
        this.requiredHash = requiredHash;
        this.callback = callback;
        this.view = activity.getLayoutInflater().inflate(R.layout.dialog_password_prompt, null);
        this.messageView = view.findViewById(R.id.password_prompt_message);
        // The views are listed in the order PIN, pattern, fingerprint, matching the PROTECTION_
        // constants.
        this.tabViews = new View[]{view.findViewById(R.id.password_prompt_pin), view.findViewById(R.id.password_prompt_pattern), view.findViewById(R.id.password_prompt_fingerprint)};
        ((PinTab) tabViews[PROTECTION_PIN]).hashListener = this;
        ((PatternLockView) tabViews[PROTECTION_PATTERN]).addPatternLockListener(new PatternTabListener());

        TabLayout tabs = view.findViewById(R.id.password_prompt_tabs);
        // -1 offers every input. The fingerprint tab is added only when the device reports the
        // fingerprint feature.
        if (showTabIndex == -1) {
            tabs.addTab(tabs.newTab().setText(R.string.pin).setTag(PROTECTION_PIN));
            tabs.addTab(tabs.newTab().setText(R.string.pattern).setTag(PROTECTION_PATTERN));
            if (activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)) {
                tabs.addTab(tabs.newTab().setText(R.string.fingerprint).setTag(PROTECTION_FINGERPRINT));
            }
            tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // The tag is the boxed PROTECTION_ value set when the tab was added.
                    showTab((Integer) tab.getTag());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
            // Adding the first tab selects it before the listener exists, so the PIN view is shown
            // directly here.
            showTab(PROTECTION_PIN);
        } else {
            // Only the tab of the stored protection type is offered.
            tabs.setVisibility(View.GONE);
            showTab(showTabIndex);
        }

        this.dialog = new AlertDialog.Builder(activity)
                .setNegativeButton(R.string.cancel, (dialogInterface, which) -> dialogInterface.cancel())
                .setOnCancelListener(dialogInterface -> report("", currentType, false))
                .create();
        UiUtils.setupDialog(activity, view, dialog, R.string.password_protection, "", true, null);
    }

    /**
     * Switching input drops a half-finished new secret, so both entries always come from the same
     * input.
     */
    private void showTab(int type) {
        currentType = type;
        firstHash = "";
        firstType = -1;
        messageView.setText(requiredHash.isEmpty() ? R.string.set_new_secret : R.string.enter_secret);
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setVisibility(i == type ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void receivedHash(String hash, int type) {
        // With a required hash there is one attempt. A wrong hash reports false and closes the
        // dialog.
        if (!requiredHash.isEmpty()) {
            report(hash, type, requiredHash.equals(hash));
        } else if (firstHash.isEmpty()) {
            firstHash = hash;
            firstType = type;
            messageView.setText(R.string.repeat_to_confirm);
        } else if (firstHash.equals(hash) && firstType == type) {
            report(hash, type, true);
        } else {
            // On a mismatch the first entry is discarded, and the next hash starts over as a first
            // entry.
            firstHash = "";
            firstType = -1;
            messageView.setText(R.string.secrets_do_not_match);
        }
    }

    /**
     * dismiss does not fire the cancel listener, so a success or failure report is not followed by
     * a second, cancelled report.
     */
    private void report(String hash, int type, boolean success) {
        if (reported) {
            return;
        }
        reported = true;
        dialog.dismiss();
        callback.invoke(hash, type, success);
    }

    /**
     * A completed pattern is reported as the SHA-1 hex of its dots' indexes (row * 3 + column).
     */
    private final class PatternTabListener implements PatternListener {
        @Override
        public void onComplete(List<PatternLockView.Dot> pattern) {
            StringBuilder dots = new StringBuilder();
            for (PatternLockView.Dot dot : pattern) {
                // For example, dots (0,0), (1,1) and (2,2) give "048", which is then hashed.
                dots.append(dot.getRow() * 3 + dot.getColumn());
            }
            // The hash and PROTECTION_PATTERN are passed on through a ReceivedHashRelay built on
            // this prompt.
            new ReceivedHashRelay(PasswordPrompt.this).invoke(PinTab.sha1Hex(dots.toString()), PROTECTION_PATTERN);
        }

        @Override
        public void onProgress(List<PatternLockView.Dot> pattern) {
        }

        @Override
        public void onCleared() {
        }

        @Override
        public void onStarted() {
        }
    }
}
