/*
 * Runs a bridge call given as JSON with action, inParam, outParam and callback fields. The object
 * named before the dot in action is looked up in jsInterfaces, keyed with the current web view's
 * hashCode. The method named after the dot is then invoked with the three strings. Lookup, access
 * and invocation failures are reported to the page through replyError. Malformed JSON and bad
 * arguments are only logged.
 */
package lorvilix.usion.activity;

import lorvilix.usion.exam.JsonResponse;

import java.lang.reflect.InvocationTargetException;

import org.json.JSONException;
import org.json.JSONObject;

final class JsInvokeRunnable implements Runnable {
    final HomeActivity.Window window;
    final String json;

    JsInvokeRunnable(HomeActivity.Window window, String json) {

        this.window = window;
        this.json = json;
    }

    @Override
    public final void run() {
        try {
            String outParam = null;
            JSONObject jsonObject = new JSONObject(this.json);
            // For "Upload.start" the key is "Upload" plus the hash and the method is "start"; an
            // action without a dot makes action[1] throw ArrayIndexOutOfBoundsException.
            String[] action = jsonObject.getString("action").split(
                    "\\.");
            Object target;
            String methName = null;
            try {

                target = this.window.outer.jsInterfaces.get(action[0]
                        + this.window.outer.currentWebView.hashCode());
                // callback and outParam are read before the call so an error reply can use them; a
                // missing field throws JSONException and ends the run.
                methName = jsonObject.getString("callback");
                outParam = jsonObject.getString("outParam");
                if (target != null) {
                    target.getClass()
                            .getMethod(
                                    action[1],
                                    new Class[] {
                                            String.class, String.class,
                                            String.class
                                    })
                            .invoke(
                                    target,
                                    new Object[] {
                                            jsonObject
                                                    .getString("inParam"),
                                            outParam, methName });
                }

            } catch (NoSuchMethodException | IllegalAccessException e) {
                e.printStackTrace();
                replyError(methName, outParam, e.getMessage());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                // The cause is the exception thrown inside the invoked method.
                replyError(methName, outParam, e.getCause());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Answers the page's callback, if it named one, with error code 002 and the failure. */
    private void replyError(String methName, String outParam, Object detail) {
        if (methName != null) {
            String errorJson = JsonResponse.build("002", "调用方法出错："
                    + detail);
            // outParam goes in unquoted: methName "cb" and outParam "{}" give
            // javascript:cb({},<error JSON>).
            this.window.outer.currentWebView.loadUrl("javascript:"
                    + methName + "(" + outParam + "," + errorJson
                    + ")");
        }
    }
}
