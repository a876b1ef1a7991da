/*
 * Builds a keypad entirely in code: a masked display line above four rows of three equal-width
 * buttons, each row its own horizontal LinearLayout. The typed characters live in a StringBuilder
 * that only addNumber, removeNumber and confirm change, and each of them redraws the display
 * through updatePinView. Each button gets the listener at the same index in an array of listeners
 * built with this view. When confirm runs, it hashes the entry with sha1Hex, clears it, and only
 * then hands the hash to hashListener.
 */
package com.dalrerio.commons.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.smart.ocr.text.scanner.R;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.elnelor.PinTabDeleteListener;
import app.elnelor.PinTabKey0Listener;
import app.elnelor.PinTabKey1Listener;
import app.elnelor.PinTabKey2Listener;
import app.elnelor.PinTabKey3Listener;
import app.elnelor.PinTabKey4Listener;
import app.elnelor.PinTabKey5Listener;
import app.elnelor.PinTabKey6Listener;
import app.elnelor.PinTabKey7Listener;
import app.elnelor.PinTabKey8Listener;
import app.elnelor.PinTabKey9Listener;
import app.elnelor.PinTabOkListener;
import app.hash.HashReceiver;

/**
 * The PIN keypad: digits 0-9, delete and OK. OK passes the SHA-1 hex of the entered PIN, with
 * protection type 0 (PIN), to hashListener and starts a new entry.
 */
public class PinTab extends LinearLayout {
    /**
     * The protection type that is passed along with a PIN hash.
     */
    public static final int PROTECTION_PIN = 0;
    /**
     * Set from outside. When it is null, confirm still clears the entry but reports nothing.
     */
    public HashReceiver hashListener;
    /**
     * The characters entered so far. They are never shown; only their count is.
     */
    private final StringBuilder pin = new StringBuilder();
    private final TextView pinView;

    public PinTab(Context context) {
        this(context, null);
    }

    public PinTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pinView = new TextView(context);
        pinView.setGravity(Gravity.CENTER);
        pinView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        pinView.setHint(R.string.enter_pin);
        addView(pinView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Rows 1 2 3 / 4 5 6 / 7 8 9 / delete 0 OK
        View.OnClickListener[] listeners = {new PinTabKey1Listener(this), new PinTabKey2Listener(this),
                new PinTabKey3Listener(this), new PinTabKey4Listener(this), new PinTabKey5Listener(this),
                new PinTabKey6Listener(this), new PinTabKey7Listener(this), new PinTabKey8Listener(this),
                new PinTabKey9Listener(this), new PinTabDeleteListener(this), new PinTabKey0Listener(this),
                new PinTabOkListener(this)};
        // The loops lay out twelve keys in order, so each key's label and listener come from the
        // same index.
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int column = 0; column < 3; column++) {
                // The index runs 0-11 row by row. For example, row 3, column 1 gives 10, which is
                // the 0 key and sits between delete and OK.
                int index = row * 3 + column;
                AppCompatButton key = new AppCompatButton(context);
                if (index == 9) {
                    key.setText(R.string.pin_delete);
                } else if (index == 11) {
                    key.setText(android.R.string.ok);
                } else {
                    // Indexes 0-8 show 1-9 (index 4 shows 5), and index 10 shows 0.
                    key.setText(index == 10 ? "0" : String.valueOf(index + 1));
                }
                // The listener at the same index as the label, so the array order must match this
                // row layout.
                key.setOnClickListener(listeners[index]);
                // A width of 0 with weight 1 splits each row into three equal columns.
                line.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F));
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Appends the text as given, with no check on its length or on it being a digit.
     */
    public void addNumber(String digit) {
        pin.append(digit);
        updatePinView();
    }

    /**
     * Drops the last character. On an empty entry nothing happens and the display isn't redrawn.
     */
    public void removeNumber() {
        if (pin.length() > 0) {
            pin.setLength(pin.length() - 1);
            updatePinView();
        }
    }

    public void confirm() {
        // An empty entry is ignored, so a hash of the empty string is never reported.
        if (pin.length() == 0) {
            return;
        }
        String hash = sha1Hex(pin.toString());
        // The entry is cleared and redrawn before the listener runs, so the listener sees an empty
        // keypad.
        pin.setLength(0);
        updatePinView();
        if (hashListener != null) {
            hashListener.receivedHash(hash, PROTECTION_PIN);
        }
    }

    /**
     * Shows one asterisk per character. An empty entry gives empty text, so the hint shows again.
     */
    private void updatePinView() {
        StringBuilder masked = new StringBuilder();
        for (int i = 0; i < pin.length(); i++) {
            masked.append('*');
        }
        pinView.setText(masked);
    }

    /** The SHA-1 of the text as lower-case hex: how PINs and patterns are stored. */
    public static String sha1Hex(String text) {
        try {
            // SHA-1 always yields 20 bytes, so the result is 40 hex characters.
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x writes each byte as two lower-case hex digits, keeping the leading zero. A
                // negative byte such as -1 prints as ff.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-1, so this is not expected to happen in
            // practice.
            throw new IllegalStateException(e);
        }
    }
}
