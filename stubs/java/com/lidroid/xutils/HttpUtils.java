/* Stand-in for xUtils' HttpUtils: sends requests and downloads files with HttpURLConnection,
 * one background thread per request, and calls the RequestCallBack on the main looper. */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private int timeout = 15 * 1000;
	private int soTimeout = 15 * 1000;
	/** Kept only: responses are not cached here. */
	private long currentHttpCacheExpiry;

	/** Connect timeout in ms. */
	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	/** Read timeout in ms. */
	public void configSoTimeout(int soTimeout) {
		this.soTimeout = soTimeout;
	}

	public void configCurrentHttpCacheExpiry(long currentHttpCacheExpiry) {
		this.currentHttpCacheExpiry = currentHttpCacheExpiry;
	}

	/** Sends the request; the result is the body text (UTF-8). A status >= 300 is a failure with that code. */
	public HttpHandler<String> send(final HttpRequest.HttpMethod method, final String url, final RequestParams params, RequestCallBack<String> callBack) {
		return new Task<String>(callBack) {
			@Override
			ResponseInfo<String> work() throws IOException, HttpException {
				HttpURLConnection conn = open(url);
				try {
					conn.setRequestMethod(method.name());
					if (params != null) {
						for (Header header : params.getHeaders()) {
							conn.addRequestProperty(header.getName(), header.getValue());
						}
						HttpEntity entity = params.getBodyEntity();
						if (entity != null && (method == HttpRequest.HttpMethod.POST || method == HttpRequest.HttpMethod.PUT)) {
							conn.setDoOutput(true);
							OutputStream out = conn.getOutputStream();
							entity.writeTo(out);
							out.close();
						}
					}
					int code = check(conn);
					setState(State.LOADING);
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buffer = new byte[8192];
					int len;
					while ((len = in.read(buffer)) != -1) {
						if (isCancelled()) {
							return null;
						}
						body.write(buffer, 0, len);
					}
					in.close();
					return new ResponseInfo<String>(code, new String(body.toByteArray(), "UTF-8"));
				} finally {
					conn.disconnect();
				}
			}
		}.start();
	}

	/**
	 * Downloads url into target. With autoResume and a partial file it asks for the rest (Range) and
	 * appends on 206; a 200 answer rewrites the file. autoRename is not done here (the app passes false).
	 */
	public HttpHandler<File> download(final String url, final String target, final boolean autoResume, boolean autoRename, RequestCallBack<File> callBack) {
		return new Task<File>(callBack) {
			@Override
			ResponseInfo<File> work() throws IOException, HttpException {
				File file = new File(target);
				long start = 0;
				HttpURLConnection conn = open(url);
				try {
					if (autoResume && file.exists() && file.length() > 0) {
						start = file.length();
						conn.setRequestProperty("Range", "bytes=" + start + "-");
					}
					int code = check(conn);
					setState(State.LOADING);
					if (code != HttpURLConnection.HTTP_PARTIAL) {
						start = 0;
					}
					long length = conn.getContentLengthLong();
					long total = length < 0 ? -1 : start + length;
					long current = start;
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file, start > 0);
					try {
						byte[] buffer = new byte[8192];
						int len;
						while ((len = in.read(buffer)) != -1) {
							if (isCancelled()) {
								return null;
							}
							out.write(buffer, 0, len);
							current += len;
							loading(total, current);
						}
					} finally {
						out.close();
						in.close();
					}
					return new ResponseInfo<File>(code, file);
				} finally {
					conn.disconnect();
				}
			}
		}.start();
	}

	private HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(soTimeout);
		return conn;
	}

	/** Returns the response code, or throws HttpException for a status >= 300. */
	private static int check(HttpURLConnection conn) throws IOException, HttpException {
		int code = conn.getResponseCode();
		if (code >= 300) {
			String msg = conn.getResponseMessage();
			throw new HttpException(code, msg != null ? msg : "HTTP " + code);
		}
		return code;
	}

	/** One request: runs work() on its own thread and reports to the callback on the main looper. */
	private abstract class Task<T> extends HttpHandler<T> implements Runnable {

		private final RequestCallBack<T> callBack;

		Task(RequestCallBack<T> callBack) {
			this.callBack = callBack;
		}

		/** Does the request; returns null when it was cancelled. */
		abstract ResponseInfo<T> work() throws IOException, HttpException;

		HttpHandler<T> start() {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					callBack.onStart();
				}
			});
			new Thread(this).start();
			return this;
		}

		@Override
		public void run() {
			setState(State.STARTED);
			ResponseInfo<T> info = null;
			HttpException error = null;
			try {
				if (!isCancelled()) {
					info = work();
				}
			} catch (HttpException e) {
				error = e;
			} catch (IOException e) {
				error = new HttpException(0, e.toString());
			}
			if (error != null) {
				setState(State.FAILURE);
				final HttpException ex = error;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callBack.onFailure(ex, ex.getMessage());
					}
				});
			} else if (info == null) {
				setState(State.CANCELLED);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callBack.onCancelled();
					}
				});
			} else {
				setState(State.SUCCESS);
				final ResponseInfo<T> result = info;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callBack.onSuccess(result);
					}
				});
			}
		}

		void loading(final long total, final long current) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					callBack.onLoading(total, current, false);
				}
			});
		}
	}
}
