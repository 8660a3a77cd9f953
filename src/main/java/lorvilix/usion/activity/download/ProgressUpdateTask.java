/*
 * Applies a percent to the bar on the UI thread. It shows activity.progressText as it stands when
 * this runs, which may be newer than the percent.
 */
package lorvilix.usion.activity.download;

final class ProgressUpdateTask implements Runnable{
		 
		final int progress;
		final DownloadTask task;
	
		ProgressUpdateTask(DownloadTask task,int progress){
			this.task = task;
			this.progress = progress;
	    }
		
		@Override
		final public void run() {
			task.activity.progressView.setProgress(progress);// 设置进度
			task.activity.statusView.setText(task.activity.progressText);
		}	    
		    
}
