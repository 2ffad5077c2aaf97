/*
 * Builds GsonBuilder instances from optional settings, applying each setting only when it is
 * given. The date format is the exception: it is always set, falling back to a fixed pattern.
 * createDefaultBuilder passes no settings, so its builder differs from a plain GsonBuilder only by
 * that date pattern. JsonParser creates its Gson from this default builder.
 */
package com.minelio.lvzhoupurse.diagnose.json;

import com.google.gson.ExclusionStrategy;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 工具类
 */
public class GsonFactory {

	public static GsonBuilder createBuilder(boolean serializeNulls,
			Double version, String dateFormat,
			final Map<Type, Object> typeAdapters,
			boolean excludeFieldsWithoutExposeAnnotation,
			ExclusionStrategy exclusionStrategy) {
		GsonBuilder gsonBuilder = new GsonBuilder();
		if (serializeNulls) {
			gsonBuilder.serializeNulls();
		}
		if (version != null) {
			gsonBuilder.setVersion(version.doubleValue());
		}
		// A null or empty pattern falls back to "yyyy-MM-dd HH:mm:ss", so setDateFormat is reached
		// on every path.
		if (dateFormat == null || dateFormat.equals("")) {
			dateFormat = "yyyy-MM-dd HH:mm:ss";
		}
		gsonBuilder.setDateFormat(dateFormat);

		if (excludeFieldsWithoutExposeAnnotation) {
			gsonBuilder.excludeFieldsWithoutExposeAnnotation();
		}
		if (exclusionStrategy != null) {
			// Applies to deserialization only; serialized output is not affected by this strategy.
			gsonBuilder.addDeserializationExclusionStrategy(exclusionStrategy);
		}
		if (typeAdapters != null && typeAdapters.size() > 0) {
			for (Map.Entry<Type, Object> type : typeAdapters.entrySet()) {
				// Each value must be an adapter kind Gson accepts for registerTypeAdapter, or that
				// call throws IllegalArgumentException.
				gsonBuilder.registerTypeAdapter(type.getKey(), type.getValue());
			}
		}
		return gsonBuilder;
	}

	public static GsonBuilder createDefaultBuilder() {
		return createBuilder(false, null, null, null, false, null);
	}
}
