/*
 * Static, stateless helpers that build text by concatenation or StringBuilder, store values in
 * SharedPreferences, do small int and float arithmetic, and wrap maps as read-only copies. The
 * preference writers and saveOcrLanguage all finish with SharedPreferences.Editor.apply, which
 * updates the in-memory values at once and writes to disk in the background. The append methods
 * take the caller's StringBuilder, change it in place and return its whole contents, including
 * text that was there before the call.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.format.DateFormat;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dalrerio.scanner.activities.CropImageActivity2;

import app.image.tools.AppPreferences;
import app.image.tools.ImageFilter;
import app.ocr.language.LanguageItem;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;

public class AppUtils {

    /**
     * Returns the builder rather than a String so the caller can keep appending to it.
     */
    public static StringBuilder joinThree(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    public static StringBuilder joinFive(String a, String b, String c, String d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }

    /**
     * The map is copied before wrapping, so later changes to source do not show through; the copy
     * is shallow, so value objects are still shared.
     */
    public static Map unmodifiableCopy(HashMap source) {
        return Collections.unmodifiableMap(new HashMap(source));
    }

    /**
     * Each call opens its own editor and applies a single key, so several keys written this way
     * take several separate apply calls.
     */
    public static void putIntPref(SharedPreferences prefs, String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public static void putStringPref(SharedPreferences prefs, String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public static void putBooleanPref(SharedPreferences prefs, String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * The filter name is stored before the null check on view, so the preference is already
     * written if view is null and the check throws; expression becomes the text of that exception.
     */
    public static void handleViewAction(ImageFilter imageFilter, AppPreferences appPreferences,
            View view, String expression, CropImageActivity2 activity, View selectedView) {
        appPreferences.setImageFilterType(imageFilter.name());
        Intrinsics.checkNotNullExpressionValue(view, expression);
        activity.selectFilterItem(selectedView);
    }

    public static void appendFour(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
    }

    /**
     * The wrapped copy is discarded, so the only visible effect is the NullPointerException that
     * new HashMap throws when source is null.
     */
    public static void verifyUnmodifiableCopy(HashMap source) {
        Collections.unmodifiableMap(new HashMap(source));
    }

    /**
     * Example: "a" has hashCode 97, so with hash 3 and multiplier 31 the result is (97 + 3) * 31 =
     * 3100; overflow wraps silently.
     */
    public static int hashCombine(String fieldName, int hash, int multiplier) {
        return (fieldName.hashCode() + hash) * multiplier;
    }

    /**
     * Example: value 10, offset 2, scale 0.5, base 1 gives (10 - 2) * 0.5 + 1 = 5.
     */
    public static float scaleOffset(float value, float offset, float scale, float base) {
        return (value - offset) * scale + base;
    }

    public static int sumInts(int a, int b, int c, int d) {
        return a + b + c + d;
    }

    /**
     * Offset counts back from the end: with size 3, offset 1 reads index 2, the last item; offset
     * 0 or larger than the size throws IndexOutOfBoundsException.
     */
    public static Object getFromEnd(List list, int offset) {
        return list.get(list.size() - offset);
    }

    /**
     * The int is written as decimal text, so "page" and 3 give "page3".
     */
    public static String concatInt(String s, int n) {
        return s + n;
    }

    public static String concatIntBetween(String a, int n, String b) {
        return a + n + b;
    }

    public static String concatIntsBetween(String a, int n1, String b, int n2) {
        return a + n1 + b + n2;
    }

    public static String concatLong(String s, long n) {
        return s + n;
    }

    public static String concatUri(String s, Uri uri) {
        return s + uri;
    }

    public static String concatFragment(String s, Fragment fragment, String suffix) {
        return s + fragment + suffix;
    }

    public static String concatTwo(String a, String b) {
        return a + b;
    }

    /**
     * Multiplication binds first: 2, 3, 4, 5 give 6 + 4 + 5 = 15.
     */
    public static int multiplyAdd(int a, int b, int c, int d) {
        return a * b + c + d;
    }

    public static String concatThree(String a, String b, String c) {
        return a + b + c;
    }

    public static String concatFour(String a, String b, String c, String d) {
        return a + b + c + d;
    }

    public static String concatFive(String a, String b, String c, String d, String e) {
        return a + b + c + d + e;
    }

    /**
     * Appends, in order, the date formatted with the Android DateFormat pattern, the separator c,
     * the absolute value of a fresh random int, and suffix.
     */
    public static String appendTimestampName(String format, Date date, StringBuilder sb, char c,
            String suffix) {
        sb.append((Object) DateFormat.format(format, date));
        sb.append(c);
        sb.append(Math.abs(new Random().nextInt()));
        sb.append(suffix);
        return sb.toString();
    }

    public static String appendIntChar(StringBuilder sb, int n, char c) {
        sb.append(n);
        sb.append(c);
        return sb.toString();
    }

    public static String appendIntString(StringBuilder sb, int n, String s) {
        sb.append(n);
        sb.append(s);
        return sb.toString();
    }

    public static String appendTwoStrings(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    /**
     * The position text reflects wherever the parser has advanced to at the moment of the call.
     */
    public static String appendParserPosition(XmlPullParser parser, StringBuilder sb, String suffix) {
        sb.append(parser.getPositionDescription());
        sb.append(suffix);
        return sb.toString();
    }

    public static StringBuilder newBuilderWith(String s) {
        return new StringBuilder().append(s);
    }

    public static StringBuilder newBuilderWithIntBetween(String a, int n, String b) {
        return new StringBuilder().append(a).append(n).append(b);
    }

    /**
     * Integer division truncates after the product: 7, 3, 2, 1 give 21 / 2 = 10, plus 1 = 11; c of
     * zero throws ArithmeticException.
     */
    public static int divideAdd(int a, int b, int c, int d) {
        return a * b / c + d;
    }

    public static StringBuilder newBuilderFiveParts(String a, int n1, String b, int n2, String c) {
        return new StringBuilder().append(a).append(n1).append(b).append(n2).append(c);
    }

    public static StringBuilder newBuilderWithTwo(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    /**
     * Both keys go through one editor and one apply, so they are stored together rather than as
     * two separate writes.
     */
    public static void saveOcrLanguage(Context context, LanguageItem item) {
        // OcrLanguageDialog reads both keys back from the same file when it opens.
        context.getSharedPreferences("text_preferences", Context.MODE_PRIVATE).edit()
                .putString("ocr_language", item.code)
                .putString("ocr_language_display", item.displayName)
                .apply();
    }
}
