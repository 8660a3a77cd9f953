package lorvilix.usion.microvideo;

import android.os.Environment;

/**
 * Where the micro-video screen keeps its files.
 */
public final class CONSTANTS {

	/** Folder of the cover images taken from recorded videos. */
	public static final String CAMERA_FOLDER_PATH = Environment.getExternalStorageDirectory()
			+ "/wesion/video";

	private CONSTANTS() {
	}
}
