/*
 * Part of the stand-in for the payment server (test code, not the real server): the crash-log upload
 * ("uploadLog"). The app (com.valnolor.comm.statistics.UploadLog) sends one log file per request:
 * param "name" is the file's name, "value" its content deflated (zlib) and Base64-encoded. The server
 * decodes and keeps the text per name and answers body.name, the file the app may then delete.
 */
package stubserver;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.InflaterInputStream;

public class LogOps {

	/** state key: Map<String, String> of the log text received, by file name */
	public static final String RECEIVED = "log.received";
	/** state key: List<String> of the names of every upload asked for, in arrival order (refused ones too) */
	public static final String ASKED = "log.asked";
	/** state key: Boolean.TRUE makes the server refuse every upload (tests set it, e.g. a full disk) */
	public static final String REFUSE = "log.refuse";
	public static final int BAD_LOG = 5001, LOG_REFUSED = 5002;

	static void install(StubServer s) {
		s.state.put(RECEIVED, new ConcurrentHashMap<String, String>());
		s.state.put(ASKED, new CopyOnWriteArrayList<String>());
		s.on("uploadLog", LogOps::uploadLog);
	}

	/** the log text received so far, by file name */
	@SuppressWarnings("unchecked")
	public static Map<String, String> received(StubServer s) {
		return (Map<String, String>) s.state.get(RECEIVED);
	}

	/** the names of every upload asked for, in arrival order */
	@SuppressWarnings("unchecked")
	public static List<String> asked(StubServer s) {
		return (List<String>) s.state.get(ASKED);
	}

	private static Json uploadLog(Req req) {
		String name = req.get("name"), value = req.get("value");
		if (name == null || name.trim().isEmpty() || value == null || value.isEmpty())
			return StubServer.err(BAD_LOG, "日志内容为空");
		asked(req.server).add(name);
		if (Boolean.TRUE.equals(req.server.state.get(REFUSE)))
			return StubServer.err(LOG_REFUSED, "日志服务繁忙，请稍后再试");
		String text;
		try (InflaterInputStream in = new InflaterInputStream(
				new ByteArrayInputStream(Base64.getDecoder().decode(value)))) {
			text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return StubServer.err(BAD_LOG, "日志格式有误");
		}
		received(req.server).put(name, text);
		return StubServer.ok(Json.obj().put("name", name));
	}
}
