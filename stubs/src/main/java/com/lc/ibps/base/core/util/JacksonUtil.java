/* Stand-in for the platform's Jackson helper (outside code, not in this repository). */
package com.lc.ibps.base.core.util;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

public final class JacksonUtil {

	private static final ObjectMapper MAPPER = new ObjectMapper()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
			.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);

	private JacksonUtil() {
	}

	/** Parses a JSON object; null or blank text gives an empty map. */
	public static Map<String, Object> toMap(String json) {
		if (json == null || json.isBlank()) {
			return new LinkedHashMap<>();
		}
		try {
			return MAPPER.readValue(json, new TypeReference<LinkedHashMap<String, Object>>() {
			});
		} catch (JsonProcessingException e) {
			throw new RuntimeException(e);
		}
	}

	public static String toJsonString(Object o) {
		try {
			return MAPPER.writeValueAsString(o);
		} catch (JsonProcessingException e) {
			throw new RuntimeException(e);
		}
	}

	public static boolean isJsonObject(String s) {
		JsonNode node = readTree(s);
		return node != null && node.isObject();
	}

	public static boolean isNotJsonObject(String s) {
		return !isJsonObject(s);
	}

	public static boolean isJsonArray(String s) {
		JsonNode node = readTree(s);
		return node != null && node.isArray();
	}

	/** Null gives null; a String is parsed as JSON text; anything else is converted. */
	public static <T> T getDTO(Object src, Class<T> cls) {
		if (src == null) {
			return null;
		}
		if (src instanceof String) {
			try {
				return MAPPER.readValue((String) src, cls);
			} catch (JsonProcessingException e) {
				throw new RuntimeException(e);
			}
		}
		return MAPPER.convertValue(src, cls);
	}

	public static <T> List<T> getDTOList(String json, Class<T> cls) {
		try {
			return MAPPER.readValue(json, MAPPER.getTypeFactory().constructCollectionType(List.class, cls));
		} catch (JsonProcessingException e) {
			throw new RuntimeException(e);
		}
	}

	/** The parsed tree, or null when the text is null, blank or not JSON. */
	private static JsonNode readTree(String s) {
		if (s == null || s.isBlank()) {
			return null;
		}
		try {
			return MAPPER.readTree(s);
		} catch (JsonProcessingException e) {
			return null;
		}
	}
}
