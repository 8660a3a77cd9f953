package lorvilix.usion.provider;

/**
 * A mail platform item (platform e0000003): readMail is the new mail's JSON, data the JSON of an
 * operation ({OperateSign, ids}).
 */
public class DataItem extends PlatformItem {
	public String readMail;
	public String data;
}
