/*
 * Logs the crash message and shows a fixed toast using the reporter's context, on a thread of its
 * own. The thread prepares and runs its own Looper because a Toast needs one on the thread that
 * shows it.
 */
package lorvilix.usion.util;

import android.os.Looper;
import android.widget.Toast;

import com.ixretro.util.LogUtil;

final class CrashToastThread extends Thread
{
	final Throwable throwable;
	final CrashReporter owner;
    CrashToastThread(CrashReporter crashreporter, Throwable throwable)
    {
        super();
        owner = crashreporter;
        this.throwable = throwable;
    }

    public final void run()
    {
        Looper.prepare();
        LogUtil.logError("CatchExcep", throwable.getMessage());
        Toast.makeText(owner.context, "很抱歉,程序出现异常,即将退出.", Toast.LENGTH_SHORT).show();
        Looper.loop();
    }
}
