/*
 * Sends HTTP GET and POST requests to a server, choosing between a direct connection, a system
 * HTTP proxy and a rewritten WAP-style proxy URL based on the active network. postRequest builds a
 * form body and signed device headers through buildHeaders, then doPost opens the connection
 * through openConnection and reads the reply through readResponse, readStream and getCharset.
 * openConnection calls shouldUseProxy first, which sets the shared static useWapProxy flag that
 * openConnection then reads. doGet takes a separate path through a per-call DefaultHttpClient and
 * builds its query string with buildQuery.
 */
package com.a.a.a.network;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class HttpHelper {

	private static final String logTag;

	/**
	 * Shared by all calls and written only by shouldUseProxy; that method's early returns leave
	 * the value from an earlier call in place.
	 */
	private static boolean useWapProxy;

	static {
		logTag = HttpHelper.class.getSimpleName();
		useWapProxy = false;
	}

	/**
	 * Returns "" when there is no default proxy host; otherwise returns the host, with ":port"
	 * added unless the port is 80 or -1 or the host equals the fixed literal below. For example,
	 * host "p" with port 8080 gives "p:8080", and with port 80 gives "p". shouldUseProxy only
	 * checks whether the result is empty.
	 */
	public static String getProxyAddress() {
		StringBuffer proxyAddress = new StringBuffer();
		String proxyHost = Proxy.getDefaultHost();
		int proxyPort = Proxy.getDefaultPort();
		if (proxyHost != null && proxyHost.length() > 0) {
			proxyAddress.append(proxyHost);
			if (!proxyHost.equals("10.0.0.172") && proxyPort != 80 && proxyPort != -1) {
				proxyAddress.append(":");
				proxyAddress.append(proxyPort);
			}
		}
		return proxyAddress.toString();
	}

	public static String postRequest(Context context, String url, String key,
			String resultInfo, String mark) throws UnsupportedEncodingException {
		// The values are joined as they are, without URL encoding, so a '&' or '=' inside them
		// changes the form fields.
		String body = "t=" + mark + "&p=" + resultInfo;
		byte[] data = new byte[0];
		if (body != null) {
			data = body.getBytes("UTF-8");
		}
		// The signature is computed over the body decoded with the platform default charset, and
		// the target URL is url + key.
		HashMap<String, String> headers = buildHeaders(context, key, "POST",
				new String(data));
		return doPost(context, url + key,
				"application/x-www-form-urlencoded;charset=UTF-8", data,
				headers);

	}

	@SuppressWarnings("rawtypes")
	public synchronized static String doGet(Context context, String url,
			String key, Map data) {

		String query = buildQuery(data, "UTF-8");
		String requestUrl;
		
		if (!query.isEmpty()) {
			requestUrl = url + key + "?" + query;
		} else{
			requestUrl = url + key + "?";
		}


		AdUtils.logDebugWithTag(logTag, "doGet decodeURL=" + requestUrl);
		HttpGet httpGet = new HttpGet(requestUrl);
		String result = "";
		HttpClient httpClient = null;
		try {
			// Allows 5 s to connect and 10 s between reads, the same limits openConnection sets.
			BasicHttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
			HttpConnectionParams.setSoTimeout(httpParameters, 10000);
			httpClient = new DefaultHttpClient(httpParameters);
			HttpResponse httpResponse = httpClient.execute(httpGet);
			HttpEntity httpEntity = httpResponse.getEntity();
			result = EntityUtils.toString(httpEntity);
			AdUtils.logDebugWithTag(logTag, ">> Get Result:" + result);
		} catch (IOException e) {
			e.printStackTrace();
			// An IOException leaves as an unchecked exception, so callers never get an empty
			// result on failure.
			throw HttpHelper.<RuntimeException>sneakyThrow(e);
		} finally {
			// each call has its own client: its connection goes with it, read or not
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return result;

	}

	/**
	 * Returns the response body, or null on any IOException, including the error-status bodies
	 * that readResponse turns into exceptions. The whole byte array is written in one call before
	 * the reply is read, and the stream and connection are closed in every case.
	 */
	@SuppressWarnings({ "unchecked" })
	public static String doPost(Context context, String mUrl, String cType,
			byte[] mData, HashMap Headers) {
		HttpURLConnection conn = null;
		OutputStream out = null;
		String rsp = null;

		try {
			try {
				URL url = new URL(mUrl);
				conn = openConnection(context, url, "POST", cType, Headers);
				out = conn.getOutputStream();
				out.write(mData);
				rsp = readResponse(conn);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return rsp;
	}

	/**
	 * Reads the whole stream into a string in 256-char chunks until read returns -1, and closes
	 * the input stream even when decoding fails.
	 */
	private static String readStream(InputStream in, String encoding)
			throws IOException {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in,
					encoding));
			StringWriter writer = new StringWriter();

			int i;
			char[] buff = new char[256];
			while ((i = reader.read(buff)) > 0) {
				writer.write(buff, 0, i);
			}

			String result = writer.toString();
			return result;
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}

	public static String getPathAfterHost(String url) {
		return url.substring(7 + getHost(url).length());
	}

	/**
	 * An error stream is present when the server replied with an error status. Its body, or
	 * "code:message" when the body is blank, becomes the IOException message, so this method
	 * returns only for successful replies. Any failure on the normal input path is replaced by an
	 * IOException with a fixed message.
	 */
	public static String readResponse(HttpURLConnection conn) throws IOException {
		String cType = conn.getContentType();
		String encoding = getCharset(cType);
		InputStream in = conn.getErrorStream();
		if (in == null) {
			try {
				in = conn.getInputStream();
				return readStream(in, encoding);
			} catch (Exception e) {
				throw new IOException("抱歉，未能连接到网络！");
			}
		} else {
			String rspMsg = readStream(in, encoding);
			if (StringUtils.isBlank(rspMsg)) {
				throw new IOException(conn.getResponseCode() + ":"
						+ conn.getResponseMessage());
			} else {
				throw new IOException(rspMsg);
			}
		}
	}

	/**
	 * Only the values are URL-encoded, not the names. Pairs that fail StringUtils.isAllNotBlank
	 * are skipped, and the casts require String keys and values. For example, {"a":"x y"} gives
	 * "a=x+y".
	 */
	@SuppressWarnings("rawtypes")
	public static String buildQuery(Map params, String charset) {
		if (params == null || params.isEmpty()) {
			return "";
		}
		StringBuilder query = new StringBuilder();
		Set entries = params.entrySet();
		boolean hasParam = false;
		Iterator iterator = entries.iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			String name = (String) entry.getKey();
			String value = (String) entry.getValue();
			if (!StringUtils.isAllNotBlank(name, value)) {
				continue;
			}
			if (hasParam) {
				query.append("&");
			} else {
				hasParam = true;
			}
			try {
				query.append(name).append("=")
						.append(URLEncoder.encode(value, charset));
			} catch (UnsupportedEncodingException e) {
				throw HttpHelper.<RuntimeException>sneakyThrow(e);
			}
		}
		return query.toString();
	}

	public static HttpURLConnection openConnection(Context context, URL mUrl,
			String method, String cType, HashMap Headers) throws IOException {
		if (mUrl == null) {
			throw new RuntimeException("mUrl is null");
		}
		HttpURLConnection conn = null;
		// shouldUseProxy runs before the host check and updates useWapProxy, which decides below
		// how the proxy is used.
		java.net.Proxy proxy = null;
		String proxyHost = Proxy.getDefaultHost();
		int proxyPort = Proxy.getDefaultPort();
		// A port of 0 or less falls back to 80.
		if (shouldUseProxy(context) && proxyHost != null) {
			if (proxyPort <= 0) {
				proxyPort = 80;
			}
			proxy = new java.net.Proxy(
					java.net.Proxy.Type.HTTP,
					new InetSocketAddress(proxyHost, proxyPort));
		}
		if (proxy == null) {
			conn = (HttpURLConnection) mUrl.openConnection();
		} else {
			if (useWapProxy) {
				String urlStr = mUrl.toString();
				String newUrl = "http://" + proxyHost + ":" + proxyPort
						+ getPathAfterHost(urlStr);
				URL url = new URL(newUrl);
				conn = (HttpURLConnection) url.openConnection();
				conn.setRequestProperty("X-Online-Host", getHost(urlStr));
			} else {
				conn = (HttpURLConnection) mUrl.openConnection(proxy);
			}
		}

		conn.setRequestProperty(
				"User-Agent",
				"Mozilla/5.0 (Linux; Android 4.4.4; en-us; Nexus 5 Build/JOP40D) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/42.0.2307.2 Mobile Safari/537.36");
		conn.setRequestProperty("Accept",
				"ext/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8'");
		conn.setRequestProperty("Content-Type", cType);
		// Caller headers are applied after the defaults, so an entry with the same name replaces
		// the User-Agent, Accept or Content-Type set above; Headers must not be null.
		Iterator headers = Headers.entrySet().iterator();
		while (headers.hasNext()) {
			Map.Entry header = (Map.Entry) headers.next();
			conn.setRequestProperty((String) header.getKey(), (String) header.getValue());
		}
		conn.setReadTimeout(10000);
		conn.setConnectTimeout(5000);
		// Keep-alive is requested only above API 13; older versions turn it off with the
		// "http.keepAlive" system property.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
			conn.setRequestProperty("Connection", "keep-alive");
		} else {
			System.setProperty("http.keepAlive", "false");
		}
		conn.setRequestMethod(method);
		conn.setDoInput(true);
		// Output is enabled for every method, since doPost writes the body right after opening the
		// connection.
		conn.setDoOutput(true);
		return conn;
	}

	/**
	 * Collects the X-* headers sent with each POST: a timestamp in milliseconds, the device id, a
	 * signature over the body for POST (over "" otherwise), the IMSI, the locale language and
	 * country, the first CPU info entry or "", and the OS release. The screen size is added only
	 * when the context is an Activity.
	 */
	private static HashMap buildHeaders(Context context, String key,
			String method, String BodyContent) {
		HashMap<String, String> Headers = new HashMap<String,String>();
		Headers.put("X-TIME", "" + System.currentTimeMillis());
		Headers.put("X-USER", AdUtils.getDeviceId(context));
		String Signature = "POST".equalsIgnoreCase(method) ? ""
				+ AdUtils.buildSignature(key, BodyContent) : ""
				+ AdUtils.buildSignature(key, "");
		Headers.put("X-SIGN", Signature);
		Headers.put("X-IMSI", "" + AdUtils.getImsi(context));
		Headers.put("X-LANG", "" + Locale.getDefault().getLanguage());
		Headers.put("X-COUNTRY", "" + Locale.getDefault().getCountry());
		String[] cpuInfo = AdUtils.readCpuInfo();
		Headers.put("X-CPU", cpuInfo != null && cpuInfo.length > 0 ? cpuInfo[0] : "");
		if (context instanceof Activity) {
			Headers.put("X-RESOLUTION", ""
					+ AdUtils.getScreenSize((Activity) context));
		}
		Headers.put("X-SYSTEM", "" + Build.VERSION.RELEASE);
		return Headers;
	}

	/*
	 * Returns true when requests should go through the system proxy (not on
	 * Wi-Fi and not on a direct APN); also updates useWapProxy.
	 */
	public static boolean shouldUseProxy(Context context) {
		if (context == null) {
			return true;
		}
		boolean result = true;
		ConnectivityManager cMgr = (ConnectivityManager) context
				.getSystemService("connectivity");
		if (cMgr == null) {
			return true;
		}
		NetworkInfo mNetwork = cMgr.getActiveNetworkInfo();
		if (mNetwork == null) {
			return true;
		}
		if (mNetwork.getTypeName().equalsIgnoreCase("wifi")) {
			return false;
		}
		// Any connected Wi-Fi network, not only the active one, turns the proxy off.
		NetworkInfo[] networks = cMgr.getAllNetworkInfo();
		if (mNetwork != null) {
			for (int i = 0; i < networks.length; ++i) {
				if (networks[i].getTypeName().equalsIgnoreCase("wifi")
						&& networks[i].isConnected()) {
					return false;
				}
			}
		}
		String extraInfo = mNetwork.getExtraInfo();
		if (extraInfo == null) {
			return true;
		}
		// useWapProxy becomes true only when a system proxy exists and the APN extra info contains
		// "wap". For example, "cmwap" with a proxy set gives true here and a true result below.
		if (getProxyAddress().length() > 0
				&& extraInfo.toLowerCase().contains("wap")) {
			useWapProxy = true;
		} else {
			useWapProxy = false;
		}

		// Only "cmnet" and "internet", in any case, mean a direct connection; every other name
		// keeps result true.
		if (extraInfo.equalsIgnoreCase("cmnet")
				|| extraInfo.equalsIgnoreCase("internet")) {
			result = false;
		}

		return result;
	}

	public static String getHost(String url) {
		String domain = url;
		int index = domain.indexOf("://");
		if (index != -1) {
			domain = domain.substring(3 + index);
		}
		if ((index = domain.indexOf("/")) != -1) {
			domain = domain.substring(0, index);
		}
		return domain;
	}

	/**
	 * Uses the first parameter that starts with "charset". For example, "text/html; charset=GBK"
	 * gives "GBK", while a missing, blank or value-less charset leaves "UTF-8".
	 */
	private static String getCharset(String contentType) {
		String charset = "UTF-8";
		if (StringUtils.isBlank(contentType)) {
			return charset;
		}
		String[] params = contentType.split(";");
		for (String param : params) {
			param = param.trim();
			if (!param.startsWith("charset")) {
				continue;
			}
			String[] array = param.split("=", 2);
			if (array.length == 2 && !StringUtils.isBlank(array[1])) {
				charset = array[1].trim();
			}
			break;
		}
		return charset;
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at each call site and the cast is unchecked at run
		// time, so the original checked exception is thrown. Callers write "throw sneakyThrow(e)"
		// so the compiler sees that path end.
		throw (T) thrown;
	}
}
