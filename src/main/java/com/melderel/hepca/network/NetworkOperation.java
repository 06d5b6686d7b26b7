/*
 * Runs one HTTP request per execute call on a new background thread and reports the outcome
 * through two abstract callbacks that subclasses implement. Callers set method, URL, parameters
 * and extra headers through the constructor, setters and addRequestHeader before calling execute.
 * GET sends the parameters URL-encoded in the query string; the other methods build a JSON object
 * from them. Status 200 or 201 leads to operationFinished with the body. Any other status, or an
 * exception, leads to operationFailed with the body or the exception message and the status, both
 * posted through mHandler.
 */
package com.melderel.hepca.network;

import android.os.Handler;

import com.melderel.hepca.Globals;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NetworkOperation {

	public enum Method {POST, GET, PUT, DELETE};
	String url;
	ArrayList<KeyValuePair> params;
	Method mMethod;
	int mResponseCode;
	String mResult;
	HashMap<String, String> requestHeaders; 
	/**
	 * Status of the latest request, set on the worker thread; if an exception comes before a
	 * status is read, it keeps its earlier value, 0 on a first run.
	 */
	int responseCode;

	public NetworkOperation(Method method, ArrayList<KeyValuePair> keyValuePairs, String url) {

		this.url = url;
		this.params = keyValuePairs;
		this.mMethod = method;

	}
	
	/**
	 * The map is created on first use; a repeated key replaces its value.
	 */
	public void addRequestHeader(String key, String value) {
		if (requestHeaders == null) {
			requestHeaders = new HashMap<String, String>();
		}
		requestHeaders.put(key, value);
	}

	public void execute() {

		// Each call starts its own thread, so two calls run two independent requests.
		new Thread() {

			public void run() {

				// Holds the reply body, or the error message when the request fails
				String result = null;

				try {

					// Builds key=value pairs joined by "&" and drops the trailing "&", e.g. (a, "1
					// 2") and (b, "x") give "a=1+2&b=x".
					StringBuffer buff = new StringBuffer();
					if (params != null) {
						for (KeyValuePair keyValuePair : params) {
							buff.append(URLEncoder.encode(keyValuePair.key, "UTF-8"));
							buff.append("=").append(URLEncoder.encode(keyValuePair.value, "UTF-8"));
							buff.append("&");
						}
					}
					if (buff.length() > 0)
						buff.replace(buff.length() - 1, buff.length(), "");

					URLConnection conn = null;
					if (mMethod==Method.GET) {
						// With no parameters the URL ends in a bare "?".
						URL completeUrl = new URL(url + "?" + buff.toString());
						System.out.println("sam full url in NetworkOperation= "+completeUrl);
						conn = completeUrl.openConnection();
						conn.setDoInput(true);
						conn.setRequestProperty ("Authorization", Globals.AuthBasicHeader);
						conn.setUseCaches (false);
						if (requestHeaders != null)
							for (String key : requestHeaders.keySet())
								conn.setRequestProperty(key, requestHeaders.get(key));
					}
					else {
						
						JSONObject json = new JSONObject ();
						// Every value goes into the JSON as a string; this loop reads params with
						// no null check, so non-GET requests need a list, possibly empty.
						for (KeyValuePair keyValuePair : params) {
							try {
								json.put(keyValuePair.key, keyValuePair.value);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
						}
						
						StringBuffer buffer = new StringBuffer ();
						buffer.append (json.toString ());
						URL completeUrl = new URL(url);
						conn = completeUrl.openConnection();
						
						// PUT and POST send JSON with a matching Content-Type; DELETE only sets
						// the method.
						if (mMethod==Method.PUT) {
							((HttpURLConnection)conn).setRequestMethod("PUT");
							conn.setRequestProperty("Content-Type", "application/json");
							System.out.println("sam full url in NetworkOperation= "+completeUrl);
						}
						
						if (mMethod==Method.POST) {
							((HttpURLConnection)conn).setRequestMethod("POST");
							conn.setRequestProperty("Content-Type", "application/json");
							System.out.println("sam full url in NetworkOperation= "+completeUrl);
						}
						
						else if (mMethod==Method.DELETE) {
							
							((HttpURLConnection)conn).setRequestMethod("DELETE");
						}
						
						// Custom headers are applied after Authorization, so a custom
						// "Authorization" entry replaces the default one.
						conn.setRequestProperty ("Authorization", Globals.AuthBasicHeader);
						conn.setUseCaches (false);
						if (requestHeaders != null)
							for (String key : requestHeaders.keySet())
								conn.setRequestProperty(key, requestHeaders.get(key));
						
						// DELETE writes no body; the others write the JSON text, and opening the
						// output stream also opens the connection, so the later connect call has
						// no further effect for them.
						if (!(mMethod==Method.DELETE)) {
							conn.setDoOutput (true);
							System.out.println("sam buff = "+buffer.toString());
							conn.getOutputStream ().write (buffer.toString ().getBytes ());
						}
					}
					conn.connect();

					responseCode = getResponseCode(conn);
					// The body is gunzipped only when the server declares gzip content encoding.
					if (conn.getContentEncoding() != null && conn.getContentEncoding().equalsIgnoreCase("gzip"))
						result = readReplyZip(conn.getInputStream());
					else
						result = readReply(conn.getInputStream());

					// Only 200 and 201 count as success; another status with a readable body falls
					// through to operationFailed with that body.
					if (responseCode == 200 || responseCode == 201) {
						final String reply = result;

						mHandler.post(new Runnable() {
							public void run() {
								operationFinished(reply);
							}
						});
						// Returning here skips the failure post below.
						return;
					}
				}  catch (MalformedURLException mue) {
					mue.printStackTrace();
					result = mue.getMessage();
				} catch (IOException ioe) {
					ioe.printStackTrace();
					result = ioe.getMessage();
				}
				final String message = result;
				mHandler.post(new Runnable() {
					public void run() {
						operationFailed(message, responseCode);
						System.out.println("sam errorMessage = "+ message + " responseCode = "+ responseCode);
					}
				});
			}
		}.start();
	}

	public abstract void operationFinished (String response);
	public abstract void operationFailed (String response, int responseCode);

	/**
	 * new Handler() binds to the Looper of the thread that creates this object, so both callbacks
	 * run on that thread; creating it on a thread without a Looper throws.
	 */
	Handler mHandler = new Handler();

	public void setMethod(Method method) {

		mMethod = method;
	}

	public void setUrl(String toSet) { 
		url = toSet; 
	}

	public void setParameters (ArrayList<KeyValuePair> values) {
		this.params = values;
	}

	/**
	 * Decompresses gzip as UTF-8 text in 10,240-char chunks; the finally block closes the reader,
	 * and through it the stream, even on error.
	 */
	private String readReplyZip(InputStream in) throws IOException {

		Reader r = null;
		StringWriter out = null;

		try {
			GZIPInputStream zip = new GZIPInputStream (in);
			r = new InputStreamReader(zip, "UTF-8");
			out = new StringWriter();

			char[] buff = new char[1024*10];

			int len;
			while ((len = r.read(buff)) > 0)
				out.write(buff, 0, len);

		} finally {
			if (r != null)
				r.close();
			if (out != null)
				out.close();
		}

		return out.toString();
	}

	/**
	 * Uses the platform default charset, and readLine drops line breaks, so a multi-line body
	 * comes back joined into one line.
	 */
	private String readReply(InputStream in) throws IOException {

		InputStreamReader isr = new InputStreamReader(in);
		BufferedReader br = new BufferedReader(isr);
		String currentLine = "";
		StringBuffer response = new StringBuffer();
		
		while ((currentLine = br.readLine()) != null) {
			response.append(currentLine);
		}
		br.close();

		return response.toString();
	}

	/**
	 * HttpsURLConnection extends HttpURLConnection, so HTTPS connections also take the first
	 * branch.
	 */
	private int getResponseCode(URLConnection conn) throws IOException {

		if (conn instanceof HttpURLConnection) {
			return ((HttpURLConnection)conn).getResponseCode();
		} else 
			return ((HttpsURLConnection)conn).getResponseCode(); 

	}
}
