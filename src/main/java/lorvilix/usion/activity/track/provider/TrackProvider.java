/*
 * Turns the child element of a track-related IQ reply into a typed IQ object. parseIQ walks
 * pull-parser events until it meets an <action> element and picks one of six IQ classes from that
 * element's text. It then reads known child elements by tag name into that object's setters until
 * the closing query tag. It returns null when the query or the document ends without a known
 * action.
 */
package lorvilix.usion.activity.track.provider;

import lorvilix.usion.activity.track.packet.CommitingIQ;
import lorvilix.usion.activity.track.packet.EndCommitIQ;
import lorvilix.usion.activity.track.packet.GetDayIQ;
import lorvilix.usion.activity.track.packet.LocusDetailIQ;
import lorvilix.usion.activity.track.packet.MyTrackIQ;
import lorvilix.usion.activity.track.packet.StartCommitIQ;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Each branch stops on the closing query tag, so the parser is left at the end of the IQ's child
 * element, where Smack's provider contract expects it after parseIQ returns.
 */
public class TrackProvider implements IQProvider{
	
	/**
	 * The six names are compared with the action text ignoring case, so "GETDAY" selects GetDayIQ
	 * just as "getDay" does. Tag names inside each branch are compared with exact case.
	 */
	final String dayAction = "getDay";
	final String myTrackAction = "getMyTrack";
	final String startCommitAction = "startCommit";
	final String endCommitAction = "endCommit";
	final String commitingAction = "commiting";
	final String locusDetailAction = "getLocusDetail";

