/*
 * Each downloadApk call spawns a thread that streams the URL into update.apk in the app's files
 * directory. That thread then posts install to the main looper, which starts an ACTION_VIEW intent
 * on the file. The download thread writes progress and apkSize while the getters read them from
 * other threads, which is why both are volatile. A failed download is only printed, leaving
 * progress where it stopped and starting no installer.
 */
package com.telderia.tank;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a new APK on a background thread, keeping its size and the percent done for Lua to
 * poll, then opens the package installer on the file.
 */
public class UpdateManager {

	private final Context context;
	private volatile int progress;
	private volatile long apkSize;

	public UpdateManager(Context context) {
		this.context = context;
	}

	public void downloadApk(final String url) {
		new Thread(new Runnable() {
			public void run() {
				try {
					final File apk = download(url);
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							install(apk);
						}
					});
				} catch (Exception e) {
					System.out.println("APK!!!download failed:" + e);
				}
			}
		}).start();
	}

	private File download(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// A server that sends no length gives -1 here, so progress stays 0 until the loop ends; it
		// then jumps to 100 and the byte count becomes the size.
		apkSize = conn.getContentLengthLong();
		File apk = new File(context.getFilesDir(), "update.apk");
		InputStream in = conn.getInputStream();
		OutputStream out = new FileOutputStream(apk);
		try {
			byte[] buf = new byte[8192];
			long done = 0;
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
				done += n;
				if (apkSize > 0) {
					// Multiplies before dividing, in long: after 8192 of 100000 bytes this gives
					// 819200 / 100000 = 8.
					progress = (int) (done * 100 / apkSize);
				}
			}
			if (apkSize <= 0) {
				apkSize = done;
			}
			progress = 100;
		} finally {
			out.close();
			in.close();
			conn.disconnect();
		}
		return apk;
	}

	private void install(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public int getProgress() {
		return progress;
	}

	public long getApkSize() {
		return apkSize;
	}
}
