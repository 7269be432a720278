/*
 * Static helpers that share no state: index and range checks that report the offending values, a
 * database call runner that reuses an open transaction or switches dispatcher, byte encoders, an
 * interpreter method lookup and small value lookups. Instances also act as Encoding, Clock and
 * FlagSupplier.
 */
package app.util;

import androidx.activity.l_2;

import checks.NullChecks;

import continuation.Continuation;

import coroutines.ContextBuilders;

import database.CallableBlock;
import database.Database;
import database.TransactionElement;

import dbutil.DatabaseExtensions;

import encoding.Encoding;
import encoding.HexDigits;

import flags.FlagDefaults;
import flags.FlagSupplier;
import flags.FlagValue;

import interpreter.Scope;

import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.Callable;

import markers.Marker;

import measurement.ArgumentChecks;
import measurement.ByteSequence;
import measurement.FeatureFlags;
import measurement.FunctionValue;
import measurement.LocationData;
import measurement.ObjectValue;
import measurement.StringValue;

import time.Clock;

import values.ValueHolder;
import values.ValueSource;

public final class Utils implements Encoding, Clock, FlagSupplier {
    /**
     * Never assigned here, so it stays null until other code sets it.
     */
    public static TreeSet sortedSet;
    public static final Utils INSTANCE = new Utils();
    public static final ValueHolder.Default HOLDER = new ValueHolder.Default();
    public static final Utils SECONDARY = new Utils();
    public static final Marker CLOSED = new Marker("CLOSED");

