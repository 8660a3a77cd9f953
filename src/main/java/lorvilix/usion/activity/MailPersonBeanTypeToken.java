/*
 * Gives Gson the MailPersonBean type that SearchResultReceiver uses to parse a search response
 * into a bean.
 */
package lorvilix.usion.activity;

import lorvilix.usion.activity.mail.entity.MailPersonBean;

import com.google.gson.reflect.TypeToken;

final class MailPersonBeanTypeToken extends TypeToken<MailPersonBean>
{
	final SearchResultReceiver receiver;
	MailPersonBeanTypeToken(SearchResultReceiver searchResultReceiver)
	{
		super();
		receiver = searchResultReceiver;
	}
}
