/*
 * Downloads the file at url on a background thread into the activity's external Downloads files
 * directory, showing percent progress. Progress updates, the install step and the error step are
 * all posted back through activity.runOnUiThread. setLoaderValue must come before startDownload,
 * since download reads both activity and url. On success the dialog dismisses itself and sends an
 * ACTION_VIEW install intent.
 */
package com.valnolor.wqb.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valnolor.wqb.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/***
 * 下载对话框：把 url 指向的 apk 下载到外部存储并显示进度，下载完交给系统安装。
 */
public class CLoadDialog extends Dialog {

	/**
	 * 下载出错时发给 handler 的消息（MainActivity 的 PayErrorHandler 处理）
	 */
	public static final int DOWN_ERROR = 20002;

	private Context context;
	private Activity activity;
	private String url;
	private Handler handler;
	private ProgressBar progressBar;
	private TextView progressView;

	public CLoadDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 20 dp in pixels with rounding; at density 2.0 that is 40.5, truncated to 40.
		int pad = (int) (20 * context.getResources().getDisplayMetrics().density + 0.5f);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		layout.setPadding(pad, pad, pad, pad);

		TextView titleView = new TextView(context);
		titleView.setText("正在下载，请稍候…");
		titleView.setTextColor(0xFF323232);
		layout.addView(titleView);

		// The horizontal style gives a determinate bar, and max 100 matches the percent values
		// showProgress passes.
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);
		layout.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		progressView = new TextView(context);
		progressView.setText("0%");
		progressView.setTextColor(0xFF323232);
		layout.addView(progressView);

		setContentView(layout);
	}

	/**
	 * 设置下载地址；activity 用来更新界面和启动安装
	 */
	public void setLoaderValue(Activity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	/**
	 * 下载出错时收到 DOWN_ERROR 消息
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * 外部存储剩余空间（字节）
	 */
	public long getSDSize() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return stat.getAvailableBytes();
	}

	/**
	 * 在后台线程开始下载；要在 show() 之后调用
	 */
	public void startDownload() {
		// show must come first because onCreate, which show triggers, creates progressBar and
		// progressView, and showProgress writes to both.
		new Thread() {

			@Override
			public void run() {
				download();
			}
		}.start();
	}

	/**
	 * 交给安装程序之后是否结束 activity，默认不结束
	 */
	public boolean isFinishActivity() {
		// A subclass can override this to return true so that install also finishes the activity
		// after starting the installer.
		return false;
	}

	private void download() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// getContentLength is -1 when the server sends no length; the total > 0 check below
			// then skips all progress updates.
			final int total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			File dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
			// The name is the text after the last '/', so a url ending in /app.apk saves as
			// app.apk.
			final File file = new File(dir, url.substring(url.lastIndexOf('/') + 1));
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			long done = 0;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				done += len;
				if (total > 0) {
					// done is a long, so done * 100 cannot overflow for large files; e.g.
					// 4,096,000 of 8,192,000 bytes gives 50.
					showProgress((int) (done * 100 / total));
				}
			}
			out.close();
			in.close();
			conn.disconnect();
			// Posted to the UI thread because install dismisses the dialog and starts an activity.
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					install(file);
				}
			});
		} catch (IOException e) {
			// Any IOException, from connecting, reading or writing, dismisses the dialog and
			// reports DOWN_ERROR on the UI thread; with no handler set, the dismissal is the only
			// sign of failure.
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					dismiss();
					if (handler != null) {
						handler.sendEmptyMessage(DOWN_ERROR);
					}
				}
			});
		}
	}

	private void showProgress(final int percent) {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				progressBar.setProgress(percent);
				progressView.setText(percent + "%");
			}
		});
	}

	/**
	 * 关闭对话框，把下载好的 apk 交给系统安装
	 */
	private void install(File file) {
		dismiss();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The package-archive MIME type routes the file to the system installer.
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
		if (isFinishActivity()) {
			activity.finish();
		}
	}
}
