/*
 * Builds a one-entry map whose key and value come from entries of a caller-supplied map, the
 * platform SDK level and several device readings. The constructor stores the map and context, then
 * calls the key builder and the value builder. Both look up map entries and assemble text using
 * strings produced by the two static decoders, a and b, which read the shared table and long set
 * up by the static initializer. The key is a prefix plus four hex characters XORed from three
 * strings. The value joins a hash-derived prefix with masked hex of a device summary, and each
 * builder logs and returns a decoded fallback if an exception occurs.
 */
package com.appsflyer.internal;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;

import com.appsflyer.AFLogger;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Extends HashMap so the object itself is the result; the constructor puts a single entry into it.
 */
public final class AFd1mSDK extends HashMap<String, Object> {

    /**
     * Counters advanced as (x + n) % 128 by the decoders and builders, so they stay in 0..127;
     * they are shared by every call because they are static.
     */
    private static int $10;
    private static int $11 = 1;
    /**
     * Mixed with a second constant inside b to form the XOR mask applied to every character;
     * assigned by AFInAppEventType().
     */
    private static long AFInAppEventParameterName;
    /**
     * Character table that a copies from; each entry is XORed with a constant before it is used.
     */
    private static char[] AFInAppEventType;
    private static int valueOf;
    private static int registerClient;

    /**
     * The caller's map, stored as given; its entries are read by key and its size is appended to
     * the value summary.
     */
    private final Map<String, Object> values;

    /**
     * Used for the sticky-broadcast lookup, the application info and the system service lookup.
     */
    private final Context AFKeystoreWrapper;

    static {
        registerClient = 1;
        // Must run before any decoding, because a reads the table and b reads the long that this
        // call assigns.
        AFInAppEventType();
        AndroidCharacter.getMirror('0');
        ViewConfiguration.getGlobalActionKeyTimeout();
        ViewConfiguration.getZoomControlsTimeout();
        int counter = valueOf + 19;
        registerClient = counter % 128;
        if (counter % 2 == 0) {
            throw null;
        }
    }

    /**
     * Both fields must be assigned before the put, because the key and value builders read them.
     */
    public AFd1mSDK(Map<String, Object> values, Context context) {
        this.values = values;
        this.AFKeystoreWrapper = context;
        // Java evaluates the arguments left to right, so the key is built before the value.
        put(AFInAppEventParameterName(), valueOf());
    }

    /**
     * Returns a decoded prefix followed by exactly four characters. Missing first entries raise an
     * exception, which is caught so that a decoded fallback becomes the key.
     */
    @NonNull
    private String AFInAppEventParameterName() {
        int counter = registerClient + 95;
        valueOf = counter % 128;
        try {
            // Decimal SDK level, for example 33 gives "33"; its length often limits how many
            // positions the XOR step produces.
            String sdkVersion = Integer.toString(Build.VERSION.SDK_INT);
            Object[] firstKey = new Object[1];
            a(false, new int[]{}, "", firstKey);
            String firstValue = this.values.get(((String) firstKey[0]).intern()).toString();
            Object[] secondKey = new Object[1];
            b("", (ViewConfiguration.getDoubleTapTimeout() >> 16) + 47581, secondKey);
            // Objects.toString yields null for an absent entry, so this entry is optional and
            // falls back to a decoded default.
            String secondValue = Objects.toString(this.values.get(((String) secondKey[0]).intern()), null);
            if (secondValue == null) {
                int step = registerClient + 113;
                valueOf = step % 128;
                Object[] fallback = new Object[1];
                b("", 46499 - TextUtils.indexOf("", "", 0), fallback);
                secondValue = ((String) fallback[0]).intern();
            }
            // Reverses the first entry, for example "abc" becomes "cba", before it is mixed with
            // the other two strings.
            StringBuilder reversed = new StringBuilder(firstValue);
            reversed.reverse();
            StringBuilder sb = AFKeystoreWrapper(sdkVersion, secondValue, reversed.toString());
            int length = sb.length();
            // Longer hex is cut to four characters. An empty result, which happens when any input
            // is empty, pads to "1111", and "5" becomes "5111".
            if (length > 4) {
                int step = registerClient + 125;
                valueOf = step % 128;
                sb.delete(4, length);
            } else {
                // pad the result up to four characters
                while (length < 4) {
                    length++;
                    sb.append('1');
                }
            }
            Object[] prefix = new Object[1];
            b("", 23741 - KeyEvent.getDeadChar(0, 0), prefix);
            sb.insert(0, ((String) prefix[0]).intern());
            return sb.toString();
        } catch (Exception e) {
            Object[] message = new Object[1];
            a(true, new int[]{}, "", message);
            AFLogger.afErrorLogForExcManagerOnly(((String) message[0]).intern(), e);
            StringBuilder sb2 = new StringBuilder();
            Object[] logPrefix = new Object[1];
            b("", TextUtils.indexOf("", "", 0) + 52919, logPrefix);
            AFLogger.afRDLog(sb2.append(((String) logPrefix[0]).intern()).append(e).toString());
            Object[] fallback = new Object[1];
            a(true, new int[]{}, "", fallback);
            return ((String) fallback[0]).intern();
        }
    }

