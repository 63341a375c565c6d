/*
 * Null-tolerant helpers over a DataConverter. Each typed opt method with a default calls the
 * converter's one-argument form and swaps in the default only when that yields null. The OrNull,
 * object and string methods pass null as the converter's own fallback.
 */
package data.bidmachine.convert;

import io.bidmachine.utils.data.DataConverter;

public abstract class DataConverterUtils {
    public static boolean optBoolean(DataConverter dataConverter, Object obj, boolean defaultValue) {
        Boolean optBooleanOrNull = dataConverter.toBooleanOrNull(obj);
        // A non-null result wins even when it is false: optBoolean(c, obj, true) returns false if
        // the converter yields false, and returns true only if it yields null.
        return optBooleanOrNull != null ? optBooleanOrNull.booleanValue() : defaultValue;
    }

    public static Boolean optBooleanOrNull(DataConverter dataConverter, Object obj) {
        return dataConverter.toBooleanOrNull(obj, null);
    }

    public static double optDouble(DataConverter dataConverter, Object obj, double defaultValue) {
        Double optDoubleOrNull = dataConverter.toDoubleOrNull(obj);
        return optDoubleOrNull != null ? optDoubleOrNull.doubleValue() : defaultValue;
    }

    public static Double optDoubleOrNull(DataConverter dataConverter, Object obj) {
        return dataConverter.toDoubleOrNull(obj, null);
    }

    public static float optFloat(DataConverter dataConverter, Object obj, float defaultValue) {
        Float optFloatOrNull = dataConverter.toFloatOrNull(obj);
        return optFloatOrNull != null ? optFloatOrNull.floatValue() : defaultValue;
    }

    public static Float optFloatOrNull(DataConverter dataConverter, Object obj) {
        return dataConverter.toFloatOrNull(obj, null);
    }

    public static int optInt(DataConverter dataConverter, Object obj, int defaultValue) {
        Integer optIntOrNull = dataConverter.toIntegerOrNull(obj);
        return optIntOrNull != null ? optIntOrNull.intValue() : defaultValue;
    }

    public static Integer optIntOrNull(DataConverter dataConverter, Object obj) {
        return dataConverter.toIntegerOrNull(obj, null);
    }

    /**
     * Alone among these helpers it declares throws Exception, so callers must catch or rethrow.
     */
    public static Object optObject(DataConverter dataConverter, Object obj) throws Exception {
        return dataConverter.toOrNull(obj, null);
    }

    public static String optString(DataConverter dataConverter, Object obj) {
        return dataConverter.toStringOrNull(obj, null);
    }
}
