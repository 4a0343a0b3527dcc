/*
 * Uploads crash log files one at a time: the constructor snapshots the files in the log folder,
 * startUpload sends the first, and each successful server response deletes that file, drops it
 * from the list and sends the next. The chain stops on a failed request, a non-success code or an
 * empty file.
 */
package com.valnolor.comm.statistics;

import android.os.Message;

import com.valnolor.wqb.comm.App;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.PayFunction;
import unnamed.MessageCallback;
import unnamed.NetworkProxy;
import unnamed.PayUrlProvider;
import unnamed.ResultCode;

/**
 * 上传日志
 */
public class UploadLog{ 

	ArrayList<File> files;
	
	
	public UploadLog() {
		
		files = new ArrayList<File>();
		File[] temp = ExceptionHandler.getFiles();
		
		if(temp != null && temp.length > 0) {
			for(int i = 0; i < temp.length; i++) {
				files.add(temp[i]);
			}
		}
	}
	
	private void upload(final String fileName, String log) {
		// An empty or unreadable file sends nothing, and since no response will arrive, the chain
		// ends here.
		if(log.length() == 0) {
			return;
		}
		
		NetworkProxy np = new NetworkProxy(new NetBack(this));
		HashMap<String, String> params = App.instance().getBaseHashMap();
		params.put("operationType", PayFunction.UPLOD_LOG.getCode());
		params.put("value", log);
		params.put("name", fileName);
		np.request(PayUrlProvider.getSafePayUrl(), PayFunction.UPLOD_LOG.getCode(), params,
				UploadLogRes.class);
	}
	
	public void startUpload() {
		uploadFrist();
	}
	
	final void uploadFrist() {
		
		if(files.size() > 0) {
			// The file goes out as deflated, Base64-encoded content under its own name.
			upload(files.get(0).getName(), ExceptionHandler.fileContent(files.get(0).getName()));
		}
	}
	

	public static class NetBack implements MessageCallback {

		final UploadLog uploadLog;
		public NetBack(UploadLog log) {
			uploadLog = log;
		}
	
		@Override
		public void callBack(Message message) {
			UploadLogRes retData = (UploadLogRes) message.getData()
					.getSerializable("json_result");
		
			switch (message.what) {
			case 0:
				if (retData.head.code == ResultCode.SUCCESS.getCode()) {
					// The file deleted is the one named in the response body, while the list
					// always drops its first entry.
					ExceptionHandler.delete(retData.body.getName());
					uploadLog.files.remove(0);
					uploadLog.uploadFrist();
				}
				break;

			default:
				break;
			}
		}

	}
}
