package com.evrebex.base;

import java.util.List;

/**
 * A node in a menu tree. Each node holds an id, its list of children, a link back to its parent
 * and an int attribute.
 */
public class WifiIpMenuInfo {
    private String menuId;
    private List<WifiIpMenuInfo> childes;
    private WifiIpMenuInfo parent;

    private int mShowAttri;

    public WifiIpMenuInfo(){
    }

    /**
     * Stores the list and parent as given. It does not set the parent of the child nodes, so
     * callers must keep both directions consistent.
     */
    public WifiIpMenuInfo(String menuId , List<WifiIpMenuInfo> childes,WifiIpMenuInfo parent,int showAttri){
        this.menuId = menuId;
        this.childes = childes;
        this.parent = parent;
        this.mShowAttri = showAttri;
    }

    public String getMenuId() {
        return menuId;
    }
    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }
    public List<WifiIpMenuInfo> getChildes() {
        return childes;
    }
    public void setChildes(List<WifiIpMenuInfo> childes) {
        this.childes = childes;
    }
    public WifiIpMenuInfo getParent() {
        return parent;
    }
    public void setParent(WifiIpMenuInfo parent) {
        this.parent = parent;
    }
    public int getShowAttri(){
        return mShowAttri;
    }
    public void setShowAttri(int showAttri){
        this.mShowAttri = showAttri;
    }
}
