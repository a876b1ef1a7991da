/*
 * Holds one scan history record: text, language values, image path, times, counters, flags and
 * spare expand fields. Its fields match the scanner_history columns one for one through
 * ScannerHistoryDaoImpl, which binds every field. equals, hashCode and toString all cover the same
 * thirty fields, so two entries are equal only when every field matches, including the id.
 * resolveDisplayLanguage is the only method that changes state, writing its result into
 * displayLanguage.
 */
package app.image.tools;

import java.io.Serializable;
import java.util.List;

import app.ocr.OcrLanguages;
import app.util.AppUtils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ScannerHistoryEntry implements Serializable {
    /**
     * The only field the constructor lets be null; when null it is bound as SQL NULL on insert,
     * and an update with it matches no row.
     */
    public Long historyId;
    public String ocrSourceText;
    public String ocrUtf8Text;
    public String sourceLanguage;
    public int accuracy;
    public String ocrImagePath;
    public long createTime;
    public long updateTime;
    public int createDate;
    public String displayLanguage;
    public int viewCount;
    public boolean isEdited;
    public boolean isPinned;
    public boolean isFavorite;
    public boolean isDeleted;
    public boolean isFromImage;
    public boolean isFromCamera;
    public boolean isFromVoice;
    /**
     * Spare columns in three groups of three, for strings, longs, ints and booleans, bound exactly
     * like the named fields.
     */
    public String stringExpand1;
    public String stringExpand2;
    public String stringExpand3;
    public long longExpand1;
    public long longExpand2;
    public long longExpand3;
    public int intExpand1;
    public int intExpand2;
    public int intExpand3;
    public boolean boolExpand1;
    public boolean boolExpand2;
    public boolean boolExpand3;

    /**
     * Looks up sourceLanguage in languageNames first and then in fallbackLanguageNames, and uses
     * the raw code when neither map has it. Example: a code found only in the fallback map under
     * "A B" yields "A"; a code in neither map yields the code itself.
     */
    public final String resolveDisplayLanguage() {
        String langName;
        langName = OcrLanguages.languageNames.get(sourceLanguage);
        // The assignment inside the condition runs only after the first lookup missed, so a hit in
        // languageNames never reaches the fallback map.
        if (langName == null && (langName = OcrLanguages.fallbackLanguageNames.get(sourceLanguage)) != null) {
            // Only names from the fallback map are cut down to element 0 of split()'s result. Names
            // from languageNames are kept whole.
            List<String> parts = StringsKt.split(langName, new String[]{" "}, false, 0);
            // split keeps empty pieces, so a fallback name with a leading space gives an empty
            // string here, and a name with no space stays whole.
            langName = parts.get(0);
        }
        // Either both lookups missed, or the code had no entry in either map; the stored code
        // becomes the display value.
        if (langName == null) {
            langName = sourceLanguage;
        }
        // The result is also stored, so a later insert or update writes the resolved name to the
        // display_lang column.
        displayLanguage = langName;
        return langName;
    }

    /**
     * Compares every field in declaration order and stops at the first difference; reference
     * fields use a null-safe check, so two nulls count as equal.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ScannerHistoryEntry)) {
            return false;
        }
        ScannerHistoryEntry entry = (ScannerHistoryEntry) other;
        // The id takes part, so an entry with an id and a copy whose id is null are never equal.
        if (!Intrinsics.areEqual(historyId, entry.historyId)) {
            return false;
        }
        if (!Intrinsics.areEqual(ocrSourceText, entry.ocrSourceText)) {
            return false;
        }
        if (!Intrinsics.areEqual(ocrUtf8Text, entry.ocrUtf8Text)) {
            return false;
        }
        if (!Intrinsics.areEqual(sourceLanguage, entry.sourceLanguage)) {
            return false;
        }
        if (accuracy != entry.accuracy) {
            return false;
        }
        if (!Intrinsics.areEqual(ocrImagePath, entry.ocrImagePath)) {
            return false;
        }
        if (createTime != entry.createTime) {
            return false;
        }
        if (updateTime != entry.updateTime) {
            return false;
        }
        if (createDate != entry.createDate) {
            return false;
        }
        if (!Intrinsics.areEqual(displayLanguage, entry.displayLanguage)) {
            return false;
        }
        if (viewCount != entry.viewCount) {
            return false;
        }
        if (isEdited != entry.isEdited) {
            return false;
        }
        if (isPinned != entry.isPinned) {
            return false;
        }
        if (isFavorite != entry.isFavorite) {
            return false;
        }
        if (isDeleted != entry.isDeleted) {
            return false;
        }
        if (isFromImage != entry.isFromImage) {
            return false;
        }
        if (isFromCamera != entry.isFromCamera) {
            return false;
        }
        if (isFromVoice != entry.isFromVoice) {
            return false;
        }
        if (!Intrinsics.areEqual(stringExpand1, entry.stringExpand1)) {
            return false;
        }
        if (!Intrinsics.areEqual(stringExpand2, entry.stringExpand2)) {
            return false;
        }
        if (!Intrinsics.areEqual(stringExpand3, entry.stringExpand3)) {
            return false;
        }
        if (longExpand1 != entry.longExpand1) {
            return false;
        }
        if (longExpand2 != entry.longExpand2) {
            return false;
        }
        if (longExpand3 != entry.longExpand3) {
            return false;
        }
        if (intExpand1 != entry.intExpand1) {
            return false;
        }
        if (intExpand2 != entry.intExpand2) {
            return false;
        }
        if (intExpand3 != entry.intExpand3) {
            return false;
        }
        if (boolExpand1 != entry.boolExpand1) {
            return false;
        }
        if (boolExpand2 != entry.boolExpand2) {
            return false;
        }
        return boolExpand3 == entry.boolExpand3;
    }

    /**
     * Rejects null for the eight String parameters, each check throwing before any field is
     * assigned; only historyId may be null. The fields stay public and mutable, so a null can
     * still be set later, which the DAO binds as NULL.
     */
    public ScannerHistoryEntry(Long historyId, String ocrSourceText, String ocrUtf8Text, String sourceLanguage, int accuracy, String ocrImagePath, long createTime, long updateTime, int createDate, String displayLanguage, int viewCount, boolean isEdited, boolean isPinned, boolean isFavorite, boolean isDeleted, boolean isFromImage, boolean isFromCamera, boolean isFromVoice, String stringExpand1, String stringExpand2, String stringExpand3, long longExpand1, long longExpand2, long longExpand3, int intExpand1, int intExpand2, int intExpand3, boolean boolExpand1, boolean boolExpand2, boolean boolExpand3) {
        Intrinsics.checkNotNullParameter(ocrSourceText, "ocrSourceText");
        Intrinsics.checkNotNullParameter(ocrUtf8Text, "ocrUtf8Text");
        Intrinsics.checkNotNullParameter(sourceLanguage, "sourceLanguage");
        Intrinsics.checkNotNullParameter(ocrImagePath, "ocrImagePath");
        Intrinsics.checkNotNullParameter(displayLanguage, "displayLanguage");
        Intrinsics.checkNotNullParameter(stringExpand1, "string_expand_1");
        Intrinsics.checkNotNullParameter(stringExpand2, "string_expand_2");
        Intrinsics.checkNotNullParameter(stringExpand3, "string_expand_3");
        this.historyId = historyId;
        this.ocrSourceText = ocrSourceText;
        this.ocrUtf8Text = ocrUtf8Text;
        this.sourceLanguage = sourceLanguage;
        this.accuracy = accuracy;
        this.ocrImagePath = ocrImagePath;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.createDate = createDate;
        this.displayLanguage = displayLanguage;
        this.viewCount = viewCount;
        this.isEdited = isEdited;
        this.isPinned = isPinned;
        this.isFavorite = isFavorite;
        this.isDeleted = isDeleted;
        this.isFromImage = isFromImage;
        this.isFromCamera = isFromCamera;
        this.isFromVoice = isFromVoice;
        this.stringExpand1 = stringExpand1;
        this.stringExpand2 = stringExpand2;
        this.stringExpand3 = stringExpand3;
        this.longExpand1 = longExpand1;
        this.longExpand2 = longExpand2;
        this.longExpand3 = longExpand3;
        this.intExpand1 = intExpand1;
        this.intExpand2 = intExpand2;
        this.intExpand3 = intExpand3;
        this.boolExpand1 = boolExpand1;
        this.boolExpand2 = boolExpand2;
        this.boolExpand3 = boolExpand3;
    }

    /**
     * Folds in the same thirty fields as equals, in the same order, multiplying by 31 between
     * steps with int overflow wrapping, so equal entries give equal hashes. A null id adds 0,
     * booleans add 1 or 0, and longs pass through Long.hashCode, which XORs the high 32 bits into
     * the low.
     */
    @Override
    public int hashCode() {
        Long id = historyId;
        int hashCode = (id == null ? 0 : id.hashCode()) * 31;
        hashCode = AppUtils.hashCombine(this.ocrSourceText, hashCode, 31);
        hashCode = AppUtils.hashCombine(this.ocrUtf8Text, hashCode, 31);
        hashCode = (AppUtils.hashCombine(this.sourceLanguage, hashCode, 31) + this.accuracy) * 31;
        hashCode = AppUtils.hashCombine(this.ocrImagePath, hashCode, 31);
        hashCode = (Long.hashCode(this.createTime) + hashCode) * 31;
        hashCode = ((Long.hashCode(this.updateTime) + hashCode) * 31 + this.createDate) * 31;
        hashCode = (AppUtils.hashCombine(this.displayLanguage, hashCode, 31) + this.viewCount) * 31;

        // Example: with a running value of 2 and isEdited true, this gives (2 + 1) * 31 = 93; with
        // isEdited false it gives 62.
        hashCode = (hashCode + (this.isEdited ? 1 : 0)) * 31;
        hashCode = (hashCode + (this.isPinned ? 1 : 0)) * 31;
        hashCode = (hashCode + (this.isFavorite ? 1 : 0)) * 31;
        hashCode = (hashCode + (this.isDeleted ? 1 : 0)) * 31;
        hashCode = (hashCode + (this.isFromImage ? 1 : 0)) * 31;
        hashCode = (hashCode + (this.isFromCamera ? 1 : 0)) * 31;
        hashCode = (hashCode + (this.isFromVoice ? 1 : 0)) * 31;

        hashCode = AppUtils.hashCombine(this.stringExpand1, hashCode, 31);
        hashCode = AppUtils.hashCombine(this.stringExpand2, hashCode, 31);
        hashCode = AppUtils.hashCombine(this.stringExpand3, hashCode, 31);

        hashCode = (Long.hashCode(this.longExpand1) + hashCode) * 31;
        hashCode = (Long.hashCode(this.longExpand2) + hashCode) * 31;
        hashCode = ((((Long.hashCode(this.longExpand3) + hashCode) * 31 + this.intExpand1) * 31 + this.intExpand2) * 31 + this.intExpand3) * 31;

        hashCode = (hashCode + (this.boolExpand1 ? 1 : 0)) * 31;
        hashCode = (hashCode + (this.boolExpand2 ? 1 : 0)) * 31;
        return hashCode + (this.boolExpand3 ? 1 : 0);
    }

    /**
     * Lists every field in declaration order. The expand fields are labelled with their
     * column-style names, such as string_expand_1.
     */
    public String toString() {
        StringBuilder sb = AppUtils.newBuilderWith("ScannerHistoryEntry(id=");
        sb.append(this.historyId);
        sb.append(", ocrSourceText=");
        sb.append(this.ocrSourceText);
        sb.append(", ocrUtf8Text=");
        sb.append(this.ocrUtf8Text);
        sb.append(", sourceLanguage=");
        sb.append(this.sourceLanguage);
        sb.append(", accuracy=");
        sb.append(this.accuracy);
        sb.append(", ocrImagePath=");
        sb.append(this.ocrImagePath);
        sb.append(", createTime=");
        sb.append(this.createTime);
        sb.append(", updateTime=");
        sb.append(this.updateTime);
        sb.append(", createDate=");
        sb.append(this.createDate);
        sb.append(", displayLanguage=");
        sb.append(this.displayLanguage);
        sb.append(", viewCount=");
        sb.append(this.viewCount);
        sb.append(", isEdited=");
        sb.append(this.isEdited);
        sb.append(", isPinned=");
        sb.append(this.isPinned);
        sb.append(", isFavorite=");
        sb.append(this.isFavorite);
        sb.append(", isDeleted=");
        sb.append(this.isDeleted);
        sb.append(", isFromImage=");
        sb.append(this.isFromImage);
        sb.append(", isFromCamera=");
        sb.append(this.isFromCamera);
        sb.append(", isFromVoice=");
        sb.append(this.isFromVoice);
        sb.append(", string_expand_1=");
        sb.append(this.stringExpand1);
        sb.append(", string_expand_2=");
        sb.append(this.stringExpand2);
        sb.append(", string_expand_3=");
        sb.append(this.stringExpand3);
        sb.append(", long_expand_1=");
        sb.append(this.longExpand1);
        sb.append(", long_expand_2=");
        sb.append(this.longExpand2);
        sb.append(", long_expand_3=");
        sb.append(this.longExpand3);
        sb.append(", int_expand_1=");
        sb.append(this.intExpand1);
        sb.append(", int_expand_2=");
        sb.append(this.intExpand2);
        sb.append(", int_expand_3=");
        sb.append(this.intExpand3);
        sb.append(", bool_expand_1=");
        sb.append(this.boolExpand1);
        sb.append(", bool_expand_2=");
        sb.append(this.boolExpand2);
        sb.append(", bool_expand_3=");
        sb.append(this.boolExpand3);
        sb.append(')');
        return sb.toString();
    }
}
