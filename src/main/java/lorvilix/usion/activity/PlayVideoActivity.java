/*
 * Plays the video file named by the "path" extra at full screen width with a fixed aspect ratio,
 * attaching click and completion listeners from helper classes.
 */
package lorvilix.usion.activity;

import lorvilix.usion.R;
import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.VideoView;

public class PlayVideoActivity extends Activity {
  VideoView videoView;
  private String videoPath;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.playvideoactivity);
    this.videoView = (VideoView)findViewById(R.id.videoView);
    RelativeLayout playLayout = (RelativeLayout)findViewById(R.id.videoPlayLayout);
    RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams)this.videoView.getLayoutParams(); 
    para.width = getResources().getDisplayMetrics().widthPixels;
    // Height keeps a 320:240 ratio to the screen width: 1080 px wide gives 1080 / 320 * 240 = 810
    // px.
    para.height = (int)(getResources().getDisplayMetrics().widthPixels / 320F * 240F);
    this.videoView.setLayoutParams(para);
    
    this.videoPath = getIntent().getStringExtra("path");
    playLayout.setOnClickListener(new VideoCloseListener(this));
    // Without a path nothing is played and no completion listener is set.
    if (null != this.videoPath) {
      this.videoView.setVideoPath(this.videoPath);
      this.videoView.start();
      this.videoView.setOnCompletionListener(new VideoLoopListener(this));
    }
  }
  
  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void onPause() {
    super.onPause();
  }
}
