/*
 * Builds a fixed menu of Wi-Fi IP settings for one access point and turns it into menu items.
 * onCreate assembles a root WifiIpMenuInfo with seven children, converts that tree into plain
 * MenuInfo nodes and stores it in mMenuInfo. onViewCreated then creates one item per child through
 * MenuItemFactory, gives items that implement AccessPointOwner the access point, its
 * WifiConfiguration and an IpInfo, initialises each item with its matching child, and lays the
 * items out. Owners get the values setAccessPoint stored before the view was created; without that
 * call they receive nulls.
 */
package com.evrebex.settings.net.wifi.fragment;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.evrebex.adapter.android.net.IpInfo;
import com.evrebex.base.GradientScrollView;
import com.evrebex.base.IMenuItem;
import com.evrebex.base.MenuConfig;
import com.evrebex.base.MenuInfo;
import com.evrebex.base.MenuItemFactory;
import com.evrebex.base.WifiIpMenuInfo;
import com.evrebex.settings.fragment.MenuInfoFragment;
import com.evrebex.settings.menu.base.TitleMenuItem;
import com.evrebex.settings.net.wifi.bean.AccessPoint;
import com.evrebex.settings.net.wifi.data.WifiTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:用于WifiIpConfig的Fragment,使用的是手动创建的MenuInfo;
 */
