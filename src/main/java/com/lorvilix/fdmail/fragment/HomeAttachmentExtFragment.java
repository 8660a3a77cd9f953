/*
 * Hosts an attachment panel. Its camera, image, file and voice buttons open capture or picker
 * screens, each gated by readonlyMode, maxCount and the running counts. onActivityResult turns
 * each returned path into a thumbnail view in thumbContainer and an entity in uploadedList, and
 * starts an ExtAttachmentLoadTask for it on the thread pool; refreshItem later finds the view by
 * the entity's index in uploadedList. sendResult and onClickSubmit merge uploadedList and
 * attachmentList into a JSON string and pass it to listener.onMessage. onAttach must run before
 * the setters that touch views, and listener must be set before any result is sent.
 */
package com.lorvilix.fdmail.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import lorvilix.usion.activity.FilePickerActivity;
import lorvilix.usion.activity.ImagePickerActivity;
import lorvilix.usion.activity.PageListener;
import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.core.Global;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.util.FileUtils;

import com.lorvilix.fdmail.MyApplication;
import com.lorvilix.fdmail.R;
import com.lorvilix.fdmail.RecordDialog;
import com.lorvilix.fdmail.entity.AttachmentEntity;
import com.lorvilix.fdmail.entity.MailEntity;
import com.lorvilix.fdmail.maildetail.AttachmentActionListener;
import com.lorvilix.fdmail.maildetail.AttachmentAdapter;
import com.lorvilix.image.BitmapUtils;
import com.lorvilix.view.EllipsizeTextView;
import com.ixretro.record.esion.RecordButton;
import com.ixretro.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class HomeAttachmentExtFragment extends Fragment implements View.OnClickListener, AttachmentActionListener{

	/**
	 * Receives every result string through onMessage and a dismissal through onDismiss in
	 * cancelAll. sendResult and onClickSubmit call it with no null check, so it must be assigned
	 * before the first selection or submit.
	 */
	public PageListener listener;
	/**
	 * Set just before the camera is launched and read back in onActivityResult for REQUEST_CAMERA.
	 * The camera app writes the photo to this path through EXTRA_OUTPUT, so the result intent's
	 * data is not used.
	 */
	private String cameraImagePath;
	@Override
	public void onClick(View v) {
	   // The four add buttons share one gate when readonlyMode is not 1. maxCount 0 always blocks
	   // with a toast, and -1 always passes. Any other value passes only while it exceeds
	   // uploadingCount + successCount. For example, with maxCount 3, 1 uploading and 2 succeeded,
	   // 3 > 3 is false, so the limit toast is shown and nothing opens.
	   switch (v.getId()) {
			case R.id.btn_attachment:
				onClickAttachment(v);
				break;
			case R.id.btn_camera:
				if(readonlyMode!=1){
					if(maxCount==0){
						com.lorvilix.image.ToastUtil.show(context, "不能上传");
						return;
					}else if(maxCount>uploadingCount + successCount||maxCount==-1){
					}else{
						com.lorvilix.image.ToastUtil.show(context, "已经达到上传上限");return;
					}
					Intent captureIntent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

					// The image directory is created on demand so the camera app has an existing
					// folder to write into.
					File path = new File(Global.imageDir);
					if (!path.exists())
						path.mkdirs();
					// The name carries a timestamp to the second, so two captures within the same
					// second resolve to the same file name.
					File file = new File(path, "IMG_"
							+ android.text.format.DateFormat.format(
									"yyyyMMdd_kkmmss", new java.util.Date())
							+ ".jpg");

					cameraImagePath = file.getPath();
					captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
					startActivityForResult(captureIntent, REQUEST_CAMERA);
				}
				break;
			case R.id.btn_image:
				if(readonlyMode!=1){
					if(maxCount==0){
						com.lorvilix.image.ToastUtil.show(context, "不能上传");
						return;
					}else if(maxCount>uploadingCount + successCount||maxCount==-1){
					}else{
						com.lorvilix.image.ToastUtil.show(context, "已经达到上传上限");return;
					}
					Intent intent = new Intent(getActivity(),
							ImagePickerActivity.class);
					intent.putExtra("out", true);
					intent.putExtra("fileSize", fileSizeLimit);
					intent.putExtra("maxCount", maxCount);
					// The picker is told how many items already exist in any state, so it can cap
					// new picks. For example, 1 selected, 2 succeeded, 0 waiting, 1 failed and 1
					// uploading gives 5.
					intent.putExtra("selectCount", selectedCount + successCount + waitingCount + failCount + uploadingCount);
					startActivityForResult(intent, REQUEST_IMAGE);
				}
				break;
			case R.id.picker_layout:
				if(readonlyMode!=1){
					if(maxCount==0){
						com.lorvilix.image.ToastUtil.show(context, "不能上传");
						return;
					}else if(maxCount>uploadingCount + successCount||maxCount==-1){
					}else{
						com.lorvilix.image.ToastUtil.show(context, "已经达到上传上限");return;
					}
				Intent intent = new Intent(getActivity(),
						FilePickerActivity.class);
				intent.putExtra("out", true);
				intent.putExtra("isEdit", true);
				intent.putExtra("fileSize", fileSizeLimit);
				intent.putExtra("maxCount", maxCount);
				intent.putExtra("selectCount", selectedCount + successCount + waitingCount + failCount + uploadingCount);
				// The cast requires allowedSuffixes to be an ArrayList. setAllowedSuffixes accepts
				// any List, and another implementation would throw ClassCastException here.
				intent.putStringArrayListExtra("fileType", (ArrayList<String>) allowedSuffixes);
				startActivityForResult(intent, REQUEST_FILE);
				}
			break;
			case R.id.btn_submit:
				onClickSubmit();
				break;
		   case R.id.btn_file:
			if(readonlyMode!=1){
				if(maxCount==0){
					com.lorvilix.image.ToastUtil.show(context, "不能上传");
					return;
				}else if(maxCount>uploadingCount + successCount||maxCount==-1){
				}else{
					com.lorvilix.image.ToastUtil.show(context, "已经达到上传上限");return;
				}
				// The dialog gets a forwarder wrapping this fragment rather than the fragment
				// itself.
				RecordDialog dialog = new RecordDialog(context,new AttachmentCallbackForwarder(this));
				dialog.show();
			}
				break;
		}
	}

	/**
	 * Assigned in onAttach and again in onCreateView. It is used for toasts, inflation and system
	 * services.
	 */
	Context context;
	View rootView;
	/**
	 * The hosting activity is cast in onAttach, so it must implement AttachmentCallback or
	 * attaching throws ClassCastException.
	 */
	AttachmentCallback callback;
	HorizontalScrollView attachmentScroll;
	LinearLayout voicePanel;
	RecordButton recordButton;
	CheckBox selectAllBox;
	ListView attachmentListView;
	/**
	 * Proximity sensor looked up in onAttach. getDefaultSensor returns null on devices without
	 * one.
	 */
	Sensor sensor;
	SensorManager sensorManager;
	private AudioManager audioManager;

	MailEntity mailEntity;
	/**
	 * Backing list of the adapter, created in onAttach. Its entries follow uploadedList's entries
	 * in every result.
	 */
	List<AttachmentEntity> attachmentList;
	LinearLayout thumbContainer;
	AttachmentAdapter adapter;
    /**
     * Entries are appended in the same order that addFileView appends views to thumbContainer.
     * refreshItem relies on this, because it uses an entity's index here as a child index of the
     * container.
     */
    List<AttachmentEntity> uploadedList = new ArrayList<AttachmentEntity>();
    List<AttachmentEntity> failedList = new ArrayList<AttachmentEntity>();
    
	/**
	 * Set to SENSOR_DELAY_UI in onAttach and used when playVoice registers the proximity listener.
	 */
	int sensorDelay;
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult.
	 */
	final int REQUEST_CAMERA = 1;
	final int REQUEST_IMAGE = 2;
	final int REQUEST_VOICE = 3;
	final int REQUEST_FILE = 4;

	
	/**
	 * Shared with the adapter. onAttachmentAction overwrites the slot at the clicked position, so
	 * the list must already hold an element at that index, or set throws.
	 */
	List<AsyncTask> uploadTasks;
	/**
	 * Every task started by addAttachment is kept here, so cancelAll can cancel them.
	 */
	List<ExtAttachmentLoadTask> tasks = new  ArrayList<ExtAttachmentLoadTask>();
	/**
	 * Path and label of the current playback. playVoice compares a new tap against playingPath.
	 */
	String playingPath;
	TextView playingView;
	MediaPlayer mediaPlayer = null;
	/**
	 * Single %s placeholder for the file identifier, appended to the web base URL.
	 */
	String downloadUrlFormat = MyApplication.webBaseUrl + "/webmail/file.do?method=down&file=%s";
	
	/**
	 * 各种后缀的视频图片 音频 文档 介质文件
	*/
	List<String> allowedSuffixes = new ArrayList<String>();
	/**
	 * 上传文件夹背景颜色
	*/
	String backgroundColor = "";
	/**
	 * 结果
	*/
	String resultJson = new String();
	JSONArray filesJson = new JSONArray();
	
	/**
	 * No-argument constructor; all configuration arrives through the public setters after
	 * creation.
	 */
	public HomeAttachmentExtFragment(){
	}

	/**
	 * 总共文件数量
	*/
	int totalCount = 0;
	/**
	 * 上传成功文件数
	*/
	int successCount = 0;
	/**
	 * 上传失败文件数
	*/
	int failCount = 0;
	/**
	 * 等待上传文件数
	*/
	int waitingCount = 0;
	/**
	 * 正在上传文件数
	*/
	int uploadingCount = 0;
	
	/**
	 *  title
	*/
	String currentTitle = "";
	
	/**
     * maxCount	Integer	可选0 -1 其他数字<br>
				0 不能点击 上传附件<br>
				-1 上传附件无限制 <br>
				其他数字 可限制上传数量<br>
     */
	int maxCount = 0;
	
	/**
	 * Sent to both pickers as "fileSize"; it stays 0 until setFileSizeLimit is called.
	 */
	int fileSizeLimit = 0;
    
   /**
    * Decodes a reduced bitmap bounded by the thumbnail dimension, then center-crops it to a square
    * of that size. Catching Error covers OutOfMemoryError, so a failed decode only logs and leaves
    * the view's current image.
    */
   private void loadThumbnail(String filePath, ImageView imageView) {
        try {
            int defaultSize = getResources().getDimensionPixelSize(R.dimen.attachment_thumbnail_size);
            int maxWidth = defaultSize;
            int maxHeight = defaultSize;
            int scale_size = defaultSize;
            Bitmap bmp = BitmapUtils.decodeSampledBitmap(filePath, maxWidth, maxHeight);
            bmp = ThumbnailUtils.extractThumbnail(bmp, scale_size, scale_size);
            if (bmp != null) {
            	imageView.setImageBitmap(bmp);
            }
        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The thread-pool executor lets several loads run at once instead of queuing on AsyncTask's
     * serial default.
     */
    private void addAttachment(AttachmentEntity entity) {
    	//添加至上传列表中 并启动加载任务
    	uploadedList.add(entity);
        ExtAttachmentLoadTask task = new ExtAttachmentLoadTask(this);
        tasks.add(task);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, entity);
    }

	/**
	 * Each call increments totalCount, including placeholder entries. filePath must not be null,
	 * because new File(null) throws before the empty check. An empty path, as produced by
	 * filterBySuffix, gets the placeholder image with the progress bar shown.
	 */
	private void addFileView(String filePath) {
		totalCount ++;
      	//添加至预览列表中
    	LayoutInflater inflater = LayoutInflater.from(context);
        View item = inflater.inflate(R.layout.adapter_attachment, null);
        ImageView thumbnailView = (ImageView) item.findViewById(R.id.thumbnail);
        EllipsizeTextView fileNameView = (EllipsizeTextView) item.findViewById(R.id.attachment_name);
   
        File file = new File(filePath);
        fileNameView.setEllipsizeText(file.getName());

        if (filePath != null && filePath.length() > 0) {
            loadThumbnail(filePath, thumbnailView);
            item.findViewById(R.id.progress_bar).setVisibility(View.GONE);
        } else {
            thumbnailView.setImageResource(R.drawable.image_placeholder);
            item.findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
        }
        ImageButton deleteButton = (ImageButton) item.findViewById(R.id.btn_delete);
        // Read-only mode only hides the button; the delete listener is still attached below.
        if(readonlyMode==1){
        	deleteButton.setVisibility(View.GONE);
        }

        deleteButton.setOnClickListener(new DeleteClickListener(this, file));
          
        item.findViewById(R.id.attachment_layout).setOnClickListener(new OpenAttachmentClickListener(this, file));

        // Posting defers the scroll to a later message, after this addView and its layout, so the
        // scroll can reach the new last item.
        attachmentScroll.post(new AttachmentScrollRightRunnable(this));
        thumbContainer.addView(item);
    
	}

	//通过文件后缀来过滤文件 不符合的文件置为空字符串
	private void filterBySuffix(List<String> files) {
		if(allowedSuffixes != null && allowedSuffixes.size() > 0) {
			for (int i = 0; i < files.size(); i++) {
				boolean isAllowed = false;
				for (int j = 0; j < allowedSuffixes.size(); j++) {
					// The OR accumulates, so a single matching suffix is enough to keep the file.
					isAllowed |= files.get(i).endsWith(allowedSuffixes.get(j));
				}
				if(!isAllowed) {
					files.set(i, "");
				}
			}
		}
	}
	
	//清除上传列表和上传队列所有缓存 包括界面上的东西 UI修改 重新统计等
	public final void clearAll() {
		uploadedList.clear();
		failedList.clear();
		attachmentList.clear();
		adapter.notifyDataSetChanged();
		selectAllBox.setVisibility(View.GONE);
		thumbContainer.removeAllViews();
		
		//将所有计数归0
		totalCount = 0;
		failCount = 0;
		successCount = 0;
		waitingCount = 0;
		uploadingCount = 0;
		selectedCount = 0;
		// Left true here; cancelAll resets it to false right after calling this method.
		loading = true;
		
		//清空传值
		resultJson = "";
		filesJson = new JSONArray();
	}

	/**
	 * The suppression covers JSONArray.remove, which exists only from API 19.
	 */
	@SuppressLint("NewApi")
	final void onClickSubmit() {
        
        List<AttachmentEntity> attachmentlistAll = new ArrayList<AttachmentEntity>();
        attachmentlistAll.addAll(uploadedList);
        attachmentlistAll.addAll(attachmentList);
        
		//满足条件的情况下  组装json结果 用callback传出去
	    if((failCount + successCount + waitingCount + uploadingCount) <= totalCount && (maxCount >= uploadingCount + successCount || maxCount == -1)) {
	    	int start = 0; 
			boolean haveAllNull = false;
			try {
				for (int a = 0; a < filesJson.length(); a++) {
					if (!haveAllNull) {
						if (filesJson.getJSONObject(a) == null||filesJson.getJSONObject(a).toString().length() <= 2) {
							filesJson.remove(a);
							haveAllNull = true;
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// The array is rebuilt from the merged entities, so the output reflects each entity's
			// current getFiles() string.
			filesJson = new JSONArray();
	        for(int i = start; i < attachmentlistAll.size(); i++) {
	        	
	        	// Entities without server data are skipped. A getFiles() string that is not a JSON
	        	// object only logs and is left out.
	        	if(attachmentlistAll.get(i).getFiles() == null) {
	        		continue;
	        	}
	        	if(attachmentlistAll.get(i).getFiles().length() < 0) {
	        		continue;
	        	}
				try {
					filesJson.put(new JSONObject((attachmentlistAll.get(i).getFiles())));
				} catch (JSONException e) {
					e.printStackTrace();
				}
	        }
	        
	        resultJson = "";
	        // waitCount carries selectedCount, not waitingCount. A result looks like
	        // {"total":3,"failCount":0,"waitCount":3,"files":[...]}.
	        resultJson = resultJson + "{\"total\":" + totalCount + ",\"failCount\":" + failCount + ",\"waitCount\":" + selectedCount + ",\"files\":";
	        resultJson = resultJson + filesJson.toString() + "}";
	        listener.onMessage(resultJson);
	    }
	    attachmentlistAll.clear();
	}
	
	/**
	 * Builds the same JSON as onClickSubmit but without the count gate, and also skips null
	 * entities. It runs after each selection and on every adapter change, so the listener sees
	 * intermediate states.
	 */
	public final void sendResult() {
		
        List<AttachmentEntity> attachmentlistAll = new ArrayList<AttachmentEntity>();
        attachmentlistAll.addAll(uploadedList);
        attachmentlistAll.addAll(attachmentList);

        resultJson = "";
	    resultJson = resultJson + "{\"total\":" + totalCount + ",\"failCount\":" + failCount + ",\"waitCount\":" + selectedCount + ",\"files\":";
	    filesJson = new JSONArray();
			
	    for(int i = 0; i < attachmentlistAll.size(); i++) {
	    	if(attachmentlistAll.get(i) == null) {
	    		continue;
	    	}
	    	
	    	if(attachmentlistAll.get(i).getFiles() == null) {
	    		continue;
	    	}
	    	
	    	if(attachmentlistAll.get(i).getFiles().length() < 0) {
	    		continue;
	    	}
				
			try {
				filesJson.put(new JSONObject((attachmentlistAll.get(i).getFiles())));
			} catch (JSONException e) {
				e.printStackTrace();
			}
	    }
	    resultJson = resultJson + filesJson.toString() + "}";
	    
	    listener.onMessage(resultJson);
		attachmentlistAll.clear();
	}
	
	/**
	 * The value 1 disables the four add buttons and hides delete buttons on views created
	 * afterwards. Views already added keep their delete buttons; any other value behaves as
	 * editable.
	 */
	int readonlyMode = 0;    
	public final void setReadonly(int readonly) {
		readonlyMode = readonly;
	}
    
	String currentPath;
	public final void setCurrentPath(String path) {
		currentPath = path;
	}
	
	//添加录音 传入文件路径 添加一个itemView显示一下名称和图片等
	public final void addVoice(String voicePath, int time) {
		AttachmentEntity entity = new AttachmentEntity();
    	addFileView(voicePath);//添加一个显示的列表
        entity.setFilePath(voicePath);
        entity.setVoice(true);
        entity.setTapeTime(time);
        addAttachment(entity);
    }
    
	String lastFilePath = null;
	public final void setLastFilePath(String filePath) {
		lastFilePath = filePath;
	}
	
    
    /**
     * Incremented once per item picked in onActivityResult, reported as waitCount, and reset by
     * clearAll.
     */
    int selectedCount = 0;
    

   /**
    * Registers a server attachment for download. attach is stored as the entity's files string, so
    * the entry appears in results immediately. The view and entity are added only if the empty
    * target file is created. FileDownloadThread is started even when creation failed.
    */
   public final void startDownload(String url, String fileName, String attach, int total, int fileType) {
		System.out.println(fileName + "----" + total);
	   	//添加至已上传列表
	    AttachmentEntity entity = new AttachmentEntity();
        entity.setFiles(attach);
        
        File dir = new File(UsionApplication.appDir);
		if(!dir.exists()){
				dir.mkdirs();
			}
				
			File file = new File(UsionApplication.appDir + fileName);
			// Names that resolve outside appDir, such as "../x", stop the download before any file
			// is touched.
			if(!isInsideDir(dir, file)) {
				return;
			}
			// An existing file is deleted and recreated empty, so the download always starts from
			// a zero-length file; both branches then do the same work.
			if(file.exists()) {
				file.delete();
				try {
					file.createNewFile();
					addFileView(UsionApplication.appDir + fileName);//添加一个显示的列表
					uploadedList.add(entity);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				try {
					file.createNewFile();
					addFileView(UsionApplication.appDir + fileName);//添加一个显示的列表
					uploadedList.add(entity);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			FileDownloadThread downLoad = new FileDownloadThread(this, url, fileName, total, entity, fileType);
			downLoad.start();
	}
	
	/**
	 * Canonical paths resolve ".." and symbolic links before comparing. The trailing separator
	 * stops sibling prefixes from matching: for dir /a/app, the base "/a/app/" does not prefix
	 * "/a/app2/x". An IOException while resolving counts as outside.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * The four slots are the name, the time, the duration and the extension.
	 */
	final String fileNameFormat ="%s于%s(共%s).%s";
	boolean loading = false;

	//生成录音文件名 时长以分秒表示
	static String buildVoiceFileName(HomeAttachmentExtFragment fragment, String filePath, long seconds) {
		return String.format(fragment.fileNameFormat, ChatUtils.getName(fragment.context),
				new SimpleDateFormat("yy-MM-dd HH.mm.ss", Locale.getDefault()).format(new Date()),
				(long) (seconds / 60.0F) + "分" + seconds % 60L + "秒", filePath.substring(filePath.lastIndexOf(".") + 1));
	}

	/**
	 * Removes all four compound drawables, which also drops the animated play icon.
	 */
	static void clearVoiceIcon(TextView view) {
		view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	}

	//播放录音 同一文件正在播放时只停止播放
	static void playVoice(HomeAttachmentExtFragment fragment, String filePath, TextView view) {
		// A running player is first sought to its end. A repeat tap on the playing file returns
		// here without starting a new player.
		if (fragment.mediaPlayer != null && fragment.mediaPlayer.isPlaying()) {
			fragment.mediaPlayer.seekTo(fragment.mediaPlayer.getDuration());
			if (filePath.equals(fragment.playingPath)) {
				return;
			}
			// It is released below before it reaches its end, so the clean-up of its completion
			// is done here.
			fragment.releaseSensor();
			clearVoiceIcon(fragment.playingView);
		}
		// Any previous player is released before a new one is created, whether or not it was
		// playing.
		if (fragment.mediaPlayer != null) {
			fragment.mediaPlayer.release();
		}
		fragment.mediaPlayer = new MediaPlayer();
		try {
			fragment.mediaPlayer.setDataSource(filePath);
			fragment.playingPath = filePath;
			fragment.playingView = view;
			// prepare() is synchronous, so it blocks the calling thread until the file is ready.
			fragment.mediaPlayer.prepare();
			fragment.mediaPlayer.start();
			LogUtil.e("MailDetailActivity", "注册");
			// The proximity listener is registered once per playback and removed again by
			// releaseSensor.
			fragment.sensorManager.registerListener(fragment.sensorListener, fragment.sensor, fragment.sensorDelay);
			view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.voice_play_anim, 0, 0, 0);
			((AnimationDrawable) view.getCompoundDrawables()[0]).start();
			fragment.mediaPlayer.setOnCompletionListener(new AudioCompletionListener(fragment, view));
			fragment.mediaPlayer.setOnErrorListener(new AudioErrorListener(fragment, view));
		} catch (IOException e) {
			// 无法播放时释放播放器
			LogUtil.e("MailDetailActivity", "play failed: " + e.getMessage());
			// Nulling the player after release makes the next call skip its release and isPlaying
			// checks.
			fragment.mediaPlayer.release();
			fragment.mediaPlayer = null;
		}
	}

	/**
	 * The comparison is case-insensitive because the name is upper-cased first. MP4 counts as
	 * voice only when the name matches one of two recording name patterns. The first pattern needs
	 * full-width colons in the time, and the second allows any character between the time parts.
	 */
	static boolean isVoiceFile(String fileName) {
		boolean isVoice = false;
		String upperName = fileName.toUpperCase(Locale.getDefault());
		if (upperName.endsWith(".MP3") || upperName.endsWith(".M4A") || upperName.endsWith(".WAV") || upperName.endsWith(".AMR")
				|| upperName.endsWith(".AWB") || upperName.endsWith(".WMA") || upperName.endsWith(".OGG")) {
			isVoice = true;
		} else if (upperName.endsWith(".MP4")) {
			//录音生成的MP4文件名格式
			Matcher voiceMatcher = Pattern.compile("[\\s\\S]+\\(\\d{5}\\)于\\d{2}-\\d{2}-\\d{2}\\s+\\d{2}：\\d{2}：\\d{2}语音[\\s\\S]+\\.MP4")
					.matcher(upperName);
			Matcher recordMatcher = Pattern.compile("\\d{5}于\\d{2}-\\d{2}-\\d{2}\\s+\\d{2}.\\d{2}.\\d{2}\\(\\S+\\).MP4")
					.matcher(upperName);
			if (voiceMatcher.matches() || recordMatcher.matches()) {
				isVoice = true;
			}
		}
		return isVoice;
	}

	/**
	 * Only these six extensions match, case-insensitively; ".tiff" does not.
	 */
	static boolean isImageFile(String fileName) {
		String upperName = fileName.toUpperCase(Locale.getDefault());
		return upperName.endsWith(".JPG") || upperName.endsWith(".JPEG") || upperName.endsWith(".GIF") || upperName.endsWith(".PNG")
				|| upperName.endsWith(".BMP") || upperName.endsWith(".TIF");
	}

   /**
    * cancel is given mayInterruptIfRunning = !isCancelled(), so tasks not yet cancelled are
    * interrupted. clearAll then sets loading to true, which is reset to false afterwards.
    */
   public final void cancelAll() {
	   if(listener != null) {
		   listener.onDismiss();
	   }
	   for(ExtAttachmentLoadTask task : tasks) {
		   if (task != null)
			   task.cancel(!task.isCancelled());
	   }
	   clearAll();
	   loading = false;
   }
   
   public final void setMaxCount(int maxCount) {
	   this.maxCount = maxCount;
   }
	
	//设置标题
	public final void setCurrentTitle (String currentTitle) {
		this.currentTitle = currentTitle;
	}

	public final void setFileSizeLimit(int fileSizeLimit) {
		this.fileSizeLimit=fileSizeLimit;
	}
	
	/**
	 * Only event code -3 is acted on. It resets a visible voice panel through a posted runnable
	 * and unchecks the select-all box while the list is visible.
	 */
	public final void onSensorEvent(int event) {
		if(event == -3) {
			if(voicePanel.getVisibility() == View.VISIBLE) {
				voicePanel.post(new ResetAttachmentViewRunnable(this));
			}
			if(attachmentListView.getVisibility() == View.VISIBLE){
				selectAllBox.setChecked(false);
			}
		}
	}
	
	/**
	 * A single instance is kept so that register and unregister act on the same listener object.
	 */
	SensorEventListener sensorListener = new ProximitySensorListener(this);

	/**
	 * Restores speakerphone and normal audio mode before unregistering, so playback routing
	 * returns to the speaker.
	 */
	public final void releaseSensor() {
		LogUtil.e("MailDetailActivity", "取消注册");
		setSpeakerMode(true);
		sensorManager.unregisterListener(sensorListener, sensor);
	}
	
	public final void setAllowedSuffixes(List<String> allowedSuffixes) {
		this.allowedSuffixes = allowedSuffixes;
	}
	
	/**
	 * A non-empty color must be a form Color.parseColor accepts, such as "#FF0000"; a malformed
	 * one throws IllegalArgumentException after the state has already been cleared.
	 */
	public final void setBackgroundColor(String color) {
		clearAll();
		backgroundColor = color;
		if(color != null && color.length() > 0) {
			rootView.setBackgroundColor(Color.parseColor(color));
		}
	}
	
	/*--------------------------------------------------------------设置显示 --------------------------------------------------------------------*/
	public final void setCameraVisible(boolean visible) {
		if(visible) {
			rootView.findViewById(R.id.btn_camera).setVisibility(View.VISIBLE);
		} else {
			rootView.findViewById(R.id.btn_camera).setVisibility(View.GONE);
		}
	}

	public final void setImageVisible(boolean visible) {
		if(visible) {
			rootView.findViewById(R.id.btn_image).setVisibility(View.VISIBLE);
		} else {
			rootView.findViewById(R.id.btn_image).setVisibility(View.GONE);
		}
	}

	public final void setFileVisible(boolean visible) {
		if(visible) {
			rootView.findViewById(R.id.btn_file).setVisibility(View.VISIBLE);
		} else {
			rootView.findViewById(R.id.btn_file).setVisibility(View.GONE);
		}
	}

	public final void setPickerVisible(boolean visible) {
		if(visible) {
			rootView.findViewById(R.id.picker_layout).setVisibility(View.VISIBLE);
		} else {
			rootView.findViewById(R.id.picker_layout).setVisibility(View.GONE);
		}
		// When all four entry points are hidden, the picker becomes INVISIBLE rather than GONE, so
		// it still takes its space. The check reads current visibilities, so this setter must run
		// after the other three to see their final state.
		if(rootView.findViewById(R.id.picker_layout).getVisibility() == View.GONE &&
			rootView.findViewById(R.id.btn_file).getVisibility() == View.GONE &&
			rootView.findViewById(R.id.btn_image).getVisibility() == View.GONE &&
			rootView.findViewById(R.id.btn_camera).getVisibility() == View.GONE) {
			rootView.findViewById(R.id.picker_layout).setVisibility(View.INVISIBLE);
		}
	}

	/*------------------------------------------------------------------生命周期  监听--------------------------------------------------------------*/
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_CANCELED is ignored; any other result code is processed.
		if (resultCode != Activity.RESULT_CANCELED) {
			super.onActivityResult(requestCode, resultCode, data);
			AttachmentEntity entity = new AttachmentEntity();
			switch (requestCode) {
				case REQUEST_CAMERA:
					selectedCount++;
					// Scanning the new photo makes it visible to the media store.
					FileUtils.scanFile(context, new File(cameraImagePath));
					// sendResult runs before the entity is added, so each emitted JSON counts the
					// pick in waitCount but does not yet list it in files.
					sendResult();
					addFileView(cameraImagePath);
					entity.setFilePath(cameraImagePath);
					addAttachment(entity);
					break;
				case REQUEST_IMAGE:
				case REQUEST_FILE: {
					// The picker must return a "paths" list. Picking three files emits three
					// results, with waitCount 1, 2 and 3.
					List<String> paths = data.getStringArrayListExtra("paths");
					filterBySuffix(paths);
					for (String path : paths) {
						selectedCount++;
						sendResult();
						addFileView(path);
						entity.setFilePath(path);
						addAttachment(entity);
						// A fresh entity per path stops later paths from overwriting one already
						// queued.
						entity = new AttachmentEntity();
					}
					break;
				}
				case REQUEST_VOICE: {
					selectedCount++;
					sendResult();
					String voicePath = data.getStringExtra("filepath");
					int tapeTime = data.getIntExtra("tapeTime", 0);
					addFileView(voicePath);
					entity.setFilePath(voicePath);
					entity.setVoice(true);
					entity.setTapeTime(tapeTime);
					addAttachment(entity);
					break;
				}
				default:
					break;
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
		callback = (AttachmentCallback) activity;
		rootView = LayoutInflater.from(activity).inflate(
				R.layout.fragment_home_attachment_panel, null, false);

		attachmentScroll = (HorizontalScrollView) rootView
				.findViewById(R.id.attachment_scroll);

		voicePanel = (LinearLayout) rootView.findViewById(R.id.voice_panel);
		voicePanel.setVisibility(View.GONE);
		recordButton = (RecordButton) rootView
				.findViewById(R.id.btn_record);
		String dir = MyApplication.recordsDir;
		// The records directory is created before the record button is told to save there.
		new File(dir).mkdirs();
		recordButton.setSaveDir(dir);
		recordButton.setCallback(new RecordCallback(this));
		
		rootView.findViewById(R.id.btn_camera).setOnClickListener(this);
		rootView.findViewById(R.id.btn_image).setOnClickListener(this);
		rootView.findViewById(R.id.btn_file).setOnClickListener(this);
		rootView.findViewById(R.id.picker_layout).setOnClickListener(this);
		rootView.findViewById(R.id.btn_attachment).setOnClickListener(this);
		rootView.findViewById(R.id.btn_submit).setOnClickListener(this);

		selectAllBox = (CheckBox) rootView
				.findViewById(R.id.btn_select_all);
		attachmentListView = (ListView) rootView
				.findViewById(R.id.attachment_listview);
		ViewTreeObserver observer = attachmentListView.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new GlobalLayoutHeightListener(this));

		attachmentList = new ArrayList<AttachmentEntity>();
		uploadTasks = new ArrayList<AsyncTask>();
		adapter = new AttachmentAdapter(context, attachmentList, uploadTasks);
		adapter.setListener(this);
		attachmentListView.setAdapter(adapter);
		attachmentListView
				.setOnItemClickListener(new AttachmentItemClickListener(this));
		attachmentListView
				.setOnItemLongClickListener(new AttachmentLongClickListener(this));
		selectAllBox
				.setOnCheckedChangeListener(new HomeAttachmentToggleListener(this));

		//距离传感器
		sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
		//电话听筒相关
		audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
		// 接近传感器
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		sensorDelay = SensorManager.SENSOR_DELAY_UI;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// thumbContainer is looked up here, so addFileView and refreshItem need onCreateView to
		// have run. The same rootView from onAttach is returned.
		thumbContainer = (LinearLayout) rootView
				.findViewById(R.id.attachments_panel);
		context = getActivity();
		return rootView;
	}

	public void onClickAttachment(View view) {
		// When the voice panel is hidden, the keyboard is dismissed and the rest is deferred 300
		// ms to ResetCheckRunnable. Otherwise the panel is hidden and the box is unchecked, since
		// isChecked is false in that branch.
		boolean isChecked = voicePanel.getVisibility() == View.GONE;
		if (isChecked) {
			if (getActivity().getCurrentFocus() != null) {
				hideKeyboard(getActivity().getCurrentFocus());
			}
			view.postDelayed(new ResetCheckRunnable(this, view), 300);
		} else {
			voicePanel.setVisibility(View.GONE);
			((CheckBox) view.findViewById(R.id.btn_attachment))
					.setChecked(isChecked);
		}
	}

	/**
	 * true routes sound to the speaker in normal mode; false switches to in-communication mode for
	 * the earpiece.
	 */
	public final void setSpeakerMode(boolean isSpeakerphoneOn) {
		if (isSpeakerphoneOn) {
			LogUtil.e("MailDetailActivity", "扬声器");
			audioManager.setSpeakerphoneOn(true);
			audioManager.setMode(AudioManager.MODE_NORMAL);
		} else {
			LogUtil.e("MailDetailActivity", "听筒");
			audioManager.setSpeakerphoneOn(false);
			// Turning the speaker off also switches to in-communication mode to route sound to the
			// earpiece. Turning it back on sets the mode back to normal.
			audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
		}
	}

	public final void hideKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS leaves a keyboard that the user opened explicitly.
		imm.hideSoftInputFromWindow(view.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public final void setSelectAll(boolean isEnable) {
		// The posted runnable runs after the box has been checked or unchecked on the next line.
		voicePanel.post(new SetCheckedRunnable(this, isEnable));
		selectAllBox.setChecked(isEnable);
	}


	public final void refreshItem(AttachmentEntity entity) {
		try {
		// An entity missing from uploadedList gives index -1, getChildAt returns null, and the
		// resulting exception is caught. The method then falls back to refreshing the adapter.
		int index = uploadedList.indexOf(entity);
		View view = thumbContainer.getChildAt(index);
		ImageView thumbnailView = (ImageView) view.findViewById(R.id.thumbnail);
        EllipsizeTextView fileNameView = (EllipsizeTextView) view.findViewById(R.id.attachment_name);
        view.findViewById(R.id.upload_progress).setVisibility(View.GONE);
        if(entity.getReadonly() == 1){
        	view.findViewById(R.id.btn_delete).setVisibility(View.GONE);
        }
        
        int textColor = getResources().getColor(R.color.attachment_name_enable);
        // Success shows the real thumbnail. A failure shows the error image and a red name.
        if (entity.isSuccess()) {
        	loadThumbnail(entity.getFilePath(), thumbnailView);
        } else {
        	thumbnailView.setImageResource(R.drawable.image_load_error);
            textColor = getResources().getColor(R.color.credit_red);
        }
        fileNameView.setTextColorValue(textColor);
        
        String filename = entity.getFileName();
        // A server file name, when present, replaces the local name shown by addFileView.
        if(filename!=null){
        	fileNameView.setEllipsizeText(filename);
        }
		}catch (Exception e) {
			adapter.notifyDataSetChanged();
		}
        
	}

	@Override
	public final void onAttachmentsChanged() {
		// The box is hidden at zero, but this method never makes it visible again.
		selectAllBox.setText(getString(R.string.attch_all, attachmentList.size()));
		if(attachmentList.size() == 0) {
			selectAllBox.setVisibility(View.GONE);
		}
		sendResult();
	}
	
	@Override
	public final void onAttachmentAction(int position,
			AttachmentEntity entity) {
			// Retries one list item. The new task replaces the slot at that position and runs on
			// the thread pool, and the adapter redraws.
			ExtAttachmentLoadTask task = new ExtAttachmentLoadTask(this);
			uploadTasks.set(position, task);
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, entity);
		adapter.notifyDataSetChanged();
	}
}
