package lorvilix.usion.provider;

import lorvilix.usion.activity.task.TaskEntity;

/**
 * A task platform item (platform e0000004) carrying the task.
 */
public class TaskItem extends PlatformItem {
	public TaskEntity task;
}
