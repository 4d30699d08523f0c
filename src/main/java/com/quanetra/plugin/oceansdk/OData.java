/*
 * Stores string attributes in a HashMap keyed by name and converts them to and from JSON text.
 * BaseData owns the map and all behaviour, and the seven nested subclasses add nothing, so they
 * differ only in type. Typed setters write values as text, with booleans as "1" or "0". Typed
 * getters parse the text back and fall back to a default when the key is missing or its value is
 * empty. DataToString writes a flat JSON object of strings, and StringToData reads a JSON object,
 * or failing that a JSON array keyed "0", "1" and so on.
 */
package com.quanetra.plugin.oceansdk;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OData {

    public static class PayInfoData extends BaseData {

    }

    public static class LoginResultData extends BaseData {

    }

    public static class PayResultData extends BaseData {

    }

    public static class ShareData extends BaseData {

    }

    public static class UserInfoData extends BaseData {

    }

    public static class PlatformData extends BaseData {

    }

    public static class ItemListData extends BaseData {

    }

    public static class BaseData {

        /**
         * 属性表
         */
        public Map<String, String> m_attMap;

        /**
         * The field has no initializer, so the null check is always true here and each instance
         * gets its own new map.
         */
        public BaseData() {
            if (m_attMap == null) {
                m_attMap = new HashMap<String, String>();
            }
        }

        public boolean isEmpty() {
            return m_attMap == null || m_attMap.isEmpty();
        }

        /**
         * Overwrites any earlier value for the key. A stored null makes GetData return the
         * default, as if the key were absent.
         */
        public void SetData(String key, String value) {
            m_attMap.put(key, value);
        }

        /**
         * The Boolean is unboxed, so null throws NullPointerException. true is stored as "1",
         * which GetBool reads back as true.
         */
        public void SetBool(String key, Boolean value) {
            m_attMap.put(key, value ? "1" : "0");
        }

        public void SetInt(String key, int value) {
            m_attMap.put(key, String.valueOf(value));
        }

        public void SetFloat(String key, float value) {
            m_attMap.put(key, String.valueOf(value));
        }

        /**
         * Returns an empty array when the key is missing or empty, or when its text is not a JSON
         * array. Otherwise each element's toString is used, so ["a",2] gives {"a","2"}.
         */
        public String[] GetStringArray(String key) {

            OLog.i(" get data :" + GetData(key));
            JSONArray jsonArray = null;
            if (!"".equals(GetData(key)) && !GetData(key).isEmpty()) {
                try {
                    jsonArray = new JSONArray(GetData(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonArray == null) {
                    return new String[0];
                }
                String[] s_data = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        OLog.i("Value" + i + jsonArray.get(i));
                        // If reading an element throws, its slot stays null and the loop carries
                        // on.
                        s_data[i] = jsonArray.get(i).toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return s_data;
            } else {
                OLog.w("is null");
                return new String[0];
            }

        }

        public String GetData(String key) {
            return GetData(key, "");
        }

        /**
         * A stored empty string is returned as is; only a missing key or a stored null gives
         * defValue.
         */
        public String GetData(String key, String defValue) {
            String data = m_attMap.get(key);
            return data == null ? defValue : data;
        }

        public int GetInt(String key) {
            return GetInt(key, 0);
        }

        /**
         * GetData returns "" for a missing key, so a missing key and a stored "" both give
         * defValue. Text such as "1.5" or "abc" throws NumberFormatException.
         */
        public int GetInt(String key, int defValue) {
            String str = GetData(key);
            if (!"".equals(str)) {
                return Integer.parseInt(str);
            } else {
                return defValue;
            }
        }

        public long GetLong(String key) {
            return GetLong(key, 0L);
        }

        /**
         * defValue is a boxed Long that is unboxed on return, so a null default throws
         * NullPointerException when the key is missing or empty.
         */
        public long GetLong(String key, Long defValue) {
            String str = GetData(key);
            if (!"".equals(str)) {
                return Long.parseLong(str);
            } else {
                return defValue;
            }
        }

        public float GetFloat(String key) {
            return GetFloat(key, 0.0f);
        }

        public float GetFloat(String key, float defValue) {
            String str = GetData(key);
            if (!"".equals(str)) {
                return Float.parseFloat(str);
            } else {
                return defValue;
            }
        }

        /**
         * Goes through GetInt: "0" gives false, "1" or "2" give true, a missing key gives
         * defValue, and "true" throws NumberFormatException.
         */
        public boolean GetBool(String key, boolean defValue) {
            return GetInt(key, defValue ? 1 : 0) != 0;
        }

        /**
         * A key missing from source is written here as "" rather than skipped, replacing any value
         * this object held for it.
         */
        public void CopyAtt(BaseData source, String key) {
            SetData(key, source.GetData(key));
        }

        public void CopyAttByData(BaseData source) {
            for (Map.Entry<String, String> entry : source.m_attMap.entrySet()) {
                SetData(entry.getKey(), entry.getValue());
            }
        }

        /**
         * Every value is put as a JSON string, so a stored 1 comes out as "1" in quotes. Key order
         * follows HashMap iteration and is not fixed.
         */
        public String DataToString() {
            JSONObject jsonObj = new JSONObject();

            for (Map.Entry<String, String> entry : m_attMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                try {
                    jsonObj.put(key, value);
                } catch (JSONException e) {
                    OLog.e(e.toString());
                }
            }
            return jsonObj.toString();
        }

        /**
         * With clearData true the map is emptied first, even if parsing then fails. Input "{}"
         * logs a warning and then an array parse error, and adds nothing.
         */
        public void StringToData(String strTemp, boolean clearData) {
            if (clearData) Clear();

            boolean res = false;
            try {
                JSONObject jsonObj = new JSONObject(strTemp);
                if (jsonObj.length() != 0) {
                    Iterator it = jsonObj.keys();
                    while (it.hasNext()) {
                        String key = it.next().toString();
                        // If this throws partway through, the keys already set stay in the map,
                        // and the array parse below is still tried.
                        SetData(key, jsonObj.getString(key));
                    }
                    res = true;
                } else {
                    OLog.w("StringToData returns Empty, the input string is : " + strTemp);
                }
            } catch (JSONException ex) {
                OLog.e("Json Compose Error : " + ex.toString());
            }
            // not a JSON object: try to read it as a JSON array keyed by index
            if (!res) {
                try {
                    JSONArray array = new JSONArray(strTemp);
                    if (array.length() == 0) {
                        OLog.w("StringToData returns Empty, the input string is : " + strTemp);
                    } else {
                        for (int i = 0; i < array.length(); i++) {
                            // For example, ["x","y"] stores key "0" with "x" and key "1" with "y".
                            SetData(String.valueOf(i), array.getString(i));
                        }
                    }
                } catch (JSONException ex) {
                    OLog.e("Json Array Compose Error : " + ex.toString());
                }
            }
        }

        /**
         * Always clears first, so earlier attributes are dropped.
         */
        public void StringToData(String strTemp) {
            StringToData(strTemp, true);
        }

        public void Clear() {
            m_attMap.clear();
        }
    }

}
