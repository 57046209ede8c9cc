/*
 * Static helpers for UI and setup code: building log and error strings with StringBuilders and
 * concatenation, logging through android.util.Log, creating Paint and FieldValidator objects,
 * filling map and SparseArray entries, and producing error Completables and Singles. Several
 * methods run a Kotlin Intrinsics or Dagger Preconditions null check on a value before using or
 * returning it, so a null there fails with the supplied message instead of later. The class has no
 * fields, so its methods can be called in any order.
 */
package app.ui.util;

import com.google.firebase.database.DataSnapshot;
import dagger.internal.DaggerCollections;

import app.util.DeviceConnectionError;

import android.graphics.Paint;
import android.net.Uri;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dallemex.smartlock.ui.setup.SetupActivity;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Provider;

import androidx.core.util.Preconditions;

import io.reactivex.Completable;
import io.reactivex.Single;

import org.xmlpull.v1.XmlPullParser;

import kotlin.jvm.internal.Intrinsics;

import form.validation.FieldValidator;

import com.dallemex.smartlock.ui.setup.SetupClickListener;

/** Shared helpers for string building, logging and null-checked values. */
public class UiHelper {
        /**
         * String.valueOf turns a null text into "null", so a null input counts as 4 characters;
         * for example lengthPlus("abc", 2) returns 5.
         */
        public static int lengthPlus(String text, int extra){
                return String.valueOf(text).length() + extra;
        }

        /**
         * The capacity comes from sizeSource's size plus extra, but the contents come only from
         * entries; for example a 3-entry sizeSource with extra 1 presizes for 4 entries. A null
         * sizeSource or entries throws NullPointerException.
         */
        public static LinkedHashMap newHashMap(Map sizeSource, int extra, Map entries){
                LinkedHashMap linkedHashMap = DaggerCollections.newLinkedHashMapWithExpectedSize(sizeSource.size() + extra);
                linkedHashMap.putAll(entries);
                return linkedHashMap;
        }

        /**
         * The validator is set up for number and text, then given, in this order, the non-empty
         * check, the minimum length firstSetting and the maximum length secondSetting.
         */
        public static FieldValidator buildConfig(int number, String text, int firstSetting, int secondSetting) {
                FieldValidator result = new FieldValidator(number, text);
                result.validateNotEmpty();
                result.minLength(firstSetting);
                result.maxLength(secondSetting);
                return result;
        }

        /**
         * Only the anti-alias flag is set; every other Paint setting keeps its default.
         */
        public static Paint createPaint(boolean antiAlias) {
                final Paint paint = new Paint();
                paint.setAntiAlias(antiAlias);
                return paint;
        }

        /**
         * Maps value from a range starting at min onto a new range: for value 5, min 2, scale 10
         * and offset 1 the result is (5 - 2) * 10 + 1 = 31.
         */
        public static float scaleAndOffset(float value, float min, float scale, float offset) {
                return ((value - min) * scale) + offset;
        }

        /**
         * Intrinsics.checkNotNullExpressionValue runs on the child before child.getChildren() is called on it, then runs again on the result.
         */
        public static Iterable childrenOf(DataSnapshot node, String key, String childCheckMessage, String childrenCheckMessage) {
                DataSnapshot child = node.child(key);
                Intrinsics.checkNotNullExpressionValue(child, childCheckMessage);
                Iterable<DataSnapshot> children = child.getChildren();
                Intrinsics.checkNotNullExpressionValue(children, childrenCheckMessage);
                return children;
        }

        /**
         * The capacity only presizes the builder; a longer result still grows it, and a null part
         * is appended as "null".
         */
        public static String concatWithCapacity(int capacity, String first, String second, String third) {
                return new StringBuilder(capacity).append(first).append(second).append(third).toString();
        }

        /**
         * The throwable's toString follows first with no separator, and no stack trace is logged;
         * for example "Save failed" with an IOException without a message gives "Save
         * failedjava.io.IOException".
         */
        public static void logError(String first, Throwable throwable, String tag) {
                Log.e(tag, first + throwable);
        }

        /**
         * Any click listener already on button is replaced by a SetupClickListener carrying index
         * and activity.
         */
        public static void bindCallback(int index, SetupActivity activity, Button button) {
                button.setOnClickListener(new SetupClickListener(index, activity));
        }

        /**
         * Intrinsics.checkNotNullExpressionValue runs on the view before setText is called. An unknown resId throws from getString.
         */
        public static void fill(TextView textView, String checkMessage, SetupActivity activity, int resId) {
                Intrinsics.checkNotNullExpressionValue(textView, checkMessage);
                textView.setText(activity.getString(resId));
        }

        /**
         * The fragment's toString is appended to the caller's builder, which stays changed after
         * the call.
         */
        public static void logFragment(StringBuilder messageBuilder, Fragment fragment, String tag) {
                messageBuilder.append(fragment);
                Log.d(tag, messageBuilder.toString());
        }

