/*
 * Runs the delayed retry scheduled by NetworkRetryReceiver by calling refresh on that receiver's
 * activity.
 */
package lorvilix.usion.activity.track;

/*
 * postDelayed的时候会执行的run方法
 * */
final class RetryRunnable implements Runnable {

    final NetworkRetryReceiver receiver;

    RetryRunnable(NetworkRetryReceiver receiver) {
        this.receiver = receiver;// 获得 广播接收器类对象
    }

    @Override
    public final void run() {
        receiver.activity.refresh();// 执行主 类的方法 refresh
    }
}
