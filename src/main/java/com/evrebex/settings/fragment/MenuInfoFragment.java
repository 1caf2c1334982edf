/*
 * Shows the children of a MenuInfo as a vertical list of item views and manages which item gets
 * focus. onViewCreated builds one IMenuItem per child and adds each item's view to the list
 * layout, putting a spacer before every title item except the first. On resume, focus goes to the
 * item remembered in the arguments, or else to the saved position or the first enabled item. The
 * focus listener then records the focused item, and onPause copies that into the arguments. After
 * a state restore, the MenuInfo is looked up again once MenuConfig is ready, and the list is
 * rebuilt through a task posted to the handler.
 */
package com.evrebex.settings.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.evrebex.base.BaseFragment;
import com.evrebex.base.GradientScrollView;
import com.evrebex.base.IMenuItem;
import com.evrebex.base.MenuConfig;
import com.evrebex.base.MenuInfo;
import com.evrebex.base.MenuItemFactory;
import com.evrebex.base.MenuListLayout;
import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.TitleMenuItem;
import com.evrebex.tv.common.utils.CLog;
import com.evrebex.tv.common.utils.ResourceUtils;
import com.evrebex.tv.function.enums.EnumStatus;

import java.util.ArrayList;
import java.util.List;

public class MenuInfoFragment extends BaseFragment implements IMenuItem.IMenuLayout{
	/**
	 * Simple class name of an item. When the fallback position lands on this item, focus moves to
	 * the first enabled item, as it does for a disabled one.
	 */
	private static final String HOTFIX_ITEM_NAME = "SwitchTimeFormat";
	/**
	 * Set from the viewId of the last child focus change and saved across state loss. It is -1
	 * until set and is clamped to a valid item index before searchPageFocus uses it.
	 */
	protected int mPosition = -1;
	protected MenuInfo mMenuInfo;
	protected List<IMenuItem> mMenuItems = new ArrayList<IMenuItem>();
	private MenuListLayout mMenuLayout;
	private View mScrollerHeader; 
	private View mScrollerFooter;
	
	private String mMenuName;
	/**
	 * Menu id read back from saved state. It is used to find the MenuInfo once MenuConfig is
	 * ready, and is saved again while mMenuInfo is still null.
	 */
	private String menuId;
	private Handler handler = new Handler();
	/**
	 * Ensures a restore registers only one MenuConfig callback per fragment instance.
	 */
	private boolean hasHandleOnRestore = false;
	
