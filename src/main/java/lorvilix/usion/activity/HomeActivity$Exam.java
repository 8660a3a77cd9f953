package lorvilix.usion.activity;

import android.webkit.JavascriptInterface;

import lorvilix.usion.exam.ExamEntity;
import lorvilix.usion.exam.JsonResponse;

import com.google.gson.Gson;

import org.json.JSONObject;

final class HomeActivity$Exam {
HomeActivity$Exam(HomeActivity activity){
	super();
	this.activity = activity;
}
final HomeActivity activity;
	@JavascriptInterface
	public final void delete(final String jsonStr, final String param,
			final String callback) {

		String opParam = "null";
		if (!param.isEmpty()) {
			opParam = param;
		}
		String response = null;
		try {
			ExamEntity exam = new ExamEntity();
			JSONObject json = new JSONObject(jsonStr);
			exam.setfExamId(json.optString("fExamId"));
			exam.setfUserId(json.optString("fUserId"));
			exam.setfQsId(json.optString("fQsId"));
			response = activity.database.deleteExam(exam);
			if (callback != null) {
				activity.currentWebView.loadUrl("javascript:" + callback + "(" + opParam
						+ "," + response + ")");
			}
		} catch (Exception e) {
			if (callback != null) {
				response = JsonResponse.build("003", "考试删除："+e.getMessage()); // 生成错误的JSON字符串
				activity.currentWebView.loadUrl("javascript:" + callback + "(" + opParam
						+ "," + response + ")");
			}
		}
	}

	@JavascriptInterface
	public final void insert(final String jsonStr, final String param,
			final String callback) {

		String opParam = "null";
		if (!param.isEmpty()) {
			opParam = param;
		}
		String response = null;
		try {
			Gson gson = new Gson();
			ExamEntity exam  = gson.fromJson(jsonStr, new ExamTypeToken(this).getType());
			response = activity.database.saveExam(exam); // 插入考试记录信息到数据库
					if (callback != null) {
						activity.currentWebView.loadUrl("javascript:" + callback + "("
								+ opParam + "," + response + ")");
					}
		} catch (Exception e) {
			if (callback != null) {
				response = JsonResponse.build("003", "考试插入："+e.getMessage()); // 生成错误的JSON字符串
				activity.currentWebView.loadUrl("javascript:" + callback + "(" + opParam
						+ "," + response + ")");
			}
		}
	}

	

	@JavascriptInterface
	public final void query(final String jsonStr, final String param,
			final String callback) {

		String opParam = "null";
		if (!param.isEmpty()) {
			opParam = param;
		}
		String response = null;
		try {
			ExamEntity exam = new ExamEntity();
			JSONObject json = new JSONObject(jsonStr);
			exam.setfExamId(json.optString("fExamId"));
			exam.setfUserId(json.optString("fUserId"));
			exam.setfQsId(json.optString("fQsId"));
			response = activity.database.getExamsJson(exam); // 从数据库中查询考试记录
			if (callback != null) {
				activity.currentWebView.loadUrl("javascript:" + callback + "(" + opParam
						+ "," + response + ")");
			}
		} catch (Exception e) {
			if (callback != null) {
				response = JsonResponse.build("003", "考试查询："+e.getMessage()); // 生成错误的JSON字符串
				activity.currentWebView.loadUrl("javascript:" + callback + "(" + opParam
						+ "," + response + ")");
			}
		}

	}

	
}
