/*
 * Stand-in for the Umeng update SDK: update(Context) asks the server stand-in (/update/check) whether a
 * version newer than the app's versionCode exists; the apk downloads into the app's cache dir, and the
 * installer opens when the download has finished.
 */
package com.umeng.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

public class UmengUpdateAgent {
	private static UmengUpdateListener listener;

	/** The stand-in has no dialog of its own: the listener shows one. */
	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	/** The stand-in shows no notification while downloading. */
	public static void setRichNotification(boolean rich) {
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	/**
	 * The check runs on any network, where the SDK by default checks only over Wi-Fi.
	 */
	public static void update(Context context) {
		final Context app = context.getApplicationContext();
		final UmengUpdateListener updateListener = listener;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Any failure, such as a bad reply or a missing server_address resource, is
				// reported as Timeout with a null response, not only a network timeout.
				int status = UpdateStatus.Timeout;
				UpdateResponse response = null;
				try {
					int versionCode = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
					JSONObject data = JSON.parseObject(new String(fetch(server(app) + "/update/check?versionCode=" + versionCode), "UTF-8")).getJSONObject("data");
					status = data == null ? UpdateStatus.No : UpdateStatus.Yes;
					response = data == null ? null : data.toJavaObject(UpdateResponse.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				final int reportedStatus = status;
				final UpdateResponse reportedResponse = response;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (updateListener != null) {
							updateListener.onUpdateReturned(reportedStatus, reportedResponse);
						}
					}
				});
			}
		}).start();
	}

	/** The downloaded apk of that version, or null when it has not been downloaded. */
	public static File downloadedFile(Context context, UpdateResponse response) {
		File file = apkFile(context, response);
		return file.exists() ? file : null;
	}

	public static void startDownload(Context context, final UpdateResponse response) {
		final Context app = context.getApplicationContext();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					File part = new File(app.getCacheDir(), "update.part");
					FileOutputStream out = new FileOutputStream(part);
					out.write(fetch(server(app) + response.path));
					out.close();
					final File apk = apkFile(app, response);
					part.renameTo(apk);
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							startInstall(app, apk);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	public static void startInstall(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private static File apkFile(Context context, UpdateResponse response) {
		return new File(context.getCacheDir(), "update_" + response.version + ".apk");
	}

	private static String server(Context app) {
		return "http://" + app.getString(app.getResources().getIdentifier("server_address", "string", app.getPackageName()));
	}

	private static byte[] fetch(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
