/*
 * Declares the abstract Room database whose generated subclass supplies the scanner history DAO.
 * The static instance slot starts as null, and the Companion has no members.
 */
package com.dalrerio.scanner.models;

import androidx.room.RoomDatabase;

import app.image.tools.ScannerHistoryDao;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class ScannerDatabase extends RoomDatabase {
    public static final Companion Companion = new Companion(null);
    public static ScannerDatabase instance = null;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }

    public abstract ScannerHistoryDao getScannerDao();
}
