package lorvilix.usion.provider;

/**
 * The item of a platform notice (PlatformExtension): its conversation type and event type
 * ("1" new, "0" an operation on stored ones).
 */
public class PlatformItem {
	public String type;
	public String eventType;
}
