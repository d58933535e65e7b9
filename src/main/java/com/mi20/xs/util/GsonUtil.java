/*
 * Converts between JSON text and Java objects through one shared Gson instance, returning null, an
 * empty list or an empty string on failure instead of throwing. The json2Obj methods first parse
 * the text with org.json and use checkNullValue to strip keys whose value is an empty object. They
 * then pass the reserialized text to Gson. objectToObject chains obj2Json into json2Obj to copy
 * data between types of matching JSON shape.
 */
package com.mi20.xs.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GsonUtil {

    public static Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }

    private GsonUtil() {
    }

    public static Map<String, String> json2Map(String json) {
        try {
            // Gson returns null for null or empty input, so callers get null in that case as well
            // as on a parse failure.
            Map<String, String> map = gson.fromJson(json, new TypeToken<Map<String, String>>() {
            }.getType());
            return map;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<String> json2List(String json) {
        try {
            List<String> list = gson.fromJson(json, new TypeToken<List<String>>() {
            }.getType());

            // Never returns null: both a null parse result and any exception give a new empty
            // list.
            if (list == null) {
                list = new ArrayList<>();
            }

            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public static <T> T json2Obj(String jsonString, Class<T> clazz) {
        try {
            // Only a top-level object is accepted here; an array or malformed text makes
            // JSONObject throw, so the result is null.
            JSONObject obj = new JSONObject(jsonString);
            checkNullValue(obj);

            T t = gson.fromJson(obj.toString(), clazz);
            return t;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * json转对象
     */
    public static <T> T json2Obj(String json, Type type) {
        try {
            // Leading whitespace is ignored when choosing the array branch; null input falls to
            // the object branch, whose failure is caught and returns null.
            if (json != null && json.trim().startsWith("[")) {
                JSONArray array = new JSONArray(json);
                // Array cleaning only recurses into elements, so an empty {} element itself stays:
                // [{}, {"a":{}}] becomes [{}, {}].
                checkNullValue(array);
                return gson.fromJson(array.toString(), type);
            }
            JSONObject obj = new JSONObject(json);
            checkNullValue(obj);
            return gson.fromJson(obj.toString(), type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String obj2Json(Object object) {
        try {
            return gson.toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 对象间转换
     */
    public static <T> T objectToObject(Object sourceObj, Class<T> clazz) {
        String json = obj2Json(sourceObj);
        // A failed serialization yields "", which JSONObject rejects, and a source that serializes
        // to an array is also rejected, so both cases give null.
        return json2Obj(json, clazz);
    }

    public static <T> T objectToObject(Object sourceObj, Type type) {
        String json = obj2Json(sourceObj);
        return json2Obj(json, type);
    }

    public static String toJson(Object data) {
        Gson gson = new Gson();
        return gson.toJson(data);
    }

    /**
     * 递归移除jsonObject中的空对象{}
     */
    public static void checkNullValue(JSONObject obj) {
        if (obj == null) {
            return;
        }

        try {
            JSONArray allKey = obj.names();
            if (allKey == null) {
                return;
            }
            // Keys are read from a separate copy, so removing entries from obj inside the loop
            // does not shift the indexes being walked.
            JSONArray temp = new JSONArray(allKey.toString());
            for (int i = 0; i < temp.length(); i++) {
                String key = temp.optString(i);
                Object value = obj.opt(key);

                if (value != null) {
                    if (value instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) value;
                        JSONArray names = jsonObject.names();

                        // Emptiness is checked before recursion in a single pass, so a parent
                        // emptied by cleaning stays: {"a":{},"b":{"c":{}}} becomes {"b":{}}.
                        if (names == null || names.length() < 1) {
                            if ("{}".equals(value.toString())) {
                                obj.remove(key);
                            }
                        } else {
                            checkNullValue(jsonObject);
                        }
                    } else if (value instanceof JSONArray) {
                        JSONArray jsonArray = (JSONArray) value;
                        checkNullValue(jsonArray);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    static final void checkNullValue(JSONArray array) {
        int len = array.length();
        for (int i = 0; i < len; i++) {
            Object value = array.opt(i);
            if (value == null) {
                continue;
            }
            if (value instanceof JSONObject) {
                checkNullValue((JSONObject) value);
            } else if (value instanceof JSONArray) {
                checkNullValue((JSONArray) value);
            }
        }
    }
}
