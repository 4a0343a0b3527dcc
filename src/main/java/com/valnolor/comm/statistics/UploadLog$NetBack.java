package com.valnolor.comm.statistics;

import android.os.Message;

import unnamed.MessageCallback;
import unnamed.ResultCode;

public class UploadLog$NetBack implements MessageCallback {

	final UploadLog uploadLog;
	public UploadLog$NetBack(UploadLog log) {
		uploadLog = log;
	}
	
	@Override
	public void callBack(Message message) {
		UploadLogRes retData = (UploadLogRes) message.getData()
				.getSerializable("json_result");
		
		switch (message.what) {
		case 0:
			// Only success drops the head and moves on. Any other result stops the chain and
			// leaves the files for a later run.
			if (retData.head.code == ResultCode.SUCCESS.getCode()) {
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
