package unnamed;

import java.lang.reflect.Field;

public class ObjectDumper {

	/**
	 * Returns an empty string for a null object. Fields whose type name starts with com.valnolor
	 * are nested as objects; every other value is quoted through its string form.
	 */
	public static String toJson(Object object) {
		String json = "";
		if (object != null) {
			StringBuilder sBuilder = new StringBuilder();
			Class<?> clazz = object.getClass();
			Field[] fields = clazz.getDeclaredFields();
			try {
				// json格式的开始标志
				sBuilder.append("{");
				int i = 0;
				for (Field field : fields) {
					field.setAccessible(true);
					if (i++ != 0) {
						sBuilder.append(",");
					}
					sBuilder.append("\"").append(field.getName()).append("\"");
					sBuilder.append(":");
					if(field.getType().getName().startsWith("com.valnolor")){
						sBuilder.append(toJson(field.get(object)));
					}else {
						// A null value becomes an empty quoted string, not JSON null.
						sBuilder.append("\"")
							.append(field.get(object)==null?"":field.get(object))
							.append("\"");
					}
					
				}
				// json格式的结束标志
				sBuilder.append("}");
			} catch (Exception e) {
				// Reflection failures are rethrown unchecked, keeping only the message text.
				throw new RuntimeException("cause:" + e.toString());
			}
			json = sBuilder.toString();
		}
		return json;

	}
}
