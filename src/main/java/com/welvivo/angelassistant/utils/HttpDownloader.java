/*
 * Fetches a URL, resolved through HttpClient2.serverAddress, into a byte array, using a fresh HTTP
 * client for each call, and lets another caller cancel it through abort. download reads a 200
 * response body in 1024-byte chunks, then calls abort itself to shut the client down and close the
 * stream. Any other status leaves the buffer null and ends in an IOException naming the status.
 */
package com.welvivo.angelassistant.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.ByteArrayBuffer;

public class HttpDownloader {
	private DefaultHttpClient client;
	private InputStream is;
	private boolean cancel = false;

	public byte[] download(Context ctx, String url) throws ClientProtocolException, IOException {
		cancel = false;
		HttpGet httpGet = new HttpGet(com.welvivo.angelassistant.http.HttpClient2.serverAddress(url));
		client = new DefaultHttpClient();
		getActiveNetworkName(ctx);
		// Allows 5 seconds to connect and 60 seconds between reads before a timeout exception.
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 5000);
		HttpConnectionParams.setSoTimeout(client.getParams(), 60000);
		HttpResponse resp = client.execute(httpGet);
		ByteArrayBuffer bab=null;
		if(resp.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
			is = resp.getEntity().getContent();
			if (null != is) {
				resp.getEntity().getContentLength();
				bab = new ByteArrayBuffer(1024);
				int ch;
				byte[] temp_byte=new byte[1024];
				// Stops at the end of the stream or once abort has set cancel, keeping the bytes
				// read so far.
				while(-1 !=(ch=is.read(temp_byte)) && !cancel){
					bab.append(temp_byte, 0, ch);
				}
			}
			this.abort();
		}
		if (bab == null) {
			throw new IOException("Download failed, HTTP status " + resp.getStatusLine().getStatusCode());
		}
		return bab.toByteArray();
	}

	public synchronized void abort() throws IOException {
		if (null != client) {
			cancel = true;
			client.getConnectionManager().shutdown();
			client = null;
		}
		if (null != is) {
			is.close();
		}
	}

	/**
	 * Returns the type name on Wi-Fi and the network's extra info otherwise. It returns null
	 * without a context or an active network.
	 */
	public static String getActiveNetworkName(Context con) {
		if (con == null)
			return null;
		ConnectivityManager cm = (ConnectivityManager) con
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null) {
			if (info.getType() == ConnectivityManager.TYPE_WIFI)
				return info.getTypeName();
			else
				return info.getExtraInfo();
		}
		return null;
	}
}