	@Override
	public IQ parseIQ(XmlPullParser parser) throws IOException, XmlPullParserException {
		// Stays null until a known action is met. An <action> with any other text leaves done
		// false, so scanning goes on to later elements until the query ends.
		IQ retIQ = null;
		boolean done = false;
		while(!done){
			int eventType = parser.next();
			// An action element at any depth counts, as long as it comes before the query closes.
			if (eventType == XmlPullParser.START_TAG && "action".equals(parser.getName())){
				// nextText returns the element's text and leaves the parser on its end tag, so the
				// following parser.next() moves past the action element.
				String namespace = parser.nextText();
				if(dayAction.equalsIgnoreCase(namespace)){
					GetDayIQ getDayIQ = new GetDayIQ();
					boolean item = false;
					 while (!item) {
						int eventType3 = parser.next();
						if ((eventType3 == XmlPullParser.START_TAG)) {
							String ns = parser.getName();
							if("result".equals(ns)){
								// parseBoolean gives true only for "true" in any case. "TRUE"
								// gives true, while "1", "yes" or empty text give false rather
								// than an error.
								boolean result = Boolean.parseBoolean(parser.nextText());
								getDayIQ.setResult(result);
							} else if("page".equals(ns)){
								// Numbers fail hard, unlike booleans: "2" sets page 2, but empty
								// or non-integer text such as "2.0" throws NumberFormatException
								// out of parseIQ, which does not catch it here.
								int page = Integer.parseInt(parser.nextText());
								getDayIQ.setPage(page);
							} else if("limit".equals(ns)){
								int limit = Integer.parseInt(parser.nextText());
								getDayIQ.setLimit(limit);
							} else if("response".equals(ns)){
								String response = parser.nextText();
								getDayIQ.setResponse(response);
							}else if("errorCode".equals(ns)){
								// Kept as text here and in StartCommitIQ, whereas the endCommit
								// and getMyTrack branches parse errorCode as an int.
								String errorCode = parser.nextText();
								getDayIQ.setErrorCode(errorCode);
							} 
						} else if ((eventType3 == XmlPullParser.END_TAG)&& parser.getName().equals("query")){
							item = true;
						}
					}
					// Elements absent from the reply leave the new IQ's fields as that class
					// initialises them.
					retIQ = getDayIQ;
					done = true;
				} else if(startCommitAction.equalsIgnoreCase(namespace)) {
					StartCommitIQ startCommitIQ = new StartCommitIQ();
					boolean item = false;
					while(!item){
						int eventType3 = parser.next();
						if(eventType3 == XmlPullParser.START_TAG){
							String ns = parser.getName();
							if("result".equals(ns)){
								boolean result = Boolean.parseBoolean(parser.nextText());
								startCommitIQ.setResult(result);
							}else if("locusId".equals(ns)){
								String locusId = parser.nextText();
								startCommitIQ.setLocusId(locusId);
							}else if("errorCode".equals(ns)){
								String errorCode = parser.nextText();
								startCommitIQ.setErrorCode(errorCode);
							}else if("errorMessage".equals(ns)){
								String errorMessage = parser.nextText();
								startCommitIQ.setErrorMessage(errorMessage);
							}
						}else if((eventType3 == XmlPullParser.END_TAG)&& parser.getName().equals("query")){
							item = true;
						}
					};
					retIQ = startCommitIQ;
					done = true;
				}else if(endCommitAction.equalsIgnoreCase(namespace)){
					EndCommitIQ endCommitIQ = new EndCommitIQ();
					boolean item = false;
					while(!item){
						int eventType3 = parser.next();
						if(eventType3 == XmlPullParser.START_TAG){
							String ns = parser.getName();
							if("result".equals(ns)){
								boolean result = Boolean.parseBoolean(parser.nextText());
								endCommitIQ.setResult(result);
							}else if("errorCode".equals(ns)){
								// Here errorCode must be integer text; "E12" throws
								// NumberFormatException.
								int errorCode = Integer.parseInt(parser.nextText());
								endCommitIQ.setErrorCode(errorCode);
							}
						}else if((eventType3 == XmlPullParser.END_TAG)&& parser.getName().equals("query")){
							item = true;
						}
					};
					retIQ = endCommitIQ;
					done = true;
				}else if(commitingAction.equalsIgnoreCase(namespace)){
					CommitingIQ commitingIQ = new CommitingIQ();
					boolean item = false;
					while(!item){
						int eventType3 = parser.next();
						if(eventType3 == XmlPullParser.START_TAG){
							// Only result is read for this action; any other child is skipped.
							if("result".equals(parser.getName())){
								boolean result = Boolean.parseBoolean(parser.nextText());
								commitingIQ.setResult(result);
							}
						}else if((eventType3 == XmlPullParser.END_TAG)&& parser.getName().equals("query")){
							item = true;
						}
					};
					retIQ = commitingIQ;
					done = true;
				}else if(myTrackAction.equalsIgnoreCase(namespace)){
					MyTrackIQ trackIQ = new MyTrackIQ();
					boolean item = false;
					while(!item){
						int eventType3 = parser.next();
						if(eventType3 == XmlPullParser.START_TAG){
							String ns = parser.getName();
							if("result".equals(ns)){
								boolean result = Boolean.parseBoolean(parser.nextText());
								trackIQ.setResult(result);
							}else if("response".equals(ns)){
								// The response text is stored whole as the locus data string and
								// is not parsed here.
								String locusDatas = parser.nextText();
								trackIQ.setLocusDatas(locusDatas);
							}else if("errorCode".equals(ns)){
								int errorCode = Integer.parseInt(parser.nextText());
								trackIQ.setErrorCode(errorCode);
							}
						}else if((eventType3 == XmlPullParser.END_TAG)&& parser.getName().equals("query")){
							item = true;
						}
					}
					retIQ = trackIQ;
					done = true;
				}else if(locusDetailAction.equalsIgnoreCase(namespace)){
					LocusDetailIQ locusDetailIQ = new LocusDetailIQ();
					boolean item = false;
					while(!item){
						int eventType3 = parser.next();
						if(eventType3 == XmlPullParser.START_TAG){
							String ns = parser.getName();
							if("result".equals(ns)){
								boolean result = Boolean.parseBoolean(parser.nextText());
								locusDetailIQ.setResult(result);
							}else if("response".equals(ns)){
								String locusDatas = parser.nextText();
								locusDetailIQ.setResponse(locusDatas);
							}
						}else if((eventType3 == XmlPullParser.END_TAG)&& parser.getName().equals("query")){
							item = true;
						}
					}
					retIQ = locusDetailIQ;
					done = true;
				}
			} else if ((eventType == XmlPullParser.END_TAG && "query".equals(parser.getName()))
					|| eventType == XmlPullParser.END_DOCUMENT) {
				// Reached when the query or the document ends before any action text matched, so
				// retIQ stays null.
				done = true;
			}
		}
		// Null means no action text matched any of the six names.
		return retIQ;
	}

}
