/*
 * Builds the technique service endpoint URLs from the usion.http.url system property, or from a
 * default base. Each endpoint is a final string built once when the class loads, so later changes
 * to baseUrl do not reach them.
 */
package lorvilix.usion.activity.techFAQ;

public final class TechUrls {
	public static String baseUrl = System.getProperty("usion.http.url", "http://im.service.example:88/");
	public final static String getListUrl = baseUrl
			+ "webim/interface/technique/getList.do";
	public final static String getPropertyUrl = baseUrl
			+ "webim/interface/technique/getProperty.do";
	public final static String getQuestionUrl = baseUrl
			+ "webim/interface/technique/getQuaere.do";
	
	public final static String getSessionIdUrl = baseUrl
            + "webim/interface/technique/getSessionId.do";
	public final static String quizUrl = baseUrl
            + "webim/interface/technique/quiz.do";
	public final static String checkLoginUrl = baseUrl
            + "webim/interface/technique/checkLogin.do";
}
