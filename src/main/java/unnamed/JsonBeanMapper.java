/*
 * parseObject is the entry point. It creates the target through its no-argument constructor and
 * passes its public fields, then its declared fields, to setFields, so a field found in both is
 * written twice with the same value. setFields routes each field by type name, recursing through
 * parseObject for nested objects and through setFields for list elements. The get helpers turn a
 * missing key or a read error into a default instead of an exception.
 */
package unnamed;

import android.R;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills objects from JSON by reflection, matching keys to field names. String and int/Integer
 * fields are set directly, and ArrayList fields come from arrays of objects. Fields whose type
 * name starts with "com.valnolor" are parsed recursively.
 */
public class JsonBeanMapper {
	public static Class<?> getListElementType(Field f) {
		ParameterizedType pt;
		
		try {
			pt = (ParameterizedType) f.getGenericType();
			if(pt == null) return null;
			Type[] fieldArgTypes = pt.getActualTypeArguments();
			// Example: for ArrayList<Item> the argument prints as "class pkg.Item", and splitting
			// on the space leaves "pkg.Item" for Class.forName. Any failure, including a field
			// with no type arguments, is printed and yields null.
			String className = String.valueOf(fieldArgTypes[0]);
			if(className != null) {
				// strip the leading "class " from the type's string form
				return Class.forName(className.split(" ")[1]);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
		return null;
	}
	
	public static Object parseObject(JSONObject jsonObj, Class<?> aClass)
			throws IllegalAccessException, InstantiationException,
			JSONException {
		Object obj = null;
		if(jsonObj != null && aClass != null) {
			obj = aClass.newInstance();
			Field[] fields = aClass.getDeclaredFields();
			Field[] publicFields = aClass.getFields();
			setFields(publicFields, jsonObj, obj);
			setFields(fields, jsonObj, obj);
		}
		return obj;
	}
	
	public static String getString(JSONObject jsonObj, String field) {
		if(jsonObj != null && jsonObj.has(field)) {
			try {
				String ret = jsonObj.getString(field);
				// A JSON null read as a string comes back as "null", so it is mapped to an empty
				// string.
				if("null".equals(ret)) {
					ret = "";
				}
				return ret;
			} catch (Exception e) {
			}
		}
		// Missing keys and unreadable values both give an empty string, so String fields set here
		// are never left null.
		return "";
	}
	
	public static int getInt(JSONObject jsonObj, String field) {
		if(jsonObj != null && jsonObj.has(field)) {
			try {
				return jsonObj.getInt(field);
			} catch (Exception e) {
			}
		}
		// As in getString, a missing or non-numeric value becomes 0.
		return 0;
	}
	
	@SuppressWarnings("rawtypes")
	public static void setField(Object obj, Field field, JSONObject jsonObj)
			throws IllegalAccessException {
		if(field == null || obj == null || jsonObj == null) return;
		Class fieldType = field.getType();
		// setAccessible lets private fields be written; fields that are neither strings nor ints
		// are skipped below.
		field.setAccessible(true);
		String fname = field.getName();
		if(fieldType == R.string.class || fieldType == String.class){
			field.set(obj, getString(jsonObj, fname));
		} else if(int.class == fieldType || fieldType == java.lang.Integer.class) {
			field.set(obj, getInt(jsonObj, fname));
		}
	}
	
	public static JSONArray getJSONArray(JSONObject jsonObj, String name) {
		if(jsonObj != null && jsonObj.has(name)) {
			try {
				return jsonObj.getJSONArray(name);
			}catch(Exception e) {
			}
		}
		return null;
	}
	
	public static JSONObject getJSONObject(JSONObject jsonObj, String name) {
		if(jsonObj != null && jsonObj.has(name)){
			try {
				return jsonObj.getJSONObject(name);
			} catch (Exception e) {
			}
		}
		return null;
	}
	
	@SuppressWarnings("rawtypes")
	public static void setFields(Field fields[], JSONObject jsonObj, Object obj)
			throws IllegalAccessException, InstantiationException,
			JSONException {
		if(fields != null) {
			for (int i = 0; i < fields.length; i++) {
				String typeName = fields[i].getType().getName();
				if(isArrayListType(typeName)) {
					JSONArray jsonArray = getJSONArray(jsonObj, fields[i].getName());
					// A missing list key keeps the field's current value, unlike nested objects
					// below.
					if(jsonArray == null) continue;
					Class elementClass = JsonBeanMapper.getListElementType(fields[i]);
					
					@SuppressWarnings("unchecked")
					List list = new ArrayList();
					for (int j = 0; j < jsonArray.length(); j++) {
						// Each element is built by its no-argument constructor and filled from its
						// declared fields only; an element that is not a JSON object makes
						// getJSONObject throw a JSONException out of this method.
						Object eobj = elementClass.newInstance();
						Field[] fs = elementClass.getDeclaredFields();
						setFields(fs, jsonArray.getJSONObject(j), eobj);
						list.add(eobj);
					}
					fields[i].setAccessible(true);
					fields[i].set(obj, list);
				} else if(isValnolorClass(typeName)){
					fields[i].setAccessible(true);
					// A missing key yields null here, parseObject then returns null, and the field
					// is set to null.
					JSONObject jobj = getJSONObject(jsonObj, fields[i].getName());
					fields[i].set(obj, parseObject(jobj, fields[i].getType()));
				}else {
					setField(obj, fields[i], jsonObj);
				}
			}
		}
	}
	
	public static boolean isArrayListType(String typeName) {
		return "java.util.ArrayList".equals(typeName);
	}
	
	public static boolean isValnolorClass(String typeName) {
		return typeName != null && typeName.startsWith("com.valnolor");
	}
}
