package lorvilix.usion.activity;

import android.webkit.JavascriptInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class HomeActivity$File {
	final HomeActivity activity;
HomeActivity$File(HomeActivity activity){
	super();
	this.activity = activity;
}
	
	@JavascriptInterface
	public final void browse(String json, String param, String callback) {
		activity.runOnUiThread(new ImagePreviewRunnable(this,json));
	}

	@JavascriptInterface
	public final void fileClose(String inParam, String param, String callback) {
		activity.runOnUiThread(new FileCallbackRunnable(this));
	}

	@JavascriptInterface
	public final void upload(String in, String param, String callback) {
		try {
			JSONObject inParam = new JSONObject(in);
			
			String uploadTypeJson = inParam.getJSONObject("uploadType").getString("value");
			JSONArray uploadType = new JSONArray(uploadTypeJson);
			System.out.println(inParam.toString()+"\nja:"+uploadType.toString());
			String style = "";
			try {
				style = inParam.getJSONObject("style").getString("value");
			} catch (JSONException e) {
				e.printStackTrace();
				style = "attach";
			}
			if("record".equalsIgnoreCase(style)){
				
				uploadExt(in, param, callback);
			}else{
				
				activity.uploadPath  = inParam.getJSONObject("uploadPath").getString("value");
				String uploadParam = inParam.getJSONObject("uploadParam").getString("value");
				String callerValue = inParam.getJSONObject("caller").getString("value");
				String uscreen = inParam.getJSONObject("colorStyle").getString("value");
				String suffixJson = inParam.getJSONObject("suffix").getString("value");
				int maxFiles = inParam.getJSONObject("maxCount").getInt("value");
				int maxFileSize = inParam.getJSONObject("fileSize").getInt("value");
				JSONObject existFiles = inParam.getJSONObject("existingFile");
				String lookPath = inParam.getJSONObject("lookPath").getString("value");
				String steamKey = inParam.getJSONObject("steamKey").getString("value");
				int readonly = inParam.getJSONObject("readonly").getInt("value");
				boolean flowView = true;
				if(inParam.optJSONObject("visible")!=null){
					flowView = inParam.optJSONObject("visible").optInt("value")==1?true:false;
				}
				
				activity.runOnUiThread(new AttachmentSetupRunnable(this,uscreen,flowView,readonly,callback,param,existFiles,
						lookPath,maxFiles,maxFileSize,uploadParam,steamKey,suffixJson,uploadType));
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@JavascriptInterface
	public final void uploadExt(String in, String param, String callback) {
		try {
			JSONObject inParam = new JSONObject(in);
			
			String uploadTypeJson = inParam.getJSONObject("uploadType").getString("value");
			JSONArray uploadType = new JSONArray(uploadTypeJson);
			
			activity.uploadPath  = inParam.getJSONObject("uploadPath").getString("value");
			String uploadParam = inParam.getJSONObject("uploadParam").getString("value");
			String callerValue = inParam.getJSONObject("caller").getString("value");
			String uscreen = inParam.getJSONObject("colorStyle").getString("value");
			String suffixJson = inParam.getJSONObject("suffix").getString("value");
			int maxFiles = inParam.getJSONObject("maxCount").getInt("value");
			int maxFileSize = inParam.getJSONObject("fileSize").getInt("value");
			JSONObject existFiles = inParam.getJSONObject("existingFile");
			String lookPath = inParam.getJSONObject("lookPath").getString("value");
			String steamKey = inParam.getJSONObject("steamKey").getString("value");
			int readonly = inParam.getJSONObject("readonly").getInt("value");
			boolean flowView = true;
			if(inParam.optJSONObject("visible")!=null){
				flowView = inParam.optJSONObject("visible").optInt("value")==1?true:false;
			}
			boolean parameterAutoKey = false;
			if(inParam.optJSONObject("toggle")!=null){
				parameterAutoKey = inParam.optJSONObject("toggle").optInt("value")==1?true:false;
			}
			
			activity.runOnUiThread(new AttachmentSetupWithNameRunnable(this,uscreen,flowView,readonly,parameterAutoKey,callback,
					param,existFiles,lookPath,maxFiles,maxFileSize,uploadParam,steamKey,suffixJson,uploadType));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
