package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

public class FileUtil {
	/**
	 * path and filename are joined as-is, so path needs its own trailing separator; a missing file
	 * or read error gives "".
	 */
	public static String readFile(String path, String filename) {
		try {
			String returnValue = "";
			File file = new File(path + filename);
			if (file.exists()) {
				FileInputStream reader = new FileInputStream(file);
				byte[] bytes = new byte[1024];
				ByteArrayOutputStream content = new ByteArrayOutputStream();
				// The update clause collects each chunk read, and the whole is decoded once, so a
				// character split between chunks stays whole; the loop exits when read returns 0 or -1.
				for (int len = 0;; content.write(bytes, 0, len))
					if ((len = reader.read(bytes)) <= 0) {
						reader.close();
						break;
					}
				returnValue = content.toString();

			}
			return returnValue;
		} catch (Exception ex) {
			LogHelper.logError("FileTool", "" + ex);
		}
		return "";
	}
	
	/**
	 * Creates missing parent directories and overwrites any existing file using the platform
	 * default charset; errors are logged, not thrown.
	 */
	public static void writeFile(String path, String text, String filename) {
		try {
			File file = new File(path + filename);
			File dir = file.getParentFile();
			if (!dir.exists())
				dir.mkdirs();
			FileOutputStream os = new FileOutputStream(file);
			OutputStreamWriter writer = new OutputStreamWriter(os);
			writer.write(text);
			writer.close();
		} catch (Exception ex) {
			LogHelper.logError("FileTool", "" + ex);
		}
	}
	
}
