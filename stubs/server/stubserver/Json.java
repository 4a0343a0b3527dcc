/*
 * Part of the stand-in for the payment server (test code, not the real server): a tiny JSON writer.
 * Json.obj() builds an object, Json.arr(...) an array; values may be String, Number, Boolean, Json,
 * List<?>, Object[] or null.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Json {

	private final Map<String, Object> fields;
	private final List<Object> items;

	private Json(Map<String, Object> fields, List<Object> items) {
		this.fields = fields;
		this.items = items;
	}

	public static Json obj() {
		return new Json(new LinkedHashMap<String, Object>(), null);
	}

	public static Json arr(Object... values) {
		return new Json(null, new ArrayList<Object>(Arrays.asList(values)));
	}

	public static Json arr(List<?> values) {
		return new Json(null, new ArrayList<Object>(values));
	}

	/** Object field; returns this. */
	public Json put(String name, Object value) {
		fields.put(name, value);
		return this;
	}

	/** Array item; returns this. */
	public Json add(Object value) {
		items.add(value);
		return this;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		write(sb, this);
		return sb.toString();
	}

	private static void write(StringBuilder sb, Object v) {
		if (v == null) {
			sb.append("null");
		} else if (v instanceof Json && ((Json) v).fields != null) {
			sb.append('{');
			String sep = "";
			for (Map.Entry<String, Object> e : ((Json) v).fields.entrySet()) {
				sb.append(sep);
				quote(sb, e.getKey());
				sb.append(':');
				write(sb, e.getValue());
				sep = ",";
			}
			sb.append('}');
		} else if (v instanceof Json || v instanceof List || v instanceof Object[]) {
			List<?> list = v instanceof Json ? ((Json) v).items
					: v instanceof List ? (List<?>) v : Arrays.asList((Object[]) v);
			sb.append('[');
			for (int i = 0; i < list.size(); i++) {
				if (i > 0)
					sb.append(',');
				write(sb, list.get(i));
			}
			sb.append(']');
		} else if (v instanceof Number || v instanceof Boolean) {
			sb.append(v);
		} else {
			quote(sb, v.toString());
		}
	}

	private static void quote(StringBuilder sb, String s) {
		sb.append('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '"': sb.append("\\\""); break;
			case '\\': sb.append("\\\\"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '\t': sb.append("\\t"); break;
			default:
				if (c < 0x20 || c == '\u2028' || c == '\u2029')
					sb.append(String.format("\\u%04x", (int) c));
				else
					sb.append(c);
			}
		}
		sb.append('"');
	}
}
