package app.ocr.language;

/**
 * One OCR language: its code, display name and whether its data is installed.
 */
public class LanguageItem {
    public String code;
    public String displayName;
    public DataState state;
    /**
     * The display name; orders languages alphabetically.
     */
    public Comparable secondarySortKey;
    public Info info;

    public LanguageItem(String code, String displayName, boolean langDataExists) {
        this.code = code;
        this.displayName = displayName;
        this.state = new DataState();
        this.state.langDataExists = langDataExists;
        this.secondarySortKey = displayName;
        this.info = new Info();
        // Installed languages sort first
        this.info.primarySortKey = langDataExists ? 1 : 0;
    }

    @Override
    public String toString() {
        return displayName;
    }

    public static final class DataState {
        public boolean langDataExists;
    }

    public static final class Info {
        public Comparable primarySortKey;
    }
}
