package unnamed;

import com.dorlavia.srmi.SrmiCall;
import com.dorlavia.srmi.SrmiObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends srmi calls to a server over HTTP: the call is POSTed encoded by the codec, the answer is
 * decoded by it.
 */
public class SrmiTransport {

	public final String url;

	public final SrmiCodec codec;

	public Object sessionId;

	public SrmiTransport(final String url, final SrmiCodec codec) {
		this.url = url;
		this.codec = codec;
	}

	/**
	 * @param timeout connect and read timeout in ms, 0 for none
	 */
	public SrmiObject send(final SrmiCall call, final int timeout) throws IOException {
		final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Both timeouts take ms, and 0 waits without limit.
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			codec.write(call, connection.getOutputStream());
			// Any status but 200 ends in an IOException, and the body is not decoded.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
			}
			// A decoded answer that is not an SrmiObject throws ClassCastException.
			return (SrmiObject) codec.read(connection.getInputStream());
		} finally {
			// Runs on success and on failure, so the connection is always released.
			connection.disconnect();
		}
	}
}
