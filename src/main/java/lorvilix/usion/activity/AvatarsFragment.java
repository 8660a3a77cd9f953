/*
 * Shows one user's avatar, chosen by the "jid" argument, sized to the screen width, and attaches
 * click and long-click listeners built around the fragment. The host activity must implement
 * AvatarActionCallback, since onAttach casts it. The arguments must hold "jid" before onCreateView
 * runs.
 */
package lorvilix.usion.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import lorvilix.usion.R;
import lorvilix.usion.selfview.ShowAvatarsImageView;
import lorvilix.usion.xmppmanager.XmppService;

public class AvatarsFragment extends Fragment {

	// 介绍：头像的显示
	// 该方法主要进行好友头像的显示并且有长按和点击的监听。
	// 头像通过XmppService.setUserImage(getActivity(), avatarView, pixelSize, jid)显示。
	AvatarActionCallback host;
	ShowAvatarsImageView avatarView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		host = (AvatarActionCallback) activity;//将调用该模块的Activity暂定为host。
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the XML root's layout params are not resolved against a
		// container.
		View root = inflater.inflate(R.layout.avatars, null);//加载资源ID为avatars的布局。
		avatarView = (ShowAvatarsImageView) root.findViewById(R.id.avatar);//获取头像显示的控件。
		avatarView.setOnLongClickListener(new AvatarLongClickListener(this));//添加对头像显示控件的长按监听。
		avatarView.setOnClickListener(new AvatarClickListener(this));//添加对头像显示控件的点击监听器。
		String jid = this.getArguments().getString("jid");//接受传过来的jid。
		int pixelSize = this.getResources().getDisplayMetrics().widthPixels;//屏幕宽度像素。
		XmppService.setUserImage(this.getActivity(), avatarView, pixelSize,
				jid);//进行头像显示的具体方法。
		return root;
	}

}
