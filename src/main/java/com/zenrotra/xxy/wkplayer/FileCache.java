/*
 * Downloads a resource over HTTP and stores it on external storage under a name derived from its
 * URL. A caller gets a stream from getInputStream and passes it, with the same URL, to
 * writeToFile. writeToFile reads the stream fully into memory through getBytes and appends it to
 * the file named by getCacheFile. The single shared instance holds no state.
 */
package com.zenrotra.xxy.wkplayer;

import android.os.Environment;

import com.zenrotra.xxy.util.EncryptUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileCache {
	private static final FileCache fileCache = new FileCache();

	private FileCache() {
	}

	public static FileCache getInstance() {
		return fileCache;
	}

	public InputStream getInputStream(String url) {
		InputStream is = null;
		try {
			URL httpUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) httpUrl
					.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(5000);
			conn.setDoInput(true);
			// Only a 200 response yields a stream; any other code, or an IOException, leaves is
			// null, which writeToFile then reports as false.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				is = conn.getInputStream();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return is;
	}

	private byte[] getBytes(InputStream is) throws IOException {
		byte[] content = null;
		if (is != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int len = 0;
			byte[] data = new byte[1024];
			// a read error ends the copy, and writeToFile fails
			while (true) {
				try {
					// Copies in 1024-byte chunks until read returns -1 (or 0); the outer loop
					// either throws or breaks after one pass.
					while ((len = is.read(data)) > 0) {
						baos.write(data, 0, len);
					}
				} catch (IOException e) {
					e.printStackTrace();
					throw e;
				}
				content = baos.toByteArray();
				break;
			}
		}

		return content;
	}

	public boolean writeToFile(InputStream is, String url) {
		boolean isSucc = false;
		if (is != null) {
			File file = getCacheFile(url);
			if (file != null) {
				try {
					BufferedOutputStream bos = new BufferedOutputStream(
							new FileOutputStream(file, true));
					bos.write(getBytes(is));
					bos.close();
					isSucc = true;
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return isSucc;
	}

	public File getCacheFile(String url) {
		File file = null;
		// Returns null when external storage is not mounted, and writeToFile then reports false.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File parentFile = new File("/sdcard/EyeShieldAssistant/cache/");
			if (!parentFile.exists()) {
				parentFile.mkdirs();
			}
			String fileName = EncryptUtil.toHexBase64(url) + ".mp4";
			file = new File(parentFile, fileName);
		}
		return file;
	}
}