    static void AFInAppEventType() {
        AFInAppEventType = new char[]{};
        AFInAppEventParameterName = 2876202008483560423L;
    }

    /**
     * XORs the characters of the three given strings position by position, up to the
     * length of the shortest one, and returns the results as hex.
     */
    private static StringBuilder AFKeystoreWrapper(@NonNull String... parts) {
        // Reads exactly the first three arguments; fewer than three would throw an index
        // exception, and any extra ones are ignored.
        List<Integer> lengths = new ArrayList<>();
        int i = 0;
        while (i < 3) {
            lengths.add(Integer.valueOf(parts[i].length()));
            i++;
            int step = registerClient + 125;
            valueOf = step % 128;
        }
        Collections.sort(lengths);
        // After sorting, the first element is the shortest length, so every charAt below stays in
        // range.
        int shortest = lengths.get(0).intValue();
        StringBuilder sb = new StringBuilder();
        int counter = registerClient + 117;
        valueOf = counter % 128;
        // For example, with '3', '3' and 'x' at one position, 0x33^0x33^0x78 = 0x78 appends "78".
        // No zero padding is added, so each position adds one to four hex digits.
        for (int position = 0; position < shortest; position++) {
            Number combined = null;
            int index = 0;
            while (index < 3) {
                int step = valueOf + 103;
                registerClient = step % 128;
                if (step % 2 != 0) {
                    int charValue = parts[index].charAt(position);
                    if (combined != null) {
                        charValue ^= combined.intValue();
                    } else {
                        int nextStep = registerClient + 65;
                        valueOf = nextStep % 128;
                    }
                    combined = charValue;
                    index++;
                    continue;
                }
                parts[index].charAt(position);
                throw null;
            }
            // If the shortest length is 0, this loop never runs and an empty builder is returned.
            sb.append(Integer.toHexString(combined.intValue()));
        }
        return sb;
    }