        /**
         * Arrays.toString renders the bytes as a bracketed, comma-separated list, so {1, 2}
         * becomes "[1, 2]"; a null array becomes the text "null", so the check still passes. The
         * caller's builder stays changed.
         */
        public static void logBytes(byte[] bytes, String checkMessage, StringBuilder messageBuilder, String tag) {
                String bytesText = Arrays.toString(bytes);
                Intrinsics.checkNotNullExpressionValue(bytesText, checkMessage);
                messageBuilder.append(bytesText);
                Log.d(tag, messageBuilder.toString());
        }

    public static String concat(String first, String second, String third){
        return first + second + third;
    }

    /**
     * The builder is returned unfinished so callers can keep appending.
     */
    public static StringBuilder stringBuilder(String first, String second){
        return new StringBuilder().append(first).append(second);
    }

        public static String appendRecyclerViewInfo(RecyclerView view, StringBuilder builder) {
                // A leading space comes first, then the view, its adapter, layout manager and
                // context, each through toString; a null adapter or layout manager appears as
                // "null". The caller's builder keeps the added text.
                builder.append(" " + view + ", adapter:" + view.getAdapter() + ", layout:" + view.getLayoutManager() + ", context:" + view.getContext());
                return builder.toString();
        }

        /**
         * Each concat overload relies on Java string conversion: chars as the character, numbers
         * in decimal, objects through toString and null as "null"; for example concat("id", 42L)
         * gives "id42".
         */
        public static String concat(String text, char suffix) {
                return text + suffix;
        }

        public static String concat(String text, long suffix) {
                return text + suffix;
        }

        public static String concat(String text, Uri uri) {
                return text + uri;
        }

        public static String concat(String prefix, Fragment fragment, String suffix) {
                return prefix + fragment + suffix;
        }

        public static String concat(String first, String second) {
                return first + second;
        }

        public static String concat(String text, int suffix) {
                return text + suffix;
        }

        /**
         * Both appendAndBuild overloads add to the caller's builder and return its whole content,
         * so text already in it comes first: a builder holding "n=" with 3 and ";" returns "n=3;".
         */
        public static String appendAndBuild(StringBuilder builder, int value, String suffix) {
                builder.append(value);
                builder.append(suffix);
                return builder.toString();
        }

        public static String appendAndBuild(StringBuilder builder, String first, String second) {
                builder.append(first);
                builder.append(second);
                return builder.toString();
        }

        /**
         * getPositionDescription supplies the parser's current location text, placed after any
         * text already in the builder and before suffix.
         */
        public static String appendPosition(XmlPullParser parser, StringBuilder builder, String suffix) {
                builder.append(parser.getPositionDescription());
                builder.append(suffix);
                return builder.toString();
        }

        public static StringBuilder newBuilder(String text) {
                return new StringBuilder().append(text);
        }

        /**
         * For example builderOf("a", 7, "b") returns a builder holding "a7b".
         */
        public static StringBuilder builderOf(String prefix, int value, String suffix) {
                return new StringBuilder().append(prefix).append(value).append(suffix);
        }

        /**
         * The message is built even when condition is true; when condition is false, checkState
         * throws IllegalStateException carrying message followed by value, e.g. "size: " and 3
         * give "size: 3".
         */
        public static void checkWithMessage(int capacity, String message, int value, boolean condition) {
                Preconditions.checkState(condition, new StringBuilder(capacity).append(message).append(value).toString());
        }

        /**
         * Only key and provider are null-checked, each with its own message; the entry actually
         * stored is mapKey to mapProvider, and an existing entry under mapKey is overwritten.
         */
        public static void putChecked(Class key, String keyCheckMessage, Provider provider, String providerCheckMessage, LinkedHashMap map, Class mapKey, Provider mapProvider) {
                dagger.internal.Preconditions.checkNotNull(key, keyCheckMessage);
                dagger.internal.Preconditions.checkNotNull(provider, providerCheckMessage);
                map.put(mapKey, mapProvider);
        }

        public static void putPair(String first, String second, SparseArray array, int key) {
                // An existing entry at key is replaced by the new pair of first and second.
                array.put(key, new Pair<>(first, second));
        }

        /**
         * Creates a new DeviceConnectionError on each call; the null check then runs on the result.
         */
        public static Completable completableError(String checkMessage) {
                Completable result = Completable.error(new DeviceConnectionError());
                Intrinsics.checkNotNullExpressionValue(result, checkMessage);
                return result;
        }

        /**
         * As in completableError, a new DeviceConnectionError is built per call and delivered to
         * each subscriber as the error; the Single never emits a value, so the caller picks T
         * freely.
         */
        public static <T> Single<T> singleError(String checkMessage) {
                Single<T> result = Single.error(new DeviceConnectionError());
                Intrinsics.checkNotNullExpressionValue(result, checkMessage);
                return result;
        }
}