public class WifiIpConfigFragment extends MenuInfoFragment{
    private AccessPoint mAccessPoint;
    /**
     * Every AccessPointOwner item receives this same reference, not a copy per item.
     */
    private IpInfo mIpInfo;
    private WifiConfiguration mWifiConfiguration;
    //初始化列表
    private void initList(List<WifiIpMenuInfo> resultMenuInfos){
        //初始化，从root开始
        WifiIpMenuInfo root = new WifiIpMenuInfo("WifiIpParent",resultMenuInfos,new WifiIpMenuInfo(),1);
        // All seven items share root as parent. The order of the adds below sets the order of the
        // menu rows.
        resultMenuInfos.add(new WifiIpMenuInfo("SettingWirelessAutoIp",null,root,1));
        resultMenuInfos.add(new WifiIpMenuInfo("SettingWirelessAddress",null,root,1));
        resultMenuInfos.add(new WifiIpMenuInfo("SettingWirelessGateway",null,root,1));
        resultMenuInfos.add(new WifiIpMenuInfo("SettingWirelessMask",null,root,1));
        resultMenuInfos.add(new WifiIpMenuInfo("SettingWirelessDns1",null,root,1));
        resultMenuInfos.add(new WifiIpMenuInfo("SettingWirelessDns2",null,root,1));
        resultMenuInfos.add(new WifiIpMenuInfo("WifiIpConfirmItem",null,root,1));
        // root's parent is a fresh empty WifiIpMenuInfo, so the converted root also gets a
        // placeholder parent.
        setMenuInfo(root);
    }
    //用于存在菜单数的时候，打印当前所有的菜单项目
    private void logMenuTree(MenuInfo menuInfo){
        // Logs a node before its children, so the output is a depth-first pre-order walk: here the
        // root, then its seven children in insertion order.
        Log.e("WifiIpConfigFragment:","p--:" + menuInfo.getMenuId());
        if(menuInfo.getChildes() != null && menuInfo.getChildes().size() > 0){
            for(int i = 0; i < menuInfo.getChildes().size();i++){
              logMenuTree(menuInfo.getChildes().get(i));
            }
        }
    }
    /**
     * retrieve the first GradientScrollView from the parent view
     *
     * 获取子菜单中第一个GradientScrollView
     */
    private GradientScrollView retrieveScrollView(ViewGroup parent) {
        // Depth-first search in child order that returns the first match found, or null when the
        // subtree holds no GradientScrollView.
        GradientScrollView result = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View childAt = parent.getChildAt(i);
            if (childAt instanceof GradientScrollView) {
                result = (GradientScrollView) childAt;
                break;
            }

            // A child that is itself a GradientScrollView has already ended the loop, so only
            // other view groups are searched inside.
            if (childAt instanceof ViewGroup) {
                result = retrieveScrollView((ViewGroup) childAt);
                if (result != null) {
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Called after the list is filled; root was built around this same list object, so the seven
     * entries added after it are its children here. The result goes to the MenuInfo overload of
     * setMenuInfo.
     */
    private void setMenuInfo(WifiIpMenuInfo menuInfo){
        MenuInfo resultInfo = new MenuInfo();
        turnToMenuInfo(menuInfo,resultInfo);
        mMenuInfo = resultInfo;
        logMenuTree(mMenuInfo);
        setMenuInfo(mMenuInfo);
    }
    private void turnToMenuInfo(WifiIpMenuInfo originInfo,MenuInfo targetInfo){
        targetInfo.setMenuId(originInfo.getMenuId());
        targetInfo.setShowAttri(originInfo.getShowAttri());
        boolean hasChildes,hasParent;
        hasChildes = (originInfo.getChildes() != null);
        hasParent = (originInfo.getParent() != null);
        // Only the presence of a parent is carried over, not the parent itself. A child already
        // has its parent set by the loop below before recursion, so that link is kept; a node
        // without one gets an empty MenuInfo.
        if(hasParent){
            MenuInfo parent = targetInfo.getParent();
            if(parent == null){
                //没有parent时创建新的MenuInfo作为parent
                parent = new MenuInfo();
            }
            targetInfo.setParent(parent);
        }
        if(hasChildes){
            //使所有的child都指向targetInfo
            for(int i = 0;i < originInfo.getChildes().size();i++){
                // Each target child is linked to targetInfo before recursing, so the recursive
                // call sees a parent and keeps it; the child list is created only when the first
                // child arrives.
                MenuInfo menuChild = new MenuInfo();
                if(targetInfo.getChildes() == null){
                    targetInfo.setChildes(new ArrayList<>());
                }
                targetInfo.getChildes().add(menuChild);
                menuChild.setParent(targetInfo);
                turnToMenuInfo(originInfo.getChildes().get(i),menuChild);
            }
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tree is rebuilt on every creation, replacing any mMenuInfo set earlier.
        List<WifiIpMenuInfo> resultInfos = new ArrayList();
        initList(resultInfos);
    }

    @Override
    protected void onInitMenuItems() {
        // Until MenuConfig reports ready, nothing is built and mMenuItems keeps its previous
        // content.
        if (MenuConfig.getInstance().isReady()) {
            List<MenuInfo> infoChildes = mMenuInfo.getChildes();
            IMenuItem container = null;
            // Cleared first so that a second call does not add each item twice.
            mMenuItems.clear();

            for (MenuInfo info : infoChildes) {
                IMenuItem item = MenuItemFactory.createMenuItemWithoutInit(getContext(), info);
                if (item == null){
                    continue;
                }
                item.setParent(this);
                mMenuItems.add(item);

                // A title item opens a group, and later non-title items take the most recent
                // title. For [Title A, x, y, Title B, z], x and y go under A, z under B; items
                // before any title get no group title.
                if (item instanceof TitleMenuItem) {
                    container = item;
                } else {
                    if (container != null) {
                        item.setGroupTitle(container);
                    }
                }

            }
        }
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Falls back to the tree saved under "MenuInfo" only when no tree was set on this
        // instance.
        if (mMenuInfo == null) {
            if (savedInstanceState != null) {
                mMenuInfo = (MenuInfo) savedInstanceState.getSerializable("MenuInfo");
            }
        }

        onInitTitle();
        onInitMenuItems();

        for (int i = 0; i < mMenuItems.size(); i++) {
            IMenuItem item = mMenuItems.get(i);
            // Owners receive the access point data before init runs on them, so init can use it.
            if(item instanceof AccessPointOwner){
                //传递AccessPoint进去
                ((AccessPointOwner)item).ownAccessPoint(mAccessPoint,mWifiConfiguration,getContext());
                //Ip的部分
                ((AccessPointOwner)item).ownIpInfo(mIpInfo);
            }
            // Each item is initialised with the child it was created from (before init its id is
            // its class name, the child's id); a child without an item has no place in mMenuItems.
            for (MenuInfo info : mMenuInfo.getChildes()) {
                if (info.getMenuId().equals(item.getMenuId())) {
                    item.init(getContext(), info);
                    break;
                }
            }

        }

        // Layout runs only after every item has been created, given its data and initialised.
        onInitMenuItemsLayout();

        GradientScrollView scrollView = retrieveScrollView((ViewGroup) view);
        scrollView.setFocusable(false);
    }
    /**
     * Implemented by menu items that need the current access point, its configuration, a context
     * and the IpInfo shared with the other items.
     */
    public interface AccessPointOwner{
        /**
         * 让当前的Menuitem持有一份AccessPoint,部分菜单需要
         * @param aPoint
         */
        void ownAccessPoint(AccessPoint aPoint, WifiConfiguration configuration, Context context);

        /**
         * 拥有同一份IPINFO;
         * @param info
         */
        void ownIpInfo(IpInfo info);
    }

    //传入一份新的AccessPoint,所有的都会变化
    public void setAccessPoint(AccessPoint point,Context context){
        mAccessPoint = point;
        // When the point carries no configuration, a new WifiTracker is asked for one.
        mWifiConfiguration = mAccessPoint.getConfig();
        if(mWifiConfiguration == null){
            final WifiTracker tracker = new WifiTracker(context,null,true,true);
            mWifiConfiguration = tracker.getConfig(mAccessPoint,"");
        }
        // Each call installs a new, empty IpInfo with an empty dns list; items given the previous
        // object in onViewCreated keep that one.
        mIpInfo = new IpInfo();
        mIpInfo.dns = new ArrayList();
    }

}