    /**
     * Decodes a string from the shared character table into {@code out[0]}.
     */
    private static void a(boolean reverse, int[] params, String flags, Object[] out) {
        try {
            byte[] flagBytes = null;
            int counter = $11;
            int step = counter + 87;
            $10 = step % 128;
            if (flags != null) {
                counter += 121;
                $10 = counter % 128;
                if (counter % 2 != 0) {
                    flags.getBytes("");
                    throw null;
                }
                flagBytes = flags.getBytes("");
                int nextStep = $11 + 17;
                $10 = nextStep % 128;
            }
            AFj1dSDK state = new AFj1dSDK();
            // The params array must hold at least four values, in order: start index, count, shift
            // and rotation.
            int start = params[0];
            int count = params[1];
            int shift = params[2];
            int rotation = params[3];
            char[] table = AFInAppEventType;
            if (table != null) {
                int length = table.length;
                char[] unmasked = new char[length];
                for (int i = 0; i < length; i++) {
                    // The cast to char keeps only the low 16 bits of the XOR with the long
                    // constant.
                    unmasked[i] = (char) (int) (table[i] ^ 0xa0d24e4e91c811deL);
                }
                table = unmasked;
            }
            char[] chars = new char[count];
            // Takes count characters starting at start; the range must lie inside the table.
            System.arraycopy(table, start, chars, 0, count);
            if (flagBytes != null) {
                char[] decoded = new char[count];
                state.valueOf = 0;
                char previous = '\0';
                while (true) {
                    int index = state.valueOf;
                    if (index >= count) {
                        chars = decoded;
                        break;
                    }
                    int loopStep;
                    // Each output is twice the input minus the previous output, plus 1 when the
                    // flag byte is 1. For example, with 'A' (65) and flag 0 after a start of 0,
                    // the output is 130; then 'B' (66) with flag 1 gives 133 - 130 = 3.
                    if (flagBytes[index] != 1) {
                        decoded[index] = (char) (chars[index] * 2 - previous);
                        loopStep = $10 + 29;
                        $11 = loopStep % 128;
                    } else {
                        decoded[index] = (char) (chars[index] * 2 + 1 - previous);
                        loopStep = $11 + 79;
                        $10 = loopStep % 128;
                    }
                    previous = decoded[index];
                    index++;
                    state.valueOf = index;
                }
            }
            // Rotates left by rotation places: with count 5 and rotation 2, "abcde" becomes
            // "cdeab" because the first two characters move to the end.
            if (rotation > 0) {
                char[] copy = new char[count];
                System.arraycopy(chars, 0, copy, 0, count);
                int split = count - rotation;
                System.arraycopy(copy, 0, chars, split, rotation);
                System.arraycopy(copy, rotation, chars, 0, split);
            }
            if (reverse) {
                char[] reversed = new char[count];
                state.valueOf = 0;
                while (true) {
                    int index = state.valueOf;
                    if (index >= count) {
                        break;
                    }
                    reversed[index] = chars[count - index - 1];
                    index++;
                    state.valueOf = index;
                }
                chars = reversed;
            }
            // Subtracts the shift from every character; char arithmetic wraps modulo 65536.
            if (shift > 0) {
                state.valueOf = 0;
                int shiftStep = $11 + 3;
                $10 = shiftStep % 128;
                while (true) {
                    int index = state.valueOf;
                    if (index >= count) {
                        break;
                    }
                    chars[index] -= params[2];
                    index++;
                    state.valueOf = index;
                }
            }
            out[0] = new String(chars);
        } catch (Throwable thrown) {
            // Rethrows through the generic helper so checked exceptions, such as a bad charset
            // name, escape without a throws clause.
            throw rethrow$(thrown);
        }
    }

    /**
     * Decodes a string masked with the given key into {@code out[0]}.
     */
    private static void b(String text, int key, Object[] out) {
        char[] chars = null;
        int step = $11 + 25;
        int counter = step % 128;
        $10 = counter;
        if (step % 2 != 0) {
            int failure = 12 / 0;
        }
        if (text != null) {
            counter += 103;
            $11 = counter % 128;
            chars = text.toCharArray();
        }
        AFk1xSDK state = new AFk1xSDK();
        // The key is held in the state object and multiplied by each index when the mask is
        // formed.
        state.AFInAppEventType = key;
        int length = chars.length;
        long[] mixed = new long[length];
        state.values = 0;
        while (true) {
            int index = state.values;
            if (index >= chars.length) {
                break;
            }
            int base = $11;
            $10 = (base + 23) % 128;
            // Each character is XORed with index times key and with a fixed mask derived from the
            // static long. At index 0 the key term is zero, so only the fixed mask applies.
            mixed[index] = chars[index] ^ (long) index * state.AFInAppEventType
                    ^ (AFInAppEventParameterName ^ 0xa7b5205b2b2da9fcL);
            index++;
            state.values = index;
            $10 = (base + 117) % 128;
        }
        char[] decoded = new char[length];
        state.values = 0;
        while (true) {
            int index = state.values;
            if (index >= chars.length) {
                break;
            }
            int base = $11;
            $10 = (base + 103) % 128;
            // Narrowing to char keeps only the low 16 bits of the mixed long.
            decoded[index] = (char) (int) mixed[index];
            index++;
            state.values = index;
            $10 = (base + 3) % 128;
        }
        out[0] = new String(decoded);
    }