    /**
     * Valid element indexes are 0 to size-1: with size 3, index 3 throws.
     */
    public static final void checkElementIndex(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException(l_2.d("index: ", index, ", size: ", size));
        }
    }

    /**
     * Unlike checkElementIndex, index == size passes, as the position just past the end.
     */
    public static final void checkPositionIndex(int index, int size) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(l_2.d("index: ", index, ", size: ", size));
        }
    }

    /**
     * Bounds are tested before order: from 3, to 1, size 5 gives IllegalArgumentException, but a
     * negative fromIndex gives IndexOutOfBounds even when it also exceeds toIndex.
     */
    public static final void checkRangeIndexes(int fromIndex, int toIndex, int size) {
        if (fromIndex < 0 || toIndex > size) {
            throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size);
        } else if (fromIndex > toIndex) {
            throw new IllegalArgumentException(l_2.d("fromIndex: ", fromIndex, " > toIndex: ", toIndex));
        }
    }

    /**
     * Returns the callable's result, run either directly or on the database dispatcher; any
     * Throwable is rethrown as is through sneakyThrow.
     */
    public static final Object execute(Database db, Callable callable, Continuation continuation) {
        try {
            Object result;
            // Inside an open transaction the callable runs inline on the current thread.
            if (db.isOpen() && db.inTransaction()) {
                result = callable.call();
            } else {
                TransactionElement element = continuation.getContext().get(TransactionElement.KEY);
                // Otherwise withContext switches to the dispatcher DatabaseExtensions gives for db
                // and runs the callable there.
                result = ContextBuilders.withContext(DatabaseExtensions.getDispatcher(db), new CallableBlock(callable, null), continuation);
            }
            return result;
        } catch (Throwable thrown) {
            // checked exceptions from the callable pass through unwrapped
            throw sneakyThrow(thrown);
        }
    }

    /**
     * High nibble first, with sign extension removed by the mask: byte -91 (0xA5) indexes
     * HexDigits.DIGITS at 10 and then 5.
     */
    public static final String toHex(byte value) {
        char[] chars = {HexDigits.DIGITS[(value >> 4) & 15], HexDigits.DIGITS[value & 15]};
        return new String(chars);
    }

    /**
     * An own property named by method wins and must be a FunctionValue; hasOwnProperty is only a
     * fallback, so an object defining that key shadows it.
     */
    public static LocationData invokeMethod(ObjectValue object, LocationData method, Scope scope, List list) {
        StringValue name = (StringValue) method;
        if (object.has(name.value)) {
            LocationData property = object.get(name.value);
            if (property instanceof FunctionValue) {
                return ((FunctionValue) property).call(scope, list);
            }
            throw new IllegalArgumentException(String.format("%s is not a function", new Object[]{name.value}));
        } else if ("hasOwnProperty".equals(name.value)) {
            ArgumentChecks.checkArgCount("hasOwnProperty", 1, list);
            // Evaluates the single argument in scope and tests its string form as a key.
            return object.has(scope.evaluate((LocationData) list.get(0)).asString()) ? LocationData.TRUE : LocationData.FALSE;
        } else {
            throw new IllegalArgumentException(String.format("Object has no function %s", new Object[]{name.value}));
        }
    }

    /**
     * Escapes quotes and backslash, maps the C control escapes, keeps printable ASCII 32 to 126
     * and writes every other byte as octal.
     */
    public static String escapeBytes(ByteSequence bytes) {
        StringBuilder sb = new StringBuilder(bytes.size());
        for (int i = 0; i < bytes.size(); i++) {
            byte b = bytes.byteAt(i);
            if (b == 34) {
                sb.append("\\\"");
            } else if (b != 39) {
                if (b != 92) {
                    switch (b) {
                        case 7:
                            sb.append("\\a");
                            continue;
                        case 8:
                            sb.append("\\b");
                            continue;
                        case 9:
                            sb.append("\\t");
                            continue;
                        case 10:
                            sb.append("\\n");
                            continue;
                        case 11:
                            sb.append("\\v");
                            continue;
                        case 12:
                            sb.append("\\f");
                            continue;
                        case 13:
                            sb.append("\\r");
                            continue;
                        default:
                            if (b < 32 || b > 126) {
                                // non-printable bytes become three-digit octal escapes
                                sb.append('\\');
                                // Masking keeps only the low eight bits of the sign-extended byte,
                                // so -1 yields digits 3, 7, 7.
                                sb.append((char) (((b >>> 6) & 3) + 48));
                                sb.append((char) (((b >>> 3) & 7) + 48));
                                sb.append((char) ((b & 7) + 48));
                                // This break only leaves the switch, so the loop goes on as with
                                // continue.
                                break;
                            } else {
                                sb.append((char) b);
                                continue;
                            }
                    }
                } else {
                    sb.append("\\\\");
                }
            } else {
                sb.append("\\'");
            }
        }
        return sb.toString();
    }

    @Override
    public Object get() {
        FlagValue defaults = FlagDefaults.DEFAULT;
        // Returns the value held by whatever FeatureFlags.SUPPLIER currently supplies.
        return FeatureFlags.SUPPLIER.get().getValue();
    }

    /**
     * Has no bounds checks of its own: a zero or negative count returns true, and overruns throw
     * ArrayIndexOutOfBoundsException.
     */
    public static final boolean rangeEquals(byte[] a, int aOffset, byte[] b, int bOffset, int byteCount) {
        NullChecks.checkNotNullParameter(a, "a");
        NullChecks.checkNotNullParameter(b, "b");
        for (int i = 0; i < byteCount; i++) {
            if (a[i + aOffset] != b[i + bOffset]) {
                return false;
            }
        }
        return true;
    }

    public static final void checkOffsetAndCount(long size, long offset, long byteCount) {
        // The OR catches a negative offset or count in one test, and size - offset < byteCount
        // avoids overflowing offset + byteCount: size 10, offset 4, count 7 throws since 6 < 7.
        if ((offset | byteCount) < 0L || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount);
        }
    }

    /**
     * Any value other than the marker, negative ones included, is returned unchanged.
     */
    public static final int valueOrDefault(ValueSource source, int value) {
        NullChecks.checkNotNullParameter(source, "<this>");
        // -1234567890 marks a value that was not set
        if (value == -1234567890) {
            return source.getDefault();
        }
        return value;
    }

    /**
     * Codes 1 to 9 map to names; any other, such as 0 or 10, gives Invalid.
     */
    public static String keyboardTypeToString(int type) {
        return type == 1 ? "Text"
                : type == 2 ? "Ascii"
                : type == 3 ? "Number"
                : type == 4 ? "Phone"
                : type == 5 ? "Uri"
                : type == 6 ? "Email"
                : type == 7 ? "Password"
                : type == 8 ? "NumberPassword"
                : type == 9 ? "Decimal" : "Invalid";
    }

    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * The unchecked cast lets any Throwable, checked ones included, leave execute without being
     * declared or wrapped; the method never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
