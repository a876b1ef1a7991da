// Replacement for the on-device language identification library's LanguageIdentification (not
// served here): hands out a LanguageIdentifier backed by the served optimaize language-detector.
package com.google.mlkit.nl.languageid;

public final class LanguageIdentification {

    private LanguageIdentification() {
    }

    public static LanguageIdentifier getClient() {
        return new LanguageIdentifier();
    }
}
