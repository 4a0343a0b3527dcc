/*
 * Reads device figures for crash reports: available memory from ActivityManager, CPU model and
 * frequency from /proc/cpuinfo and sysfs, and the first line of /proc/meminfo. Every method is
 * static and rereads its source on each call, with no cached state.
 */
package com.valnolor.comm.statistics;

import android.app.ActivityManager;
import android.content.Context;
import android.text.format.Formatter;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import unnamed.LogHelper;

public class CpuInfo {
	
	private static final String TAG = "ClassLoaderCache";
	
	//取得可用内存
	public static String getAvailMemory(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// formatFileSize turns the raw byte count into a readable size string for the context's
		// locale.
		return   Formatter.formatFileSize(context, mi.availMem);
}
	
	//取得处理器信息
	private static String[] getCpuInfo() {
		String line = "";
		final String[] cpuInfo = { "", "" };
		try {
			FileReader fr = new FileReader("/proc/cpuinfo");
			BufferedReader br = new BufferedReader(
					fr, 8192);
			line = br.readLine();// 读取cpu型号信息
			
			// Splitting on whitespace skips the label and colon, so a first line "Processor :
			// ARMv7 rev 2" yields the model "ARMv7 rev 2 ", with a trailing space added by the
			// loop.
			String[] temp = line.split("\\s+");
			
			for (int i = 2;i < temp.length;i++) {
				cpuInfo[0] += temp[i] + " ";
			}
			
			line = br.readLine();
			temp = line.split("\\s+");
			
			// Only the third token of the second line is kept as the rate; if reading fails, any
			// slot not yet filled stays an empty string.
			cpuInfo[1] += temp[2];
			
			br.close();
		} catch (IOException e) {
		}
		return cpuInfo;
	}

	//取得处理器型号
	public static String getCpuStype() {
		return getCpuInfo()[0];
	}
	//取得处理器频率
	public static String getCpuRate() {
		return getCpuInfo()[1];
	}

	//取得已用内存
	public static String getUsedMemory(Context context) {
		String result = "";
		try {
			FileReader fr = new FileReader("/proc/meminfo");
			BufferedReader br = new BufferedReader(fr, 8192);
			String str = br.readLine();
			br.close();
			str.split(":");
			//返回 /proc/meminfo 的第一行
			result = str;
		} catch (IOException e) {
			// On a read error the result is the formatted size of zero bytes.
			result = Formatter.formatFileSize(context, 0);
		}
		return result;
	}
	
	//取得处理器信息
	public static String getCurCpuFreq() {  
		 // Stays "N/A" when the cpu0 sysfs file is missing or unreadable; otherwise it holds the
		 // trimmed file content.
		 String result = "N/A";   
		 try {   
			 FileReader fr = new FileReader(     
					 "/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");   
			 BufferedReader br = new BufferedReader(fr);   
			 String line = br.readLine();   
			 br.close();
			 result = line.trim();   
		 } catch (FileNotFoundException e) {    
			 LogHelper.logError(TAG, e + ""); 
		 } catch (IOException e) {
			 LogHelper.logError(TAG, e + ""); 
		 }   
		 
		 return result; 
	 }

}
