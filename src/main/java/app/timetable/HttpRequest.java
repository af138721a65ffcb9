/*
 * Performs one HTTP(S) request against a list of fallback hosts and keeps the outcome for
 * subclasses and callers. Set protocol, headers, mPath and mPostData before execute. execute tries
 * the hosts in order and stores the response code, the header map, the charset and an open body
 * stream. getResponse drains that stream into a string once, while getResponseStream hands the raw
 * stream to callers that parse it themselves.
 */
package app.timetable;

import android.support.v4.util.SimpleArrayMap;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import lombok.SneakyThrows;

public class HttpRequest {
	private static final String TAG = HttpRequest.class.getSimpleName();

	private Map<String, List<String>> mHeaderFields;
	public String mPostData;
	private String mResponse;
	/**
	 * Open body stream of the last response: the input stream on 200, otherwise the error stream,
	 * which may be null.
	 */
	InputStream mResponseStream;
	/**
	 * Stays -1 until a host returns a status.
	 */
	int mResponseCode;
	private String mResponseCharset;
	private HttpURLConnection mConnection;
	private SimpleArrayMap<String, String> mHeaders;
	private int mTimeout;
	private String mProtocol;
	String[] mHosts;
	public String mPath;

	/**
	 * Accept-Language becomes e.g. "de-AT" for a locale with a country, or just "de" without one;
	 * the timeout starts at 30000 ms.
	 */
	public HttpRequest(String[] hosts, String path) {
		this.mPostData = null;
		this.mResponse = null;
		this.mResponseStream = null;
		this.mResponseCode = -1;
		this.mResponseCharset = null;
		this.mConnection = null;
		this.mProtocol = "https";
		this.mHosts = hosts;
		this.mPath = path;
		this.mTimeout = 30000;
		this.mHeaders = new SimpleArrayMap<>();
		Locale locale = Locale.getDefault();
		String country = locale.getCountry();
		setHeader("Accept-Language", (country.length() > 0)
				? MessageFormat.format("{0}-{1}", locale.getLanguage(), country)
				: locale.getLanguage());
	}

	public HttpRequest(String host, String path) {
		this(new String[] {
			host
		}, path);
	}

	/**
	 * Anything other than "https", in any letter case, selects plain http.
	 */
	public final void setProtocol(String protocol) {
		if ("https".equalsIgnoreCase(protocol)) {
			this.mProtocol = "https";
		} else {
			this.mProtocol = "http";
		}
	}

	public final void setHeader(String key, String value) {
		this.mHeaders.put(key, value);
	}

