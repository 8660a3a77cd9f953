/*
 * Shows a shared static list of item maps as a paged four-column grid. computeLayout works out how
 * many items fit on a page from the screen size and dimension resources, buildPages slices the
 * list into per-page holders and page dots, and refreshPager removes duplicate entries, rebuilds
 * the page views and installs a fresh MyAdapter. Leaving edit mode trims trailing null entries,
 * saves the list through PlistUtil and submits a refresh request. Background work runs as
 * AsyncTasks on the thread pool. The static items, editing, pendingOps and currentPage fields are
 * shared by every instance and by the helper listener and task classes. onCreateView must run
 * before the other methods, since it binds the views they use.
 */
package lorvilix.usion.activity;

import lorvilix.usion.R;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lorvilix.usion.model.RemovedMenuItem;
import lorvilix.usion.model.ItemListHolder;
import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.component.DialogBuilder;
import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.draggridview.DragGridAdapter;
import lorvilix.usion.draggridview.MPageView;
import lorvilix.usion.framework.DragGridView;
import lorvilix.usion.packet.AppDownloadIQ;
import lorvilix.usion.provider.FileUploadProvider;
import lorvilix.usion.util.LoginUtil;
import lorvilix.usion.util.PlistUtil;
import com.lorvilix.image.ToastUtil;

import com.bumptech.glide.Glide;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.jivesoftware.smack.packet.IQ;

public class ApplyFragment extends Fragment implements OnPageChangeListener {
	/**
	 * Passed as the request id by syncItems when it submits the refresh request after a successful
	 * save.
	 */
	private final int refreshCode = 1;
	private final int applyCode = 2;
	/**
	 * Static, so it is shared across instances; toggleEditing sets it and showNormalMode clears
	 * it.
	 */
	public static boolean editing = false;
	/**
	 * Master list behind every page; it may hold null entries, which refreshPager's duplicate
	 * check skips and showNormalMode trims only from the end.
	 */
	public static List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();

	static List<Map<String, Object>> cachedItems = new ArrayList<Map<String, Object>>();
	/**
	 * When non-empty, leaving edit mode shows a discard confirmation instead of returning straight
	 * to normal mode.
	 */
	static List<RemovedMenuItem> pendingOps = new ArrayList<RemovedMenuItem>();;
	/**
	 * Written by computeLayout as four times the number of rows that fit.
	 */
	public static int pageSize = 0; // 每页的个数
	static int pageCount = 0; // 总页数
	/**
	 * Set by onPageSelected, clamped by refreshPager when pages disappear, and reset to 0 by
	 * onActivityResult.
	 */
	public static int currentPage = 0;
	static int pendingCount =0;

	/**
	 * When true, any result carrying data forces a save and rebuild, whatever the request code.
	 */
	static boolean forceRefresh = false;

	/* 页容器 */
	MPageView pageView;

	/* 页码指示点容器 */
	LinearLayout dotsLayout;

	LinearLayout editLayout;

	LinearLayout bottomLayout;

	Button applyButton;

	/* 空视图图标 */
	ImageView emptyIcon;

	/* 空文本 */
	private TextView emptyText;

	/* 应用请求线程 */
	AsyncTask<String, Integer, IQ> loadTask;

	AsyncTask<String, Integer, IQ> refreshTask;

	Activity activity;

	LinearLayout cartLayout;
	/* 登录广播接受器 */
	BroadcastReceiver loginReceiver;
	public View rootView;
	LoadingDialog loadingDialog;

	List<ItemListHolder> pages = new ArrayList<ItemListHolder>();

	SharedPreferences prefs;

	int screenWidth = 0;
	private int screenHeight = 0;
	int statusBarHeight = 0;
	int itemWidth = 0;
	public Context context;
	List<DragGridView> gridViews = new ArrayList<DragGridView>();
	List<View> itemViews = new ArrayList<View>();
	private int displayWidth = 0;
	boolean dirty = true;
	private List<ImageView> dotViews = new ArrayList<ImageView>();
	boolean loading = false;

