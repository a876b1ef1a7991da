/*
 * Adapter event that pairs a history entry with a timestamp. The constructor also copies the
 * timestamp into the entry's historyId.
 */
package app.image.tools;

import app.ocr.adapter.AdapterEvent;

public final class HistoryEntryEvent extends AdapterEvent {
    public final ScannerHistoryEntry entry;
    public final long timestamp;

    public HistoryEntryEvent(long timestamp, ScannerHistoryEntry scannerHistoryEntry) {
        this.timestamp = timestamp;
        this.entry = scannerHistoryEntry;
        // This changes the caller's entry object, and a null entry throws NullPointerException
        // here.
        scannerHistoryEntry.historyId = timestamp;
    }
}
