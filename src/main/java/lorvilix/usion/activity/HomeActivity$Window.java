package lorvilix.usion.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

final class HomeActivity$Window {
	final HomeActivity activity;
	HomeActivity$Window(HomeActivity activity){
		super();
		this.activity = activity;
	}
	@JavascriptInterface
	public final void close(final String inJson, final String param,
			final String callback) {

		activity.runOnUiThread(new JsCallbackRunnable(this, callback, param));
	}



		
	// function Window.onBack()
	@JavascriptInterface
	public final void onBack() {
		activity.runOnUiThread(new CloseOrSwitchRunnable(this));
	}
	
	//function  Window.localBack(inParam,outParam,callback)
	@JavascriptInterface
	public final void localBack(final String inParam, final String param,
			final String callback) {
		activity.runOnUiThread(new BackPressRunnable(this));

	}
		
	@JavascriptInterface
	public final void quit(final String inParam, final String param,
			final String callback) {
		activity.runOnUiThread(new ClearSessionRunnable(this, callback, param));
	}

	// function Window.newTab(inParam) 被调用
	@JavascriptInterface
	public final void newTab(final String inParam, final String param,
			final String callback) {
		try {
			JSONObject result = new JSONObject(inParam);
			JSONObject resultValue = result.optJSONObject("url");
			if (resultValue != null) {
				String url = resultValue.optString("value");
				if (!"".equalsIgnoreCase(url))
					HomeActivity.openInNewWindow(activity, url);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	// function Window.rotate(inParam)
	@JavascriptInterface
	public final void rotate(final String in, final String param,
			final String callback) {
		try {
			JSONObject inParam = new JSONObject(in);
			JSONObject resultValue = inParam.optJSONObject("orientation");
			String orientation = "rotate";//landscape、portrait、rotate
			if (resultValue != null) {
				orientation = resultValue.optString("value");
			}
			int ori = activity.getResources().getConfiguration().orientation; // 获取屏幕方向
			if(orientation != null && !orientation.isEmpty()){
				if("landscape".equalsIgnoreCase(orientation)){
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}else if("portrait".equalsIgnoreCase(orientation)){
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}else if("rotate".equalsIgnoreCase(orientation)){
					if (ori == Configuration.ORIENTATION_LANDSCAPE) {
						activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}else{
						activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					}
				}
			}else{//默认执行
				if (ori == Configuration.ORIENTATION_LANDSCAPE) {
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}else{
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
		
	//处理返回结果
	@JavascriptInterface
	public final void processWebJsValue(final String jsonStr) {
		activity.runOnUiThread(new JsInvokeRunnable(this, jsonStr));
	}

	//获取html
	@JavascriptInterface
	public final void getHtml(String html) {
		System.out.println("html:" + html);
	}

}
