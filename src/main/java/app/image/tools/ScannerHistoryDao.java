package app.image.tools;

/**
 * Declares no methods. Rows are written through ScannerHistoryDaoImpl.insert directly.
 */
public interface ScannerHistoryDao {
}
