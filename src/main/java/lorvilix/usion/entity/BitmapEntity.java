package lorvilix.usion.entity;

/**
 * One tile of a composed group avatar: its position and size in the avatar, in pixels.
 */
public class BitmapEntity {
	float x;
	float y;
	float width;
	float height;

	public BitmapEntity(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}
}
