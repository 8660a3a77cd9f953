package lorvilix.usion.activity;

/**
 * Callback with a single completion hook, onFinished.
 */
abstract interface ConversationCallback
{
  public abstract void onFinished();
}
