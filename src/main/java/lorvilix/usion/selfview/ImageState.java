/*
 * Holds the left, top, right and bottom screen bounds of a DragImageView's image.
 */
package lorvilix.usion.selfview;

class ImageState {
	final DragImageView owner;

	ImageState(DragImageView dragImageView) {
		owner = dragImageView;
	}

	float left;
	float right;
	float top;
	float bottom;

}
