/*
 * HTTP request that adds an HMAC signature of the POST body, an API key and client headers. It
 * then tries servers from the cached ServerList in priority order, recording each one's ping time
 * and response code. It stops at the first server that answered without exception and is marked
 * available, or after two gateway errors. Finally it sets the Clock's server time from the
 * response Date header.
 */
package app.timetable;

import android.os.SystemClock;

import java.util.Date;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignedHttpRequest extends HttpRequest {
	private static final String tag = SignedHttpRequest.class.getSimpleName();
	protected ErrorMessage mResponseException;
	
	public SignedHttpRequest(String path, String customHost) {
		super(path, customHost);
		this.mResponseException = null;
	}
	
	@Override
	public void execute() {
		String body = this.mPostData;
		String secret = TransitConfig.encodedSecret;
		// The signature header is added only when both a body and a secret exist. Any error while
		// signing just leaves the header out.
		if(body != null && secret != null) {
			try {
				byte[] keyBytes = secret.getBytes();
				SecretKeySpec keySpec = new SecretKeySpec(keyBytes, HttpHeaders.SIGNATURE_ALGORITHM);
				Mac mac = Mac.getInstance(HttpHeaders.SIGNATURE_ALGORITHM);
				mac.init(keySpec);
				String signature = ByteEncoding.encode(mac.doFinal(body.getBytes()));
				this.setHeader(HttpHeaders.SIGNATURE, signature);
			} catch (Exception e) {}
		}
	
		this.setHeader(HttpHeaders.API_KEY, TransitConfig.encodedKey);
		try {
			Clock clock = Clock.getInstance();
			this.setHeader(HttpHeaders.CLIENT_ID, clock.generateClientId());
			this.setHeader(HttpHeaders.CLIENT_VERSION, Clock.getAppVersion());
			this.setHeader(HttpHeaders.CLIENT_PLATFORM, Clock.getUserAgent());
		} catch (Exception e) {}
	
		ServerList servers = Clock.getInstance().getCache();
		long elapsed = 60000L;
		int count = servers.size();
		int gatewayErrors = 0;
		boolean failed = false;
	
		// try the servers in order of priority until one answers or too many gateway errors occurred
		for(int i = 0; i < count; ++i) {
			// The index only bounds the number of attempts to the list size. Each round takes the
			// current first entry, and prioritize may reorder the list after every attempt.
			PingServer server = servers.getFirst();
			this.mHosts = new String[]{server.host};
			this.setProtocol(server.scheme);
	
			long start = SystemClock.elapsedRealtime();
			failed = false;
			try {
				super.execute();
			} catch (Exception e) {
				// failed is reset for each server, so an exception only marks this attempt as
				// failed and the next server is tried.
				failed = true;
			} finally {
				elapsed = SystemClock.elapsedRealtime() - start;
				server.pingMs = elapsed;
				int pingCode = this.mResponseCode;
				server.applyHttpCode(pingCode);
				if(PingServer.isGatewayError(pingCode)) {
					++gatewayErrors;
				}
	
				servers.prioritize(server);
				// For example, two attempts that both count as gateway errors end the loop even if
				// more servers remain untried.
				if(!failed && server.available || gatewayErrors >= 2) {
					break;
				}
			}
		}
	
		// adjust the clock from the server's Date header
		try {
			List dateValues = this.getHeaderValues("Date");
			// An empty Date header list raises ApiException, which the catch below swallows, so
			// the clock keeps its previous server time.
			if(dateValues.size() - 1 < 0) {
				throw new ApiException("Der Header mit dem Namen '" + "Date" + "' besitzt keinen Wert an der Position: 0!");
			}
	
			long date = Date.parse((String)dateValues.get(0));
			date += elapsed / 1000L;
			Clock clock = Clock.getInstance();
			clock.setServerTime(date);
		} catch (Exception e) {
		}
	}
	
	public final ErrorMessage getResponseException() {
		return this.mResponseException;
	}
	
	public void clearResponseException() {
		this.mResponseException = null;
	}
}
