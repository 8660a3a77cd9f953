/*
 * Callbacks a host implements to receive a tap and a long press on an avatar.
 */
package lorvilix.usion.activity;

public interface AvatarActionCallback
{

    public abstract void onAvatarClick();

    public abstract void onAvatarLongClick();
}