	/**
	 * Only a TitleMenuItem gets a gap, a Space as tall as the p26 dimension. Its null tag makes
	 * the focus listener ignore it, because the listener only acts on IMenuItem tags.
	 */
	private void drawDivider(IMenuItem mi, MenuListLayout mMenuLayout) {
		if (mi instanceof com.evrebex.settings.menu.base.TitleMenuItem) {
			Space v = new Space(getActivity());
			
			android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					getResources().getDimensionPixelOffset(R.dimen.p26));
			v.setTag(null);
			mMenuLayout.addView(v, params);
		}
	}

	/**
	 * Records the focused child's viewId and, when the view's tag is an IMenuItem, that item's
	 * menu id. onPause later copies this id into the arguments.
	 */
	private void initFocusChangeListener() {
		mMenuLayout.setOnChildFocusChangedListener(new MenuListLayout.OnChildFocusChangedListener() {

			@Override
			public void onChildFocusChanged(View view, int viewId) {
				mPosition = viewId;
				Object item = view.getTag();
				if(item != null && item instanceof IMenuItem) {
					IMenuItem menuItem = (IMenuItem) item;
					if(menuItem != null) {
						mLastFocusMenuId = menuItem.getMenuId();
					}
					CLog.d("onChildFocusChanged: mLastFocusMenuId="+mLastFocusMenuId);
				}
			}
		});
	}
	
	/**
	 * The header is hidden at the top of the scroll range and the footer at the bottom, so each
	 * shows only when more content lies in that direction.
	 */
	private void invalidateScrollerHeaderFooter(boolean firstChild, boolean lastChild) {
		if (mScrollerHeader != null) {
			mScrollerHeader.setVisibility(firstChild ? View.GONE : View.VISIBLE);
		}
		if (mScrollerFooter != null) {
			mScrollerFooter.setVisibility(lastChild ? View.GONE : View.VISIBLE);
		}
	}
	
	private boolean isItemsEffective() {
		return (mMenuItems != null && !mMenuItems.isEmpty());
	}

	private boolean isMenuInfoEffective() {
		return (getChildes() != null && !getChildes().isEmpty());
	}

	private void onInitScroller() {
		final GradientScrollView scroller = findView(R.id.scroller);
		if (scroller == null)
			return;

		mScrollerHeader = findView(R.id.scroller_header);
		mScrollerFooter = findView(R.id.scroller_footer);

		boolean isFirstChild = scroller.getScrollY() <= 0;
		// Content that fits needs no footer. For example, a 400px list in a 600px scroller hides
		// both hints.
		boolean isLastChild = mMenuLayout.getMeasuredHeight() <= scroller.getHeight();
		invalidateScrollerHeaderFooter(isFirstChild, isLastChild);

		scroller.setOnScrollChanged(new GradientScrollView.OnScrollChangeListener() {
			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				boolean firstChild = t == 0;
				// Exact equality: with a 600px scroller and 1000px of content, the bottom is
				// reached only when t is 400.
				boolean lastChild = t + scroller.getHeight() == mMenuLayout.getMeasuredHeight();
				invalidateScrollerHeaderFooter(firstChild, lastChild);
			}
		});
	}

	/**
	 * Does nothing when there are no items. Focus is requested before the listener is installed
	 * again, and then every item that asks to be resumed is resumed.
	 */
	private void restoreFocusPosition() {
		if (isItemsEffective()) {
			searchPageFocus();

			initFocusChangeListener();

			for (int i = 0; i < mMenuItems.size(); i++) {
				IMenuItem item = mMenuItems.get(i);
				if (item != null && item.needResume()) {
					item.onItemResumed();
				}
			}
		}
	}

	protected IMenuItem createMenuItem(MenuInfo mi) {
		return MenuItemFactory.createMenuItem(getContext(), mi);
	}

	protected List<MenuInfo> getChildes() {
		return (mMenuInfo != null) ? mMenuInfo.getChildes() : null;
	}

	@Override
	public int getLayoutId() {
		// The menu name can come from the arguments before any MenuInfo is set, so "root" also
		// selects the main layout.
		return (mMenuInfo != null && mMenuInfo.isRoot()) || "root".equals(mMenuName) ? R.layout.fragment_main_menu_infos
				: R.layout.fragment_sub_menu_infos;
	}

	public MenuInfo getMenuInfo() {
		return mMenuInfo;
	}
	
	@Override
	protected final void handleOnRestore(Bundle savedInstanceState) {
		if(savedInstanceState != null && !hasHandleOnRestore) {
			hasHandleOnRestore = true;
			mPosition = savedInstanceState.getInt("focusPosition", -1);
			menuId = savedInstanceState.getString("MenuInfo");
			mMenuName = savedInstanceState.getString("menuName");
			MenuConfig.getInstance().addMenuCallback(new MenuConfig.IMenuCallback() {

				@Override
				public void onReady() {
					if(!TextUtils.isEmpty(menuId)) {
						mMenuInfo = MenuConfig.getInstance().getMenuInfo(menuId);
					} else {
						mMenuInfo = MenuConfig.getInstance().getMenuInfo(mMenuName);
					}
					handler.post(reInitLayoutTask);
				}

				@Override
				public void onError() {

				}
			});
		}
	}

	@Override
	protected void handleOnSaveData(Bundle savedInstanceState) {
		// Until a restored menu is resolved, the id it was restored with is saved again.
		savedInstanceState.putString("MenuInfo", mMenuInfo != null ? mMenuInfo.getMenuId() : menuId);
		savedInstanceState.putInt("focusPosition", mPosition);
		savedInstanceState.putString("menuName", mMenuName);
	}

	@Override
	public void invalidateMenuItem(String menuId) {
		for (IMenuItem item : mMenuItems) {
			if (menuId.equals(item.getMenuId())) {
				item.invalidate();
			}
		}
	}

	@Override
	public void invalidateMenuItems() {
		for (IMenuItem item : mMenuItems) {
			item.invalidate();
		}
	}

	@Override
	public void onChildFocusChanged(IMenuItem menuItem) {
	}

	/**
	 * When there are no children, mMenuItems is left as it was rather than cleared. An item
	 * already held by its MenuInfo is reinitialised and reused; otherwise the factory creates one.
	 */
	protected void onInitMenuItems() {
		if (isMenuInfoEffective()) {
			List<MenuInfo> childes = getChildes();
			IMenuItem titleItem = null;

			mMenuItems.clear();
			for (MenuInfo mi : childes) {
				IMenuItem item = mi.getMenuItem();
				if (item == null) {
					item = createMenuItem(mi);
				} else {
					item.init(getContext(), mi);
				}

				if (item != null) {
					item.setParent(this);
					mMenuItems.add(item);

					// Each non-title item gets the nearest TitleMenuItem above it as its group
					// title. Items before the first title get none.
					if (item instanceof TitleMenuItem) {
						titleItem = item;
					} else if (titleItem != null) {
						item.setGroupTitle(titleItem);
					}
				}
			}
		}
	}

	/**
	 * Rebuilds the whole list from mMenuItems. It needs a list view with id menulist in the
	 * layout.
	 */
	protected void onInitMenuItemsLayout() {
		mMenuLayout = findView(R.id.menulist);
		mMenuLayout.removeAllViews();

		for (int i = 0; i < mMenuItems.size(); i++) {
			IMenuItem item = mMenuItems.get(i);
			View convertView = item.getView();
			ViewParent vp = convertView.getParent();
			// Reused items keep their views, and a view can have only one parent. It must
			// therefore be detached from the old list before it is added again.
			if (vp != null && vp instanceof ViewGroup) {
				((ViewGroup) vp).removeView(convertView);
			}

			if (i > 0) {
				drawDivider(item, mMenuLayout);
			}

			// The tag lets the focus listener map a focused view back to its item.
			convertView.setTag(item);
			mMenuLayout.addView(convertView, item.getParams());
		}

		onInitScroller();
	}

	protected void onInitTitle() {
		Bundle args = getArguments();
		if (args != null) {
			TextView tv = findView(R.id.title);
			if (tv != null) {
				tv.setText(ResourceUtils.resToString(args.getInt("title")));
			}
		}
	}
	
	/**
	 * Keeps the last focused id in the arguments so searchPageFocus can read it back on the next
	 * resume. The arguments must already be set.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (isItemsEffective()) {
			Bundle args = new Bundle();
			args.putString("lastFocusMenuId", mLastFocusMenuId);
			getArguments().putAll(args);
			CLog.d("onPause: lastFocusMenuId="+mLastFocusMenuId);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		restoreFocusPosition();
	}

	@Override
	public void onStop() {
		if (isMenuInfoEffective() && isItemsEffective()) {
			for (IMenuItem item : mMenuItems) {
				if (item != null && item.needStop()) {
					item.onItemStopped();
				}
			}
		}
		// Removes a pending rebuild so it cannot run after the fragment stops.
		handler.removeCallbacks(reInitLayoutTask);
		super.onStop();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		onInitTitle();
		
		onInitMenuItems();
		onInitMenuItemsLayout();
	}

	public void reInitMenuLayout() {
		onInitMenuItems();
		onInitMenuItemsLayout();
	}
	
	private Runnable reInitLayoutTask = new Runnable() {
		@Override
		public void run() {
			reInitMenuLayout();
			restoreFocusPosition();
		}
	};

	/**
	 * There are three cases. First, an enabled item whose simple class name equals the stored id
	 * gets focus. Otherwise the clamped position is used, unless that item is disabled or is the
	 * special one, in which case the first enabled item gets focus. If no item is enabled, focus
	 * is not requested. mMenuItems must be non-empty, which restoreFocusPosition checks.
	 */
	protected void searchPageFocus() {
		mLastFocusMenuId = getArguments().getString("lastFocusMenuId", null);
		CLog.d("--->searchPageFocus<---mLastFocusMenuId="+mLastFocusMenuId+",hashCode="+hashCode());
		if(!TextUtils.isEmpty(mLastFocusMenuId)) {
			int count = mMenuItems.size();
			for (int index = 0; index < count; index++) {
				IMenuItem item = mMenuItems.get(index);
				String clsName = item.getClass().getSimpleName();
				if(mLastFocusMenuId.equals(clsName) && item.getStatus() == EnumStatus.ENABLE) {
					CLog.d("\n\nsearchPageFocus:" + "====> " 
							+ "\n	position=" + mPosition 
							+ "\n	class=" + item.getClass().getSimpleName()
							+ "\n	status=" + item.getStatus()
							+ "\n	menuId=" + item.getMenuId()
							+ "\n	parent=" + item.getParent() );
					item.getView().requestFocus();

					return;
				}
			}
		}
		// Clamps to the item range. With 5 items, -1 becomes 0 and 7 becomes 4.
		mPosition = Math.min(Math.max(0, mPosition), mMenuItems.size()-1);
		
		IMenuItem item = mMenuItems.get(mPosition);
		CLog.d("\n\nsearchPageFocus:" + "0 " 
				+ "\n	position=" + mPosition 
				+ "\n	class=" + item.getClass().getSimpleName()
				+ "\n	status=" + item.getStatus()
				+ "\n	menuId=" + item.getMenuId()
				+ "\n	parent=" + item.getParent() );
		
		String clsName = item.getClass().getSimpleName();
		if(HOTFIX_ITEM_NAME.equals(clsName) || item.getStatus() != EnumStatus.ENABLE) {
			if(HOTFIX_ITEM_NAME.equals(clsName)) {
				//this is a hot fix for a bug under Platform Android P
				CLog.d("beginning to fix position on Platform Android P...");
			}
			int count = mMenuItems.size();
			for(int index = 0; index< count; index++) {
				IMenuItem enabledItem = mMenuItems.get(index);
				CLog.d("\n\nsearchPageFocus:" + "2 " 
						+ "\n	position=" + mPosition 
						+ "\n	class=" + enabledItem.getClass().getSimpleName()
						+ "\n	status=" + enabledItem.getStatus()
						+ "\n	menuId=" + enabledItem.getMenuId()
						+ "\n	parent=" + enabledItem.getParent() );
				if(enabledItem.getStatus() == EnumStatus.ENABLE) {
					enabledItem.getView().requestFocus();
					break;
				}
			}
		} else {
			CLog.d("searchPageFocus: 1-->clsName:" + clsName + " is Enabled...");
			item.getView().requestFocus();
		}
	}

	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
		// args is dereferenced, so it must be non-null. It also supplies the name used by
		// getLayoutId and by restore.
		mMenuName = args.getString("menuName");
		CLog.d("setArguments--->MenuName="+mMenuName);
	}
	
	/**
	 * Returns this so calls can be chained. mi must be non-null because it is logged first.
	 */
	public MenuInfoFragment setMenuInfo(MenuInfo mi) {
		CLog.d(mi.toDetailString());
		mMenuInfo = mi;

		return this;
	}

}
