/*
 * Playback-error handler that does the same cleanup as PlayCompletionListener: the proximity
 * sensor is unregistered and the TextView's compound drawables are cleared.
 */
package lorvilix.usion.activity.mail;

import android.media.MediaPlayer;
import android.widget.TextView;

final class PlayErrorListener implements MediaPlayer.OnErrorListener
{
    final MailDetailActivity activity;
    final TextView view;
    
    PlayErrorListener( MailDetailActivity maildetailactivity, TextView textview )
    {
        activity = maildetailactivity;
        view = textview;
    }

    @Override
    public final boolean onError( MediaPlayer mediaplayer, int what, int extra )
    {
        MediaPlayer player = activity.mediaPlayer;
        activity.unregisterProximitySensor();
        MailDetailActivity.clearCompoundDrawables( view );
        // Returning false tells MediaPlayer the error was not handled, so it then calls the
        // completion listener as well.
        return false;
    }
}
