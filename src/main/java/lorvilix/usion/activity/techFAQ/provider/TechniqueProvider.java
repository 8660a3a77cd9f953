/*
 * Turns an incoming query element into one of nine IQ objects, picked by the text of its action
 * child. parseIQ steps through parser events until it meets the action start tag, compares that
 * text case-insensitively with the nine action constants, and hands the rest of the element to the
 * matching branch. Each branch creates a fresh IQ, copies the text of the child elements it knows
 * into setters, and returns once the query end tag is reached. Because the object is new, nothing
 * set on the outgoing request is present on what this returns.
 */
package lorvilix.usion.activity.techFAQ.provider;

import lorvilix.usion.activity.techFAQ.packet.TechniqueDecideIQ;
import lorvilix.usion.activity.techFAQ.packet.TechniqueGetChatIQ;
import lorvilix.usion.activity.techFAQ.packet.TechniqueGetListIQ;
import lorvilix.usion.activity.techFAQ.packet.TechniqueGetPropertyeIQ;
import lorvilix.usion.activity.techFAQ.packet.TechniqueGetQuaereIQ;
import lorvilix.usion.activity.techFAQ.packet.TechniqueGetSessionIQ;
import lorvilix.usion.activity.techFAQ.packet.TechniqueGetUrlIQ;
import lorvilix.usion.activity.techFAQ.packet.TechniquePostTypeIQ;
import lorvilix.usion.activity.techFAQ.packet.TechniquePublicQuizIQ;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TechniqueProvider implements IQProvider{
	/**
	 * Each constant equals the action string that the matching packet class writes in
	 * getChildElementXML, e.g. getList for TechniqueGetListIQ; since matching uses
	 * equalsIgnoreCase, a reply with GETLIST or GetList also selects the getList branch.
	 */
	final String getListAction="getList";
	final String quizAction="quiz";
	final String getSessionIdAction="getSessionId";
	final String decideAction="decide";
	final String personInfoAction="personinfo";
	final String getUrlAction="getUrl";
	final String getQuaereAction="getQuaere";
	final String getPropertyAction="getProperty";
	final String getChatAction="getChat";
	
	public TechniqueProvider() {
	}

	@Override
	public IQ parseIQ(XmlPullParser parser) throws IOException,	XmlPullParserException {
		// Only one of these is assigned in a call, because every branch returns its own object as
		// soon as its inner loop ends.
		TechniqueGetListIQ techniqueGetListIq = null;
		TechniquePublicQuizIQ techniquePublicQuizIQ=null;
		TechniqueGetSessionIQ techniqueGetSessionIQ=null;
		TechniqueDecideIQ techniqueDecideIQ=null;
		TechniquePostTypeIQ  techniquePostTypeIQ=null;
		TechniqueGetUrlIQ techniqueGetUrlIQ=null;
		TechniqueGetQuaereIQ techniqueGetQuaereIQ=null;
		TechniqueGetPropertyeIQ techniqueGetPropertyIq=null;
		TechniqueGetChatIQ techniqueGetChatIq=null;

		String elementName = null;
		
		boolean done = false;
		// The outer loop only looks for the action start tag and the query end tag; other elements
		// that come before action are passed over, so a result placed ahead of action is never
		// stored.
		while (done==false){
            int eventType = parser.next();
            // getName is null for text events; comparing with the literal on the left keeps these
            // checks from throwing.
            elementName = parser.getName();
			if (eventType == XmlPullParser.START_TAG) {
            	if ("action".equals(elementName)) {
            		// nextText returns the action text and leaves the parser on the action end
            		// tag, so the following next call in the chosen branch starts with what comes
            		// after the action element.
            		String action=parser.nextText();
            		
            		if (getListAction.equalsIgnoreCase(action)) {
            			techniqueGetListIq = new TechniqueGetListIQ();
            			boolean doneGetList = false;
    					// The inner loop has the same shape in all nine branches: start tags with
    					// a known name are read, unknown ones are skipped, and the loop stops at
    					// the end tag named query. If the same element appears twice, the later
    					// value replaces the earlier.
    					while (doneGetList==false) {
    						eventType = parser.next();
    						elementName = parser.getName();
    						if (eventType == XmlPullParser.START_TAG) {
    							if ("result".equals(elementName)) {
    								// Boolean.parseBoolean yields true only for the text true in
    								// any letter case; values such as 1 or yes, or an empty
    								// element, give false.
    								boolean result=Boolean.parseBoolean(parser.nextText());
    								techniqueGetListIq.setResult(result);
    							}else if ("response".equals(elementName)) {
    								// nextText expects text-only content, so a response holding
    								// child elements makes it throw XmlPullParserException out of
    								// parseIQ.
    								String response=parser.nextText();
    								techniqueGetListIq.setResponse(response);
    							}else if ("errorCode".equals(elementName)) {
    								String errorCode=parser.nextText();
    								techniqueGetListIq.setErrorCode(errorCode);
    							}else if ("errorMessage".equals(elementName)) {
    								String errorMessage=parser.nextText();
    								techniqueGetListIq.setErrorMessage(errorMessage);
    							}
    						} else if (eventType == XmlPullParser.END_TAG){
    							if (parser.getName().equals("query")) {
    								doneGetList = true;
    							}
    						}
    					}
    					
    					// Returning here leaves the parser positioned on the query end tag.
    					return techniqueGetListIq;
					}else if (quizAction.equalsIgnoreCase(action)) {
						techniquePublicQuizIQ = new TechniquePublicQuizIQ();
            			boolean donePublicQuiz = false;
    					while (donePublicQuiz==false) {
    						eventType = parser.next();
    						elementName = parser.getName();
    						if (eventType == XmlPullParser.START_TAG) {
    							if ("result".equals(elementName)) {
    								boolean result=Boolean.parseBoolean(parser.nextText());
    								// For the quiz action the result flag goes into flagged rather
    								// than a result field.
    								techniquePublicQuizIQ.setFlagged(result);
    							}else if ("response".equals(elementName)) {
    								String response=parser.nextText();
    								techniquePublicQuizIQ.setResponse(response);
    							}else if ("errorCode".equals(elementName)) {
    								String errorCode=parser.nextText();
    								techniquePublicQuizIQ.setErrorCode(errorCode);
    							}else if ("errorMessage".equals(elementName)) {
    								String errorMessage=parser.nextText();
    								techniquePublicQuizIQ.setErrorMessage(errorMessage);
    							}else if ("quaereId".equals(elementName)) {
    								String quaereId=parser.nextText();
    								techniquePublicQuizIQ.setQuaereId(quaereId);
    							}else if ("sessionId".equals(elementName)) {
    								String sessionId=parser.nextText();
    								techniquePublicQuizIQ.setSessionId(sessionId);
    							}else if ("content".equals(elementName)) {
    								// The reply's content lands in the same field that
    								// TechniquePublicQuizIQ writes into its own request XML.
    								String content=parser.nextText();
    								techniquePublicQuizIQ.setContent(content);;
    							}else if ("fname".equals(elementName)) {
    								// The reply's fname element is the one stored as fileName.
    								String fileName=parser.nextText();
    								techniquePublicQuizIQ.setFileName(fileName);
    							}
    						} else if (eventType == XmlPullParser.END_TAG){
    							if (parser.getName().equals("query")) {
    								donePublicQuiz = true;
    							}
    						}
    					}
    					
    					return techniquePublicQuizIQ;
					}else if(getSessionIdAction.equalsIgnoreCase(action)){
						// getSessionId replies fill result, sessionId, quaereId, errorCode and
						// errorMessage; the returned object's getSessionId and isResult expose the
						// first two.
						techniqueGetSessionIQ = new TechniqueGetSessionIQ();
            			boolean doneTechniqueGetSession = false;
    					while (doneTechniqueGetSession==false) {
    						eventType = parser.next();
    						elementName = parser.getName();
    						if (eventType == XmlPullParser.START_TAG) {
    							if ("result".equals(elementName)) {
    								boolean result=Boolean.parseBoolean(parser.nextText());
    								techniqueGetSessionIQ.setResult(result);
    							}else if ("sessionId".equals(elementName)) {
    								String sessionId=parser.nextText();
    								techniqueGetSessionIQ.setSessionId(sessionId);
    							}else if ("quaereId".equals(elementName)) {
    								String quaereId=parser.nextText();
    								techniqueGetSessionIQ.setQuaereId(quaereId);
    							}else if ("errorCode".equals(elementName)) {
    								// The errorCode text is kept as given; it is not parsed as a
    								// number.
    								String errorCode=parser.nextText();
    								techniqueGetSessionIQ.setErrorCode(errorCode);
    							}else if ("errorMessage".equals(elementName)) {
    								String errorMessage=parser.nextText();
    								techniqueGetSessionIQ.setErrorMessage(errorMessage);
    							}
    						} else if (eventType == XmlPullParser.END_TAG){
    							if (parser.getName().equals("query")) {
    								doneTechniqueGetSession = true;
    							}
    						}
    					}
    					
    					return techniqueGetSessionIQ;
					}else if(decideAction.equalsIgnoreCase(action)){
						techniqueDecideIQ = new TechniqueDecideIQ();
            			boolean doneTechniqueDecide = false;
    					while (doneTechniqueDecide==false) {
    						eventType = parser.next();
    						elementName = parser.getName();
    						if (eventType == XmlPullParser.START_TAG) {
    							// Decide replies keep result as flagged, errorCode as reason and
    							// errorMessage as reply, so getReply on the returned object yields
    							// the errorMessage text.
    							if ("result".equals(elementName)) {
    								boolean result=Boolean.parseBoolean(parser.nextText());
    								techniqueDecideIQ.setFlagged(result);
    							}else if ("errorCode".equals(elementName)) {
    								String reason=parser.nextText();
    								techniqueDecideIQ.setReason(reason);;
    							}else if ("errorMessage".equals(elementName)) {
    								String reply=parser.nextText();
    								techniqueDecideIQ.setReply(reply);;;
    							}	
    						} else if (eventType == XmlPullParser.END_TAG){
    							if (parser.getName().equals("query")) {
    								doneTechniqueDecide = true;
    							}
    						}
    					}
    					
    					return techniqueDecideIQ;
					}else if(personInfoAction.equalsIgnoreCase(action)){
						techniquePostTypeIQ = new TechniquePostTypeIQ();
            			boolean doneTechniquePostType = false;
    					while (doneTechniquePostType==false) {
    						eventType = parser.next();
    						elementName = parser.getName();
    						if (eventType == XmlPullParser.START_TAG) {
    							if ("result".equals(elementName)) {
    								boolean result=Boolean.parseBoolean(parser.nextText());
    								techniquePostTypeIQ.setResult(result);
    							}else if ("userType".equals(elementName)) {
    								// userType is passed on as raw text; TechniquePostTypeIQ
    								// stores it as a String, so no number parsing happens here.
    								String userType=parser.nextText();
    								techniquePostTypeIQ.setUserType(userType);;
    							}	
    						} else if (eventType == XmlPullParser.END_TAG){
    							if (parser.getName().equals("query")) {
    								doneTechniquePostType = true;
    							}
    						}
    					}
    					
    					return techniquePostTypeIQ;
					}else if (getUrlAction.equalsIgnoreCase(action)) {
						// getUrl replies read result, response and errorMessage only; an errorCode
						// element in the reply is skipped.
						techniqueGetUrlIQ = new TechniqueGetUrlIQ();
            			boolean doneGetUrl = false;
    					while (doneGetUrl==false) {
    						eventType = parser.next();
    						elementName = parser.getName();
    						if (eventType == XmlPullParser.START_TAG) {
    							if ("result".equals(elementName)) {
    								boolean result=Boolean.parseBoolean(parser.nextText());
    								techniqueGetUrlIQ.setResult(result);
    							}else if ("response".equals(elementName)) {
    								String response=parser.nextText();
    								techniqueGetUrlIQ.setResponse(response);
    							}else if ("errorMessage".equals(elementName)) {
    								String errorMessage=parser.nextText();
    								techniqueGetUrlIQ.setErrorMessage(errorMessage);
    							}
    						} else if (eventType == XmlPullParser.END_TAG){
    							if (parser.getName().equals("query")) {
    								doneGetUrl = true;
    							}
    						}
    					}
    					
    					return techniqueGetUrlIQ;
					}else if (getQuaereAction.equalsIgnoreCase(action)) {
						// getQuaere replies carry the same three fields as getUrl; any errorCode
						// element is passed over.
						techniqueGetQuaereIQ = new TechniqueGetQuaereIQ();
            			boolean doneGetQuaere = false;
    					while (doneGetQuaere==false) {
    						eventType = parser.next();
    						elementName = parser.getName();
    						if (eventType == XmlPullParser.START_TAG) {
    							if ("result".equals(elementName)) {
    								boolean result=Boolean.parseBoolean(parser.nextText());
    								techniqueGetQuaereIQ.setResult(result);
    							}else if ("response".equals(elementName)) {
    								String response=parser.nextText();
    								techniqueGetQuaereIQ.setResponse(response);
    							}else if ("errorMessage".equals(elementName)) {
    								String errorMessage=parser.nextText();
    								techniqueGetQuaereIQ.setErrorMessage(errorMessage);
    							}
    						} else if (eventType == XmlPullParser.END_TAG){
    							if (parser.getName().equals("query")) {
    								doneGetQuaere = true;
    							}
    						}
    					}
    					
    					return techniqueGetQuaereIQ;
					}else if (getPropertyAction.equalsIgnoreCase(action)) {
						// getProperty replies fill the same result, response and errorMessage
						// fields as getUrl and getQuaere.
						techniqueGetPropertyIq = new TechniqueGetPropertyeIQ();
            			boolean doneGetProperty = false;
    					while (doneGetProperty==false) {
    						eventType = parser.next();
    						elementName = parser.getName();
    						if (eventType == XmlPullParser.START_TAG) {
    							if ("result".equals(elementName)) {
    								boolean result=Boolean.parseBoolean(parser.nextText());
    								techniqueGetPropertyIq.setResult(result);
    							}else if ("response".equals(elementName)) {
    								String response=parser.nextText();
    								techniqueGetPropertyIq.setResponse(response);
    							}else if ("errorMessage".equals(elementName)) {
    								String errorMessage=parser.nextText();
    								techniqueGetPropertyIq.setErrorMessage(errorMessage);
    							}
    						} else if (eventType == XmlPullParser.END_TAG){
    							if (parser.getName().equals("query")) {
    								doneGetProperty = true;
    							}
    						}
    					}
    					
    					return techniqueGetPropertyIq;
					}else if (getChatAction.equalsIgnoreCase(action)) {
						techniqueGetChatIq = new TechniqueGetChatIQ();
            			boolean doneGetChat = false;
    					while (doneGetChat==false) {
    						eventType = parser.next();
    						elementName = parser.getName();
    						if (eventType == XmlPullParser.START_TAG) {
    							if ("result".equals(elementName)) {
    								boolean result=Boolean.parseBoolean(parser.nextText());
    								// For getChat the result flag is stored as enabled.
    								techniqueGetChatIq.setEnabled(result);
    							}else if ("size".equals(elementName)) {
    								// Integer.parseInt needs the size text to be a plain decimal
    								// integer: <size>12</size> gives getCount() 12, while an
    								// empty, space-padded or non-numeric value throws
    								// NumberFormatException, which propagates out of parseIQ.
    								int count=Integer.parseInt(parser.nextText());
									techniqueGetChatIq.setCount(count);
    							}
    						} else if (eventType == XmlPullParser.END_TAG){
    							if (parser.getName().equals("query")) {
    								doneGetChat = true;
    							}
    						}
    					}
    					
    					return techniqueGetChatIq;
					}
            	}
            } else if (eventType == XmlPullParser.END_TAG && "query".equals(elementName)) {
            	done = true;
            }
		}
		// null is the result when the query had no action element or an action other than the nine
		// names, e.g. action text getFoo.
		return null;
	}
}
