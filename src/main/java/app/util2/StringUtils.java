/*
 * Stateless static helpers that build strings for messages and logs, pass array elements to a
 * Kotlin Function1 block, fill maps with fresh lists and write errors to the log. No method shares
 * state with another, and most join the caller's values in argument order. Those that take a
 * StringBuilder change it, and where they return a String it is the builder's whole contents. One
 * helper reads fields of Kotlin's ArrayDeque by reflection to map a logical index to a slot in its
 * backing array.
 */
package app.util2;

import android.net.Uri;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.umeng.commonsdk.debug.UMLogUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.UInt;
import kotlin.collections.ArrayDeque;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class StringUtils {
    /**
     * Appends the four strings in order; a null argument appends the text null.
     */
    public static void append4Strings(StringBuilder stringBuilder, String str1, String str2, String str3, String str4) {
        stringBuilder.append(str1);
        stringBuilder.append(str2);
        stringBuilder.append(str3);
        stringBuilder.append(str4);
    }
    /**
     * Adds the four items in argument order; null items are added as null entries, and duplicates
     * are kept.
     */
    public static void addToList4(ArrayList<String> list, String item1, String item2, String item3, String item4) {
        list.add(item1);
        list.add(item2);
        list.add(item3);
        list.add(item4);
    }
    /**
     * The char is boxed as a Character before the block sees it; an index outside the sequence
     * throws from charAt before the block runs.
     */
    public static Object invokeWithCharAt(CharSequence charSeq, int index, Function1 functionBlock) {
        return functionBlock.invoke(Character.valueOf(charSeq.charAt(index)));
    }
    /**
     * Checks only that something exists at the path, whether a file or a directory, and resolves a
     * relative path against the process's working directory.
     */
    public static boolean sameFileExists(String path) {
        return new File(path).exists();
    }
    /**
     * The block gets the unsigned byte as an Integer, so a stored byte of -1 arrives as 255; a bad
     * index throws ArrayIndexOutOfBoundsException.
     */
    public static Object invokeWithByteAt(byte[] bytes, int index, Function1 functionBlock) {
        return functionBlock.invoke(Byte.toUnsignedInt(bytes[index]));
    }
    /**
     * The block gets the unsigned int as a Long, so stored -1 arrives as 4294967295.
     */
    public static Object invokeWithIntAt(int[] ints, int index, Function1 functionBlock) {
        return functionBlock.invoke(Integer.toUnsignedLong(ints[index]));
    }
    /**
     * The block gets the unsigned long as a BigInteger, so negative longs arrive as large values.
     */
    public static Object invokeWithLongAt(long[] longs, int index, Function1 functionBlock) {
        return functionBlock.invoke(new BigInteger(Long.toUnsignedString(longs[index])));
    }
    /**
     * The block gets the unsigned short as an Integer, so stored -1 arrives as 65535.
     */
    public static Object invokeWithShortAt(short[] shorts, int index, Function1 functionBlock) {
        return functionBlock.invoke(Short.toUnsignedInt(shorts[index]));
    }
    /**
     * Returns the builder's whole contents, not just the appended part: a space, then the view,
     * its adapter, its layout manager and its context, each through toString, so a missing adapter
     * prints as null.
     */
    public static String appendAndToString(RecyclerView recyclerView, StringBuilder stringBuilder) {
        stringBuilder.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:" + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        return stringBuilder.toString();
    }
    /**
     * String concatenation turns the int into decimal text, so a prefix of size= and 12 give
     * size=12, and a null prefix becomes null.
     */
    public static String concatCacheSizeAndSuffix(String valueOf, int param) {
        return valueOf + param;
    }
    /**
     * Joins prefix, number and suffix in order, so cache:, 3 and MB give cache:3MB.
     */
    public static String concatExceptionCacheSize(String valueOf, int param, String str) {
        return valueOf + param + str;
    }
    public static String concatWithIntAndSuffix(String valueOf, int param, String str) {
        return valueOf + param + str;
    }
    /**
     * The Uri is rendered through its toString, so its full text follows the prefix.
     */
    public static String concatUriToString(String valueOf, Uri uri) {
        return valueOf + uri;
    }
    public static String concatHasBothStrings(String valueOf, Fragment fragment, String str2) {
        return valueOf + fragment + str2;
    }
    public static String concatFileToString(String valueOf, File file) {
        return valueOf + file;
    }
    public static String concatFileWithPathAndToString(String valueOf, File file, String str2) {
        return valueOf + file + str2;
    }
    public static String concatSubtypeToString(String valueOf, String subtype) {
        return valueOf + subtype;
    }
    /**
     * Joins exactly three strings in argument order.
     */
    public static String concatFourStringsToString(String valueOf, String str, String str2) {
        return valueOf + str + str2;
    }
    /**
     * Parses the UInt's decimal text back into an int, so values above Integer.MAX_VALUE come out
     * negative and the sum wraps: a limit of 4294967295 plus 1 gives 0.
     */
    public static int addUIntAndToUInt(UInt limit, int i) {
        return Integer.parseUnsignedInt(limit.toString()) + i;
    }
    /**
     * The text from UMLogUtils.makeUrl is appended to the log builder, and the builder's full
     * contents are returned.
     */
    public static String makeUrlFromText(String mSharePath, StringBuilder mShareLog) {
        mShareLog.append(UMLogUtils.makeUrl(mSharePath));
        return mShareLog.toString();
    }
    public static String concatTypeToString(String valueOf, Type type) {
        return valueOf + type;
    }
    /**
     * The int is appended as decimal text before the suffix, and the full contents are returned,
     * so earlier appends are included.
     */
    public static String appendFromWordAndToString(StringBuilder stringBuilder, int result, String position) {
        stringBuilder.append(result);
        stringBuilder.append(position);
        return stringBuilder.toString();
    }
    public static String appendNameFromWordAndToString(StringBuilder stringBuilder, String name, String position) {
        stringBuilder.append(name);
        stringBuilder.append(position);
        return stringBuilder.toString();
    }
    /**
     * getPositionDescription reports where the parser currently is, so the text depends on how far
     * parsing has gone when this is called.
     */
    public static String appendPositionDescriptionAndToString(XmlPullParser xmlPullParser, StringBuilder stringBuilder, String str) {
        stringBuilder.append(xmlPullParser.getPositionDescription());
        stringBuilder.append(str);
        return stringBuilder.toString();
    }
    public static StringBuilder newStringBuilderWithDigit(String valueOf) {
        return new StringBuilder().append(valueOf);
    }
    public static StringBuilder newStringBuilderWithInt(String valueOf, int ratio, String next) {
        return new StringBuilder().append(valueOf).append(ratio).append(next);
    }
    /**
     * Appends in argument order to a fresh builder, so r=, 2, max=, 5 and ) give r=2max=5).
     */
    public static StringBuilder new2StringBuilderWithInt(String valueOf, int ratio, String next, int maxScale, String str2) {
        return new StringBuilder().append(valueOf).append(ratio).append(next).append(maxScale).append(str2);
    }
    /**
     * The long is written in signed decimal, so a negative status keeps its minus sign.
     */
    public static String concatStatus(String valueOf, long status) {
        return valueOf + status;
    }
    /**
     * Maps value linearly by subtracting start, scaling, then shifting; with value 30, start 10,
     * scale 2 and offset 5 the result is (30 - 10) * 2 + 5 = 45.
     */
    public static float calculateScrollbarThumbPosition(float value, float start, float scale, float offset) {
        return (value - start) * scale + offset;
    }
    /**
     * The default is parsed from valueOf before the lookup, so a non-numeric or null valueOf
     * throws NumberFormatException even when the key is present; optInt returns that default when
     * the key is missing or its value is not a number.
     */
    public static int getStringValue(String valueOf, JSONObject jsonObject, String str) {
        return jsonObject.optInt(str, Integer.valueOf(valueOf).intValue());
    }
    /**
     * The class's simple name is written on both sides of str, so String.class with ( and ) gives
     * String(String).
     */
    public static String prependPlaceholderAndSuffix(Class it, StringBuilder stringBuilder, String str, String str2) {
        stringBuilder.append(it.getSimpleName());
        stringBuilder.append(str);
        stringBuilder.append(it.getSimpleName());
        stringBuilder.append(str2);
        return stringBuilder.toString();
    }
    public static StringBuilder dupStringBuilderWithTwoStrings(String valueOf, String str) {
        return new StringBuilder().append(valueOf).append(str);
    }
    public static StringBuilder dupStringBuilderWithThreeStrings(String valueOf, String str, String str2) {
        return new StringBuilder().append(valueOf).append(str).append(str2);
    }
    /**
     * Maps a logical position i to a slot in the deque's backing array: head is read from it, the
     * array length from arrayDeque, and one wrap is applied. With head 6, i 3 and length 8, index
     * 9 wraps to 1. Only one length is subtracted, so i must be below the length for the slot to
     * be in range.
     */
    public static int calculateCircularArrayCapacity(ArrayDeque it, int i, ArrayDeque arrayDeque) {
        try {
            Field head = ArrayDeque.class.getDeclaredField("head"), elementData = ArrayDeque.class.getDeclaredField("elementData");
            // setAccessible lets the reads below go through even when the fields are not public.
            head.setAccessible(true);
            elementData.setAccessible(true);
            int index = head.getInt(it) + i, capacity = ((Object[]) elementData.get(arrayDeque)).length;
            return index >= capacity ? index - capacity : index;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
    /**
     * Stores arrayList under str, replacing any earlier value, then returns a separate new list of
     * str2 and str3 that the map does not hold.
     */
    public static ArrayList<String> putErrorMessageAndCreateList(HashMap<String, ArrayList<String>> hashMap, String str, ArrayList<String> arrayList, String str2, String str3) {
        hashMap.put(str, arrayList);
        ArrayList<String> arrayList2 = new ArrayList<>();
        arrayList2.add(str2);
        arrayList2.add(str3);
        return arrayList2;
    }
    /**
     * The same new list is put in the map and returned, so items added to the result show up under
     * obj; any existing entry for obj is replaced.
     */
    public static ArrayList<String> putErrorMessageAndCreateEmptyList(LinkedHashMap linkedHashMap, Object obj) {
        ArrayList<String> arrayList = new ArrayList<>();
        linkedHashMap.put(obj, arrayList);
        return arrayList;
    }
    /**
     * Works like the method above for any Map, with an untyped list.
     */
    public static ArrayList putErrorMessageAndCreateEmptyList2(Map map, Object obj) {
        ArrayList arrayList = new ArrayList();
        map.put(obj, arrayList);
        return arrayList;
    }
    /**
     * Stores hashMap2 under str and returns an unrelated empty map sized by i; a negative i throws
     * IllegalArgumentException.
     */
    public static HashMap<String, Boolean> putAndCreateHashMap(HashMap hashMap, String str, HashMap<String, Boolean> hashMap2, int i) {
        hashMap.put(str, hashMap2);
        return new HashMap<>(i);
    }
    /**
     * str2 is the log tag, and the message is str followed by the exception's toString, its class
     * name and message, without a stack trace.
     */
    public static void logExceptionWithToString(String str, Exception exc, String str2) {
        Log.e(str2, str + exc);
    }
    public static void logExceptionWithToString2(String str, Throwable th, String str2) {
        Log.e(str2, str + th);
    }
    /**
     * After appending the fragment's toString, logs the builder's whole text at debug level under
     * tag str.
     */
    public static void appendWordAndToString(StringBuilder stringBuilder, Fragment fragment, String str) {
        stringBuilder.append(fragment);
        Log.d(str, stringBuilder.toString());
    }
    /**
     * Appends subtype, the single char and str in order and returns nothing, so the caller reads
     * the builder afterward.
     */
    public static void appendAndToString2(StringBuilder stringBuilder, String subtype, char c, String str) {
        stringBuilder.append(subtype);
        stringBuilder.append(c);
        stringBuilder.append(str);
    }
}
