package app.report;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Error payload, serialized as JSON with an optional timestamp and the error message:
 * {@code {"timestamp": 1234567890, "error_message": "Invalid"}}.
 */
public final class ErrorReport {

	public Long timestamp;
	public String source;
	/**
	 * Not written by toString.
	 */
	public String errorMessage;

	@Override public final String toString() {
		JSONObject obj = new JSONObject();
		try {
			// The key is omitted when timestamp is null.
			if (timestamp != null) obj.put("timestamp", timestamp);
			// org.json removes the key when the value is null, so a null message gives an object
			// without "error_message".
			obj.put("error_message", errorMessage);
		} catch (JSONException e) { return null; }
		return obj.toString();
	}
}
