/*
 * Posts one form-encoded request per intent to the sync server and sends the raw reply back. The
 * hplus_api_flag extra picks the path appended to the server address. Every non-null extra except
 * the Messenger becomes a form field, the flag included. The reply goes to the messager Messenger
 * with arg1 set to the flag, and any failure is only printed, so the caller then gets no message.
 */
package cn.velmenix.fertility.activity.webdata;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import cn.velmenix.fertility.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 同步服务：把hplus_api_flag对应的请求POST到同步服务器，除messager外的extras都作为表单参数；
 * 应答原文经messager送回(arg1为flag，obj为应答)。网络出错时不回送。
 */
public class SyncWebService extends IntentService {
	// 下标即hplus_api_flag
	private static final String[] PATHS = { "", "upload_temp", "download_temp", "upload_diary",
			"download_diary", "upload_setting", "download_setting", "token", "bind" };

	// 服务器地址，为null时取sync_server_url
	static String serverUrl;

	public SyncWebService() {
		super("SyncWebService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		int flag = extras.getInt("hplus_api_flag");
		Messenger messenger = extras.getParcelable("messager");
		// PATHS entries are appended to this address as they are, with no separator added.
		String url = serverUrl != null ? serverUrl : getString(R.string.sync_server_url);
		try {
			String body = "";
			// Each field ends with '&', so the body ends with one too. Values are URL-encoded as
			// UTF-8; keys are not.
			for (String key : extras.keySet()) {
				Object value = extras.get(key);
				if (value != null && !(value instanceof Messenger)) {
					body += key + "=" + URLEncoder.encode(String.valueOf(value), "UTF-8") + "&";
				}
			}
			// A flag outside 0 to 8 throws an index exception, which lands in the catch like a
			// network error. Flag 0 posts to the bare address.
			HttpURLConnection conn = (HttpURLConnection) new URL(url + PATHS[flag]).openConnection();
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();

			// HttpURLConnection throws here on an HTTP error status, so error replies never reach
			// the messenger.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) > 0) {
				reply.write(buffer, 0, len);
			}
			in.close();
			conn.disconnect();

			Message msg = Message.obtain();
			msg.arg1 = flag;
			msg.obj = reply.toString("UTF-8");
			messenger.send(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
