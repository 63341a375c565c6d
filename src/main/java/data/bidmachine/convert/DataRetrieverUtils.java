/*
 * Getters over a DataRetriever that each supply a fixed fallback: false, 0.0, 0.0f or 0 for the
 * primitive forms and null for the nullable ones, so callers never pass a default themselves.
 */
package data.bidmachine.convert;

import io.bidmachine.utils.data.DataRetriever;

public abstract class DataRetrieverUtils {
    public static boolean getBoolean(DataRetriever dataRetriever, Object key) {
        return dataRetriever.getBoolean(key, false);
    }

    public static Boolean getBooleanOrNull(DataRetriever dataRetriever, Object key) {
        return dataRetriever.getBooleanOrNull(key,  null);
    }

    public static double getDouble(DataRetriever dataRetriever, Object key) {
        // The primitive getters cannot signal absence; only the OrNull variants can return null.
        return dataRetriever.getDouble(key, 0.0d);
    }

    public static Double getDoubleOrNull(DataRetriever dataRetriever, Object key) {
        return dataRetriever.getDoubleOrNull(key,  null);
    }

    public static float getFloat(DataRetriever dataRetriever, Object key) {
        return dataRetriever.getFloat(key, 0.0f);
    }

    public static Float getFloatOrNull(DataRetriever dataRetriever, Object key) {
        return dataRetriever.getFloatOrNull(key,  null);
    }

    public static int getInt(DataRetriever dataRetriever, Object key) {
        return dataRetriever.getInteger(key, 0);
    }

    public static Integer getIntOrNull(DataRetriever dataRetriever, Object key) {
        return dataRetriever.getIntegerOrNull(key,  null);
    }

    public static Object getObjectOrNull(DataRetriever dataRetriever, Object key) {
        return dataRetriever.getObjectOrNull(key,  null);
    }

    /**
     * Unlike getObjectOrNull, this declares throws Exception, so callers must handle it.
     */
    public static Object getOrNull(DataRetriever dataRetriever, Object key) throws Exception {
        return dataRetriever.getOrNull(key,  null);
    }

    public static String getStringOrNull(DataRetriever dataRetriever, Object key) {
        return dataRetriever.getStringOrNull(key,  null);
    }

}
