/*
 * Installs a process-wide handler that, on any uncaught exception, writes a JSON crash record to a
 * text file under rootPath and then kills the process. init must run once with a Context: it
 * builds the device snapshot in info and registers this singleton as the default handler.
 * Breadcrumbs from pushStack sit in a shared static stack and are prefixed to the stack trace at
 * crash time. The static file helpers are also used by UploadLog to list, read, compress and
 * remove these log files.
 */
package com.valnolor.comm.statistics;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Process;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Calendar;
import java.util.Stack;
import java.util.UUID;
import java.util.zip.DeflaterOutputStream;

import unnamed.LogHelper;
import unnamed.ObjectDumper;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
	
	private static ExceptionHandler INSTANCE = null;

	private Context mContext;

	private WPLogInfo info;

	private Thread.UncaughtExceptionHandler mDefaultHandler;
	
	/**
	 * Holds at most the three most recent breadcrumbs, oldest at index 0.
	 */
	private static Stack<String> stack = new Stack<String>();
	
	public static String rootPath = Environment.getExternalStorageDirectory()
			+ "/Android/data/com.example.wallet/weibolog/";

	private ExceptionHandler() {
		
	}

	public static ExceptionHandler getInstance() {
		if (INSTANCE == null)
			INSTANCE = new ExceptionHandler();
		return INSTANCE;
	}
	
	public void init(Context context) {
		// mContext must be set before initInfo, which passes it to NetInfo and the memory queries.
		mContext = context;
		this.initInfo();
		// The previous default handler is saved before this one replaces it.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable exception) {
		handleException(exception);
		
		// Ends the process once the record is written, so the exception is not passed on to
		// mDefaultHandler.
		Process.killProcess(Process.myPid());
		System.exit(10);
	}

	private void handleException(Throwable ex) {
		
		StringWriter stackTrace = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stackTrace);
		ex.printStackTrace(printWriter);
		
		this.info.detail = "";
		// Breadcrumbs are joined oldest first, each followed by a colon, so pushes of "a" and "b"
		// give "a:b:" before the trace.
		for(int i = 0; i < stack.size(); i++) {
			this.info.detail += stack.get(i) + ":";
		}
		this.info.detail += stackTrace.toString();
		printWriter.close();
		
		String filePath = getFileName();
		LogHelper.logError("erro", ObjectDumper.toJson(this.info));
		appendLog(filePath, ObjectDumper.toJson(this.info) + "\n");
	}

	/**
	 * 选择一个写日志的文件， 文件小于32KB，没有则返回空串
	 */
	public static String getFileName() {
		File dir = new File(rootPath);
		File[] files = dir.listFiles();
		if(files == null) {
			return "";
		} else {
			for (int i = 0; i < files.length; i++) {
				// Picks the first listed file under 32768 bytes; with files of 40000 and 1000
				// bytes the second is returned. An empty result tells appendLog to start a new
				// file.
				if(files[i].length() - (32 * 1024) < 0) {
					return files[i].getName();
				} 
			}
			
			return "";
		}
		
	}

	public static void pushStack(String str) {
		// At three entries the oldest is dropped first, so pushing a, b, c, d leaves b, c, d.
		if(stack.size() >= 3) {
			stack.remove(0);
		}
		stack.push(str);
	}
	
	private void initInfo() {
		this.info = new WPLogInfo();
		this.info.level = "error";
		// The time and device figures are taken once here and reused by every later crash record.
		this.info.happenTime = Calendar.getInstance().getTimeInMillis();
		this.info.source = "android";
		
		WPLogInfo.ClientInfo clientInfo = new WPLogInfo.ClientInfo();
		this.info.clientInfo = clientInfo;
		this.info.clientInfo.cpuFrequency = CpuInfo.getCpuRate();
		this.info.clientInfo.cpuModel = CpuInfo.getCpuStype();
		this.info.clientInfo.cpuUsage = "";
		this.info.clientInfo.deviceBrand = Build.BRAND; // 手机品牌
		this.info.clientInfo.deviceType = Build.MODEL;
		this.info.clientInfo.deviceNetworkType = String.valueOf(NetInfo.instance(mContext).getType());
		this.info.clientInfo.freeMemory = CpuInfo.getAvailMemory(mContext);
		this.info.clientInfo.usedMemory = CpuInfo.getUsedMemory(mContext);
		this.info.clientInfo.room = Build.VERSION.INCREMENTAL;
		this.info.clientInfo.clientVersion = "1.0.3";
		
	}

	public static void appendLog(String fileName, String log) {
		try {
			
			// All line feeds and tabs are removed, including the one handleException appends, so
			// records in the same file follow each other without a separator.
			log = log.replaceAll("\n", "");
			log = log.replaceAll("\t", "");
			
			File file = null;
			if("".equals(fileName)) {
				file = new File(rootPath + UUID.randomUUID().toString() + ".txt");
			} else {
				file = new File(rootPath + fileName);
			}
			

			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}

			OutputStreamWriter os = new OutputStreamWriter(
					new FileOutputStream(file, true));
			os.write(log);
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 压缩
	 */
	public static String compressData(byte[] data) {
		String encodeDataString = "";
		try {

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DeflaterOutputStream zout = new DeflaterOutputStream(out);
			zout.write(data);
			// Closing the deflater before toByteArray flushes the final compressed block into out.
			zout.close();
			byte[] compressdata = out.toByteArray();
			// 压缩后的字节转化为base64
			encodeDataString = new String(Base64.encode(compressdata));

		} catch (Exception e) {
			e.printStackTrace();
			
		}		
		
		return encodeDataString;
		
	}
	//读文件并进行压缩
	public static String fileContent(String fileName) {
		String fileContent = "";
		try {

			File file = new File(rootPath + fileName);
			
			if(file.exists()) {
				FileInputStream in = new FileInputStream(file);
				
				ByteArrayOutputStream out = new ByteArrayOutputStream(1024);

				byte[] temp = new byte[1024];
				int size = 0;
				// Copies the file in 1 KB chunks until read returns -1 at the end of the file.
				while ((size = in.read(temp)) > 0)

				{
					out.write(temp, 0, size);
				}

				in.close();
				byte[] content = out.toByteArray();

				fileContent = compressData(content);
			}
		} catch (Exception e) {
			e.printStackTrace();
			
		}		
		
		// Returns an empty string when the file is missing or reading fails.
		return fileContent;
	}
	
	public static void delete(String fileName) {
		File file = new File(rootPath + fileName);
		// Names that resolve outside rootPath, for example through "..", are ignored.
		if(!isInRootDir(file)) {
			return;
		}
		if(file.exists()) {
			file.delete();
		}
	}

	private static boolean isInRootDir(File file) {
		try {
			String base = new File(rootPath).getCanonicalPath();
			String path = file.getCanonicalPath();
			// Appending the separator rejects the root itself and sibling folders sharing its
			// prefix, such as weibolog2; a failed canonical lookup also counts as outside.
			return path.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
	public static File[] getFiles() {
		File rootDir = new File(rootPath);
		// Returns null if the folder does not exist or cannot be listed.
		return rootDir.listFiles();
	}
}