	@SneakyThrows
	public void execute() {
		// a failed request or a non-200 response falls through to the next host
		for (int index = 0; index < this.mHosts.length; index++) {
			try {
				String path;
				path = this.mProtocol + "://" + this.mHosts[index] + this.mPath;
				// This sets a JVM-wide system property, so keep-alive is off for every later
				// HttpURLConnection in the process, not just this one.
				System.setProperty("http.keepAlive", "false");
				this.mConnection = ((HttpURLConnection) new URL(path).openConnection());
				this.mConnection.setDoInput(true);
				this.mConnection.setInstanceFollowRedirects(true);
				this.mConnection.setConnectTimeout(this.mTimeout);
				// The read timeout is three times the connect timeout but never below 30000 ms;
				// the default gives 90000 ms.
				this.mConnection.setReadTimeout(Math.max(3 * this.mTimeout, 30000));
				this.mConnection.setUseCaches(false);
				int count = mHeaders.size();
				for (int i = 0; i < count; i++) {
					this.mConnection.setRequestProperty(this.mHeaders.keyAt(i), this.mHeaders.valueAt(i));
				}
				if (this.mPostData != null) {
					DataOutputStream wr = null;
					try {
						this.mConnection.setDoOutput(true);
						// The body is always sent as UTF-8 JSON; a send failure becomes an
						// UpdateException, handled by the outer catch like any other host failure.
						this.mConnection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
						wr = new DataOutputStream(this.mConnection.getOutputStream());
						Writer writer = new OutputStreamWriter(mConnection.getOutputStream(), "UTF-8");
						writer.write(mPostData);
						writer.close();
					} catch (Exception e) {
						throw new UpdateException("doRequest: failed to send POST data", e);
					} finally {
						if (wr != null) {
                            try {
                                wr.close();
                            } catch (IOException ignored) {
                            }
                        }
					}
				}
				this.mResponseCode = this.mConnection.getResponseCode();
				this.mHeaderFields = this.mConnection.getHeaderFields();
				String contentType = this.mConnection.getHeaderField("Content-Type");
				if (contentType != null) {
					this.mResponseCharset = null;
					// Example: "text/html; charset=ISO-8859-1" loses its spaces, splits on ';' and
					// yields "ISO-8859-1"; when the header is absent, any charset from an earlier
					// response is kept.
					String[] parts = contentType.replace(" ", "").split(";");
					int n = parts.length;
					int i = 0;
					while (i < n) {
						String part = parts[i];
						if (part.startsWith("charset=")) {
							this.mResponseCharset = part.split("=", 2)[1];
							break;
						}
						i++;
					}
				}
				this.mResponse = "";
				// Closes the stream left by a previous host or call before it is replaced.
				if (this.mResponseStream != null) {
					try {
						this.mResponseStream.close();
					} catch (IOException ignored) {
					}
				}
				this.mResponseStream = null;
				// Only a 200 ends the loop, leaving the stream open for the caller to read.
				if (this.mResponseCode == 200) {
					this.mResponseStream = this.mConnection.getInputStream();
					return;
				}
				this.mResponseStream = this.mConnection.getErrorStream();
			} catch (Exception e) {
				// Failures on earlier hosts are dropped so the next host is tried; only the last
				// host's failure is rethrown.
				if (index >= this.mHosts.length - 1) {
					throw new UpdateException(e.getMessage(), e);
				}
			}
		}
	}

	/**
	 * Lines are joined without separators, so a body with lines "a" and "b" comes back as "ab";
	 * with no charset the platform default decodes it.
	 */
	private String readResponseBody() throws UpdateException {
		if (this.mResponseStream == null) {
			return "";
		}
		BufferedReader reader = null;
		StringBuilder builder = new StringBuilder();
		InputStreamReader streamReader = null;
		try {
			if (this.mResponseCharset != null) {
				streamReader = new InputStreamReader(this.mResponseStream, this.mResponseCharset);
			} else {
				streamReader = new InputStreamReader(this.mResponseStream);
			}
			reader = new BufferedReader(streamReader);
			do {
				String line = reader.readLine();
				if (line == null) {
					break;
				}
				builder.append(line);
			} while (true);
		} catch (IOException e) {
			throw new UpdateException("InputStream konnte nicht in einen String eingelesen werden", e);
		} finally {
			if (streamReader != null) {
                try {
                    streamReader.close();
                } catch (IOException ignored) {
                }
            }
			if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
		}
		return builder.toString();
	}

	/**
	 * Consumes the stream: a second call finds it null and returns an empty string.
	 */
	public final String getResponse() throws UpdateException {
		this.mResponse = readResponseBody();
		if (this.mResponseStream != null) {
			try {
				this.mResponseStream.close();
			} catch (IOException ignored) {
			}
		}
		this.mResponseStream = null;
		return this.mResponse;
	}

	/**
	 * Null after getResponse has consumed it, or when a non-200 response has no error body.
	 */
	public final InputStream getResponseStream() {
		return this.mResponseStream;
	}

	public final int getResponseCode() {
		return this.mResponseCode;
	}

	/**
	 * Needs a prior execute, which fills the header map; an absent name throws instead of
	 * returning null.
	 */
	public final List<String> getHeaderValues(String name) throws UpdateException {
		if (!this.mHeaderFields.containsKey(name)) {
			throw new UpdateException("Der Header mit dem Namen '" + name + "' existiert nicht!");
		}
		return this.mHeaderFields.get(name);
	}
}