	Handler handler = new ProgressHandler(this);
	/**
	 * Returns epoch milliseconds for a "yyyy-MM-dd HH:mm:ss" string in the default time zone, or 0
	 * for null or unparseable input. A new formatter is built on each call, so no instance is
	 * shared between threads.
	 */
	public static long parseTime(String string) {
		long resTime = 0;
		if (string != null) {
			SimpleDateFormat simpleformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			try {
				resTime = simpleformat.parse(string).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return resTime;
	}
	List<View> pageViews = new ArrayList<View>();

	/** 将条目从 from 位置移动到 to 位置 */
	static void moveItem(int from, int to) {
		// Shifts the entries between the two indices by one place through adjacent swaps. For
		// [A,B,C,D] moved from 1 to 3: swap(1,2) gives [A,C,B,D], swap(2,3) gives [A,C,D,B], and B
		// ends at index 3. Both indices must be in range.
		Map<String, Object> item = items.get(from);
		if (from < to) {
			for (; from < to; from++) {
				Collections.swap(items, from, from + 1);
			}
		} else if (from > to) {
			for (; from > to; from--) {
				Collections.swap(items, from, from - 1);
			}
		}
		items.set(to, item);
	}

	/** 提交应用请求 */
	final void submitRequest(int requestId, String action, String groupChatName, String groupDesc) {
		// The task is kept in loadTask so cancelTasks can reach it; the thread pool lets it run
		// alongside refreshTask instead of waiting on the serial executor.
		loadTask = new AppRequestTask(this,requestId,action,groupChatName,groupDesc);
		loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
	}

	/** 将点击的应用以动画移入底部容器 */
	static void animateToCart(ApplyFragment fragment, int position, View view) {
		// Both start and end points are window coordinates minus the status bar height, so their
		// difference is a pure on-screen offset.
		int[] startLocation = new int[2];
		view.getLocationInWindow(startLocation);
		int startX = startLocation[0];
		int startY = startLocation[1] - fragment.statusBarHeight;
		int[] endLocation = new int[2];
		int endY;
		int endX;
		// Aims at the last item already in the cart, or at the cart layout itself when the cart is
		// empty.
		if (fragment.itemViews.size() > 0) {
			fragment.itemViews.get(fragment.itemViews.size() - 1).getLocationInWindow(endLocation);
			endX = endLocation[0];
			endY = endLocation[1] - fragment.statusBarHeight;
		} else {
			fragment.cartLayout.getLocationInWindow(endLocation);
			endX = endLocation[0];
			endY = endLocation[1] - fragment.statusBarHeight;
		}
		int targetX = endX > fragment.screenWidth ? fragment.screenWidth : endX;
		View cartItem = LayoutInflater.from(fragment.activity).inflate(R.layout.apply_grid_item, fragment.cartLayout, false);
		ImageView icon = (ImageView) cartItem.findViewById(R.id.item_image);
		icon.setImageResource(R.drawable.system_notice_icon);
		// position indexes the current page's slice, not the global items list.
		List<Map<String, Object>> pageItems = fragment.pages.get(currentPage).getItems();
		Map<String, Object> item = pageItems.get(position);
		Glide.with(fragment.context).load(pageItems.get(position).get("FICO").toString()).placeholder(R.drawable.app_icon_default).error(2130838263).centerCrop().into(icon);
		((TextView) cartItem.findViewById(R.id.item_text)).setText(item.get("FFUNCDESC").toString());
		// The icon is sized to two thirds of the bottom bar height; a 60 px bar gives a 40 px
		// square icon.
		icon.setLayoutParams(new RelativeLayout.LayoutParams(
				fragment.getResources().getDimensionPixelSize(R.dimen.pager_bottom_margin_height) * 4 / 6,
				fragment.getResources().getDimensionPixelSize(R.dimen.pager_bottom_margin_height) * 4 / 6));
		cartItem.findViewById(R.id.image).setVisibility(View.GONE);
		cartItem.setLayoutParams(new ViewGroup.LayoutParams(
				fragment.getResources().getDimensionPixelSize(R.dimen.pager_bottom_margin_height),
				fragment.getResources().getDimensionPixelSize(R.dimen.pager_bottom_margin_height)));
		cartItem.setOnClickListener(new RemoveItemClickListener(fragment));
		// Offsets are corrected by 40 px horizontally, and vertically by the bar height plus 30
		// px. The animation moves the tapped view, while the new cart view and the position go to
		// the listener.
		TranslateAnimation animation = new TranslateAnimation(0.0F, targetX - startX + 40, 0.0F,
				endY - startY - fragment.getResources().getDimensionPixelSize(R.dimen.pager_bottom_margin_height) - 30);
		animation.setDuration(300L);
		animation.setAnimationListener(new MoveItemAnimationListener(fragment, position, cartItem));
		view.startAnimation(animation);
	}

	static void startDownloadTask(ApplyFragment fragment, AppDownloadIQ iq) {
		new AppDownloadTask(fragment, iq).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
	}

	static void startUploadResultTask(ApplyFragment fragment, FileUploadProvider.FileUploadRevIQ iq) {
		new UploadVersionTask(fragment, iq).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
	}

	/** 刷新指定页的条目 */
	static void updatePageItems(ApplyFragment fragment, List<Map<String, Object>> list, int page) {
		// page must index an existing entry in pageViews, whose grid already has a
		// DragGridAdapter.
		DragGridAdapter adapter = (DragGridAdapter) ((DragGridView) fragment.pageViews.get(page)
				.findViewById(R.id.gridView)).getAdapter();
		adapter.setItems(list);
		adapter.notifyDataSetChanged();
	}

	final void reloadData() {
		try {
			// Replaces the items reference with the list read by PlistUtil; on any exception the
			// old list stays and the pager is not rebuilt.
			items = PlistUtil.readConfigs(true);
			refreshPager();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static void cancelTasks(ApplyFragment fragment) {
		// cancel(true) also interrupts a task that is already running.
		if (fragment.loadTask != null && !fragment.loadTask.isCancelled()) {
			fragment.loadTask.cancel(true);
		}
		if (fragment.refreshTask != null && !fragment.refreshTask.isCancelled()) {
			fragment.refreshTask.cancel(true);
		}
	}

	/**
	 * The local list shadows the static field, so the source is named ApplyFragment.items. Once
	 * the source runs out, flag stays false and later pages stay empty. Example: 10 items,
	 * pageSize 8, pageCount 2 gives pages of 8 and 2.
	 */
	final void buildPages() {
		pages.clear();
		boolean flag = true;
		for (int i = 0, index = 0; i < pageCount; i++) {
			ItemListHolder holder = new ItemListHolder();
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();// map集合
			for (int j = 0; j < pageSize; j++) {
				if (index < ApplyFragment.items.size() && flag) {
					items.add(ApplyFragment.items.get(index));
					index++;
				} else {
					flag = false;
					break;
				}
			}
			holder.setItems(items);
			pages.add(holder);
		}
		dotViews.clear();
		dotsLayout.removeAllViews();
		// Dots are drawn only for two or more pages; with zero pages the loop adds none either.
		if (pageCount != 1) {
			for (int i = 0; i < pageCount; i++) {
				ImageView imageView = new ImageView(context);
				imageView.setImageResource(R.drawable.pagedot);
				if (currentPage == i) {
					imageView.setImageResource(R.drawable.dot_selected);
				}
				dotsLayout.addView(imageView);
				dotViews.add(imageView);
			}
		}
	}

	final void showNormalMode() {
		editing = false;
		/* 一般模式 */
		emptyIcon.setVisibility(ImageView.VISIBLE);
		applyButton.setVisibility(Button.VISIBLE);
		editLayout.setVisibility(LinearLayout.GONE);
		/* 设置图片点的高度 */
		int offset = context.getResources().getDimensionPixelSize(R.dimen.pager_dot_bottom_margin_height)
				- context.getResources().getDimensionPixelSize(R.dimen.reload_btn_height);
		dotsLayout.setPadding(0, 0, 0, offset);
		bottomLayout.setVisibility(View.VISIBLE);
		/* 删除页移除的位置 */

		boolean isMatch = true;
		// Walks backward and removes nulls only until the first real entry, so
		// [A,null,B,null,null] becomes [A,null,B] and interior nulls keep their slots.
		for (int i = items.size() - 1; i >= 0; i--) {
			Map<String, Object> item = items.get(i);
			if (item == null && isMatch) {
				items.remove(i);
			} else {
				isMatch = false;
			}
		}
		dirty=true;
		// The list is saved before the pager is rebuilt from it.
		syncItems();
		refreshPager();
	}

	/** 编辑模式下确认退出编辑，否则进入编辑模式 */
	static void toggleEditing(ApplyFragment fragment) {
		if (editing) {
			confirmExitEdit(fragment);
			return;
		}
		editing = true;
		fragment.applyButton.setVisibility(Button.GONE);
		fragment.editLayout.setVisibility(LinearLayout.VISIBLE);
		fragment.refreshPager();
	}

	/** 有未提交的修改时先确认，否则直接退出编辑 */
	static void confirmExitEdit(ApplyFragment fragment) {
		// The confirm button rebuilds the layout through LayoutRebuildCallback; the cancel button
		// gets no listener.
		if (pendingOps.size() > 0) {
			DialogBuilder dialog = new DialogBuilder(fragment.activity);
			dialog.setTitle("提示");
			dialog.setMessage(R.string.apply_discard_edit_message);
			dialog.setNegativeButton(fragment.getResources().getString(R.string.apply_discard_cancel), null);
			dialog.setPositiveButton(fragment.getResources().getString(R.string.apply_discard_confirm), new LayoutRebuildCallback(fragment));
			dialog.show();
		} else {
			fragment.showNormalMode();
		}
	}

	final void refreshPager() {
		// Skipped while detached, because computeLayout and the inflation need resources and the
		// activity.
		if (isAdded()) {
			int currentPosition = currentPage;

			// Keeps the first of each group of equal maps. j runs downward, so remove(j) never
			// shifts an index still to be checked. Null entries are skipped, so several nulls can
			// remain.
			for (int i = 0; i < items.size() - 1; i++) {
				for (int j = items.size() - 1; j > i; j--) {
					Map<String, Object> m1 = items.get(i);
					Map<String, Object> m2 = items.get(j);
					if (m1 == null || m2 == null) {
						continue;
					}
					if (m2.equals(m1)) {
						items.remove(j);
					}
				}
			}
			computeLayout();
			pageViews.clear();
			for (int i = 0; i < pageCount; i++) {
				View view = LayoutInflater.from(activity).inflate(R.layout.stripe_item, null);
				pageViews.add(view);
			}

			buildPages();
			// Clamps the page when the list has shrunk; with an empty list pageCount is 0, so both
			// values become -1.
			if (currentPosition >= pageCount) {
				currentPosition = pageCount - 1;
				currentPage = pageCount - 1;
			}
			// A new adapter is installed each time, and its constructor empties gridViews.
			pageView.setAdapter(new MyAdapter(this));
			pageView.setOnPageChangeListener(this);
			pageView.setCurrentItem(currentPosition);
		}
	}


	final void computeLayout() {
		if (isAdded()) {
			// Four columns; displayWidth / 4 is integer division. Rows are a quarter width times
			// 1.2 tall. Example: height 1920, status bar 60, docker 360 gives a page height of
			// 1500. Width 1080 gives rows of 324, so 4 rows, pageSize 16, and 35 items fill 3
			// pages.
			itemWidth = displayWidth / 4 - getResources().getDimensionPixelSize(R.dimen.item_margin);
			float itemSpaceHeight = displayWidth / 4;// *1.2
			int dockerHeight = getResources().getDimensionPixelSize(R.dimen.reload_height)
					+ getResources().getDimensionPixelSize(R.dimen.footer_margin_height)
					+ getResources().getDimensionPixelSize(R.dimen.pager_bottom_margin_height)
					+ getResources().getDimensionPixelSize(R.dimen.item_title_margin_height);
			int statusBarHeight = this.statusBarHeight;

			int pageHeight = screenHeight - statusBarHeight - dockerHeight;
			int columnSize = (int) (pageHeight / (itemSpaceHeight * 1.2));
			pageCount = (int) Math.ceil((double) items.size() / (4 * columnSize));
			pageSize = 4 * (columnSize);

		}
	}

	private void syncItems() {
		// Works on a copy so entries with FWINTYPE "1" are left out of the saved file but stay in
		// items. Removal runs backward so indices not yet visited do not shift.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int x = 0; x < items.size(); x++) {
			list.add(items.get(x));
		}
		for (int i = list.size() - 1; i >= 0; i--) {
			if (list.get(i) != null) {
				if ("1".equals(list.get(i).get("FWINTYPE"))) {
					System.out.println("removeItem" + i);
					list.remove(i);
				}
			}
		}
		// Only a successful save submits the refresh request and then also saves the full list
		// with the true flag; a failed save shows a toast.
		boolean save = PlistUtil.savePlist(list, false);
		if (save) {
			submitRequest(refreshCode, UsionApplication.appDir + UsionApplication.lastUser,"1","1");
			if (items != null && items.size() > 0) {
				PlistUtil.savePlist(items, true);
			}
		} else {
			ToastUtil.show(context, R.string.save_main_menu_faild);
		}
	}

	final void startRefreshTask() {
		refreshTask = new LoadAppsTask(this);
		refreshTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
	}

	/**
	 * An inner class, so it reads the enclosing fragment's pageViews, pages and pageCount as well
	 * as the fragment passed in.
	 */
	class MyAdapter extends PagerAdapter {

		final ApplyFragment fragment;

		MyAdapter(ApplyFragment fragment) {
			super();
			this.fragment = fragment;
			fragment.gridViews.clear();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			// The guard covers positions past pageCount after pageViews was rebuilt shorter.
			if (position < pageCount) {
				pageView.removeView(pageViews.get(position));
			}
		}

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			((ViewPager) container).addView(pageViews.get(position), 0);
			DragGridView gridView = (DragGridView) pageViews.get(position).findViewById(R.id.gridView);
			gridView.dragOffset = position;
			gridView.touchController = new AdapterSwitchListener(MyAdapter.this);

			items = pages.get(position).getItems();
			DragGridAdapter adapter = new DragGridAdapter(fragment.context, position);
			adapter.setItems(items);
			adapter.setItemWidth(itemWidth);
			gridView.setOnItemClickListener(new AppItemClickListener(MyAdapter.this));
			gridView.setNumColumns(4);
			gridView.setAdapter(adapter);
			adapter.setListener(new AppPageListener(MyAdapter.this));
			// Keeps gridViews aligned with page positions, appending new pages and replacing
			// reused ones.
			if (position > fragment.gridViews.size() - 1) {
				fragment.gridViews.add(gridView);
			} else {
				fragment.gridViews.set(position, gridView);
			}
			return pageViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself, so identity comparison is enough.
			return arg0 == arg1;
		}
	}

	/** The login receiver unregistered itself: forget it, so the next failure registers a new one. */
	static void clearLoginState(ApplyFragment fragment) {
		fragment.loginReceiver = null;
	}

	final void registerLoginReceiver() {

		// The receiver is kept in a field so onPause can unregister it; it listens for the
		// "loginReceiver" action, and a FileSyncThread starts with the LoginUtil instance.
		loginReceiver = new LoginStateReceiver(this);
		IntentFilter intentFilter = new IntentFilter("loginReceiver");
		LoginUtil loginUtil = LoginUtil.getInstance(context);
		context.registerReceiver(loginReceiver, intentFilter);
		(new FileSyncThread(this,loginUtil)).start();
	}

	public final void updateEmptyState(boolean isHidden) {
		// When the fragment is shown with no items, the pager is rebuilt empty and then reloaded
		// from the plist. Both branches hide the empty text.
		if (!isHidden && items.size() <= 0) {
			emptyText.setVisibility(View.GONE);
			items.clear();
			refreshPager();
			reloadData();
		} else {
			emptyText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 0 with result 101 registers the login receiver and starts the sync thread.
		if (requestCode == 0 && resultCode == 101) {
			ToastUtil.show(getActivity(), "邮信已掉线，正在为您重新登录,请稍后点击");
			registerLoginReceiver();
		}

		if (data != null) {
			// Parsed as (request 0 and isChanged) or forceRefresh. A missing isChanged extra
			// counts as changed. Results without data never refresh.
			if (requestCode == 0 && data.getBooleanExtra("isChanged", true) || forceRefresh) {
				currentPage = 0;
				syncItems();
				refreshPager();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The activity is also kept as context, and bottomLayout is looked up in the activity's
		// layout rather than in rootView.
		activity = getActivity();
		context = activity;
		rootView = inflater.inflate(R.layout.apply_fragment, container, false);
		prefs = getActivity().getSharedPreferences("appVersion", Activity.MODE_PRIVATE);
		pageView = (MPageView) rootView.findViewById(R.id.appPager);
		cartLayout = (LinearLayout) rootView.findViewById(R.id.cart);
		Button cartAdd = (Button) rootView.findViewById(R.id.cartAdd);
		emptyIcon = (ImageView) rootView.findViewById(R.id.emptyIcon);
		emptyText = (TextView) rootView.findViewById(R.id.emptyTxt);
		editLayout = (LinearLayout) rootView.findViewById(R.id.head);
		dotsLayout = (LinearLayout) rootView.findViewById(R.id.dotsLayout);
		bottomLayout = (LinearLayout) activity.findViewById(R.id.floatLayout);
		applyButton = (Button) rootView.findViewById(R.id.apply_btn);
		applyButton.setOnClickListener(new ReloadClickListener(this));
		editLayout.setVisibility(LinearLayout.GONE);
		cartLayout.setVisibility(View.GONE);
		dotsLayout.setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.pager_dot_bottom_margin_height) - context.getResources().getDimensionPixelSize(R.dimen.reload_btn_height));
		cartLayout.setVisibility(LinearLayout.VISIBLE);
		emptyIcon.setOnClickListener(new OpenSelectorClickListener(this));
		cartAdd.setOnClickListener(new ActionClickListener(this));

		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(activity, R.string.apply_saving_layout);
		}
		loadingDialog.setCancelable(true);
		// The loading dialog is shown before the refresh task starts, so it covers the first load.
		loadingDialog.show();
		startRefreshTask();

		WindowManager wm = activity.getWindowManager();
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
		displayWidth = screenWidth;
		Rect rect = new Rect();
		// The visible frame's top is the status bar height. It reads 0 before layout, and the
		// fallback then reads the status_bar_height dimension id by reflection; any failure leaves
		// 0.
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		statusBarHeight = rect.top;
		if (statusBarHeight == 0) {
			Class<?> c = null;
			Object instance = null;
			Field field = null;
			int x = 0;
			try {
				c = Class.forName("com.android.internal.R$dimen");
				instance = c.newInstance();
				field = c.getField("status_bar_height");
				x = Integer.parseInt(field.get(instance).toString());
				statusBarHeight = this.getResources().getDimensionPixelSize(x);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Layout is computed once the screen size and status bar height are known. reloadData
		// already rebuilds the pager when attached, and the lines below rebuild it again with
		// pageView as the inflation parent.
		computeLayout();
		reloadData();

		pageViews.clear();
		for (int i = 0; i < pageCount; i++) {
			View cellsView = LayoutInflater.from(activity).inflate(R.layout.stripe_item, pageView, false);
			pageViews.add(cellsView);
		}
		buildPages();
		pageView.setAdapter(new MyAdapter(this));
		pageView.addOnPageChangeListener(this);
		pageView.setCurrentItem(0);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the static list shared by all instances, not a per-view copy.
		if (items != null) {
			items.clear();
		}
	}


	@Override
	public void onPageScrollStateChanged(int arg0) {
		System.out.println("onPageScrollStateChanged" + arg0);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		System.out.println("onPageScrolled" + position);
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps currentPage in step with the pager and moves the highlight to the selected dot;
		// single-page layouts have no dots.
		currentPage = position;
		if (pageCount != 1) {
			for (int i = 0; i < dotViews.size(); i++) {
				if (i == currentPage) {
					dotViews.get(i).setImageResource(R.drawable.dot_selected);
				} else {
					dotViews.get(i).setImageResource(R.drawable.pagedot);
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Unregisters and nulls the receiver, so a later login failure registers a new one.
		if (loginReceiver != null) {
			context.unregisterReceiver(loginReceiver);
			loginReceiver = null;
		}
	}
}