    private String valueOf() {
        String prefix;
        try {
            Object[] firstKey = new Object[1];
            a(false, new int[]{}, "", firstKey);
            // Both entries must be present; a null lookup throws, and the catch below supplies the
            // prefix instead.
            String firstValue = this.values.get(((String) firstKey[0]).intern()).toString();
            Object[] secondKey = new Object[1];
            a(false, new int[]{}, "", secondKey);
            String secondValue = this.values.get(((String) secondKey[0]).intern()).toString();
            Object[] template = new Object[1];
            a(true, new int[]{}, "", template);
            String templateText = ((String) template[0]).intern();
            long threadTime = SystemClock.currentThreadTimeMillis();
            // Adds the sign of the thread time, -1, 0 or 1, to the base before decoding.
            int patternKey = (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 22228;
            Object[] pattern = new Object[1];
            b("", patternKey, pattern);
            // The decoded string is used as a regular expression, and every match is removed from
            // the decoded template.
            String cleaned = templateText.replaceAll(((String) pattern[0]).intern(), "");
            String hash = AFb1mSDK.AFInAppEventType(new StringBuilder().append(firstValue).append(secondValue).append(cleaned).toString());
            // Keeps the first 16 characters of the hash; a shorter hash throws and the catch takes
            // over.
            prefix = new StringBuilder().append("").append(hash.substring(0, 16)).toString();
        } catch (Exception e) {
            Object[] message = new Object[1];
            b("", (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 907, message);
            AFLogger.afErrorLogForExcManagerOnly(((String) message[0]).intern(), e);
            StringBuilder sb = new StringBuilder();
            Object[] logPrefix = new Object[1];
            b("", 42157 - Color.alpha(0), logPrefix);
            AFLogger.afRDLog(sb.append(((String) logPrefix[0]).intern()).append(e).toString());
            StringBuilder sb2 = new StringBuilder().append("");
            Object[] fallback = new Object[1];
            a(true, new int[]{}, "", fallback);
            prefix = sb2.append(((String) fallback[0]).intern()).toString();
        }
        try {
            Object[] action = new Object[1];
            a(true, new int[]{}, "", action);
            // Registering a null receiver returns the current sticky intent for the filter, or
            // null, without registering anything.
            Intent intent = AFKeystoreWrapper.registerReceiver(null, new IntentFilter(((String) action[0]).intern()));
            // Stays -2700 when no sticky intent exists or the extra is absent.
            int extraValue = -2700;
            if (intent != null) {
                Object[] extraName = new Object[1];
                b("", TextUtils.getTrimmedLength("") + 54799, extraName);
                extraValue = intent.getIntExtra(((String) extraName[0]).intern(), -2700);
            }
            String nativeLibraryDir = AFKeystoreWrapper.getApplicationInfo().nativeLibraryDir;
            int nativeFlag = 0;
            // nativeFlag becomes 1 only when the native library path contains the decoded marker.
            if (nativeLibraryDir != null) {
                int step = registerClient + 65;
                valueOf = step % 128;
                long uptime = SystemClock.uptimeMillis();
                Object[] marker = new Object[1];
                b("", 7670 - (uptime < 0L ? -1 : uptime == 0L ? 0 : 1), marker);
                if (nativeLibraryDir.contains(((String) marker[0]).intern())) {
                    nativeFlag = 1;
                }
            }
            Object[] serviceName = new Object[1];
            a(true, new int[]{}, "", serviceName);
            // Type -1 is Sensor.TYPE_ALL, so this counts every sensor the device reports.
            int sensorCount = ((SensorManager) AFKeystoreWrapper.getSystemService(((String) serviceName[0]).intern()))
                    .getSensorList(-1).size();
            long cpuTime = android.os.Process.getElapsedCpuTime();
            Object[] firstLabel = new Object[1];
            b("", (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1) + 47040, firstLabel);
            Object[] secondLabel = new Object[1];
            a(true, new int[]{}, null, secondLabel);
            Object[] thirdLabel = new Object[1];
            b("", ExpandableListView.getPackedPositionType(0L) + 21059, thirdLabel);
            Object[] fourthLabel = new Object[1];
            String summary;
            // The summary alternates decoded labels with values: the intent extra, the native
            // flag, the sensor count and finally the map size.
            StringBuilder sb = new StringBuilder()
                    .append(((String) firstLabel[0]).intern()).append(extraValue)
                    .append(((String) secondLabel[0]).intern()).append(nativeFlag)
                    .append(((String) thirdLabel[0]).intern()).append(sensorCount);
            b("", 54449 - Gravity.getAbsoluteGravity(0, 0), fourthLabel);
            summary = sb.append(((String) fourthLabel[0]).intern()).append(this.values.size()).toString();
            StringBuilder result = new StringBuilder().append(prefix);
            // Encodes the summary in the default charset and then XORs the bytes in place.
            byte[] bytes = AFa1zSDK.AFInAppEventParameterName(AFa1zSDK.values(summary));
            StringBuilder hex = new StringBuilder();
            int length = bytes.length;
            for (int i = 0; i < length; i++) {
                int step = registerClient + 83;
                valueOf = step % 128;
                // Integer.toHexString sign-extends negative bytes, so byte -1 gives "ffffffff",
                // while bytes 0 to 15 give a single digit.
                String digits = Integer.toHexString(bytes[i]);
                if (digits.length() == 1) {
                    digits = "".concat(digits);
                }
                hex.append(digits);
            }
            // The result is the prefix, either hashed or fallback, followed by the hex of the
            // masked summary bytes.
            return result.append(hex.toString()).toString();
        } catch (Exception e) {
            Object[] message = new Object[1];
            a(false, new int[]{}, "", message);
            AFLogger.afErrorLogForExcManagerOnly(((String) message[0]).intern(), e);
            StringBuilder sb = new StringBuilder();
            Object[] logPrefix = new Object[1];
            b("", TextUtils.getOffsetAfter("", 0) + 42157, logPrefix);
            AFLogger.afRDLog(sb.append(((String) logPrefix[0]).intern()).append(e).toString());
            StringBuilder sb2 = new StringBuilder().append(prefix);
            Object[] fallback = new Object[1];
            a(true, new int[]{}, "", fallback);
            return sb2.append(((String) fallback[0]).intern()).toString();
        }
    }

    /** Rethrows any throwable without declaring it. */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Byte helpers: one encodes text to bytes, the other masks those bytes in place.
     */
    public static final class AFa1zSDK {
        static byte[] AFInAppEventParameterName(@NonNull byte[] bytes) {
            for (int i = 0; i < bytes.length; i++) {
                // Even indexes are XORed with 42 and odd ones with 43, for example 'a' (0x61) at
                // index 0 becomes 0x4B. Applying it twice restores the input, and the array passed
                // in is changed.
                bytes[i] ^= i % 2 + 42;
            }
            return bytes;
        }

        @NonNull
        static byte[] values(@NonNull String text) {
            // Uses the platform default charset, so non-ASCII characters can encode differently on
            // different devices.
            return text.getBytes(Charset.defaultCharset());
        }
    }
}
