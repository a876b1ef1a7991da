package app.image.tools;

/**
 * Declares only update. New rows are written through ScannerHistoryDaoImpl.insert directly.
 */
public interface ScannerHistoryDao {
    void update(ScannerHistoryEntry entry);
}
