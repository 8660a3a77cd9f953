package lorvilix.usion.model;

/**
 * An app taken off the app grid while editing (ApplyFragment.pendingOps): its menu fields and the
 * page it came from, so it can be put back.
 */
public class RemovedMenuItem {
	public String guid;
	public String parentGuid;
	public String description;
	public String fileName;
	public String icon;
	public String icon1;
	public String winType;
	public String fromEap;
	public int page;
}
