package lorvilix.usion.selfview;

/**
 * One recipient typed into an {@link AutoEditor}: the name shown on its chip and its address.
 */
public class RecipientEntry {

	private final String displayName;
	private final String destination;

	public RecipientEntry(String displayName, String destination) {
		this.displayName = displayName;
		this.destination = destination;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getDestination() {
		return destination;
	}
}
