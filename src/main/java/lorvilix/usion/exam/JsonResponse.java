/*
 * Wraps a code and a result string into JSON text. A result starting with "{" or "[" is parsed and
 * embedded as an object or array, and any other result is stored as a string.
 */
package lorvilix.usion.exam;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonResponse {

	public static String build(String code, String result) {
		JSONObject jsonObj = new JSONObject();
		String jsonStr = "";
		try {
			jsonObj.put("code", code);
			if (result.startsWith("{")) {
				jsonObj.put("result", new JSONObject(result));
			} else if (result.startsWith("[")) {
				jsonObj.put("result", new JSONArray(result));
			} else {
				jsonObj.put("result", result);
			}
			jsonStr = jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			// If parsing fails, the text is built by hand, with the raw result spliced in
			// unquoted.
			return "{\"code\":\"" + code + "\",\"result\":" + result
					+ "}";
		}
		return jsonStr;
	}
}
