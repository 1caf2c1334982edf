/*
 * One node of the menu tree that MenuConfig builds. It holds the entry's id, show flag, parent
 * link, child list and the seek-bar range and step read from XML. It can also hold the DOM element
 * it came from and the MenuItem bound to it later.
 */
package com.evrebex.base;

import java.io.Serializable;
import java.util.List;

import org.w3c.dom.Element;

public class MenuInfo implements Serializable {

    private String       menuId;
    private List<MenuInfo>    childes;
    private int          mShowAttri; // 0 hide , 1 show
    private MenuInfo          parent;

    private int          maxValue;
    private int          minValue;
    private int          step;

    /**
     * Set only for Extra and Custom entries, so it stays null for all other entries.
     */
    private Element      mElement;
    /**
     * Linked through setMenuItem. The parser never sets it.
     */
    private MenuItem     mMenuItem;

    public List<MenuInfo> getChildes() {
        return childes;
    }

    public Element getElement() {
        return mElement;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public String getMenuId() {
        return menuId;
    }

    public MenuItem getMenuItem() {
        return mMenuItem;
    }

    public int getMinValue() {
        return minValue;
    }

    public MenuInfo getParent() {
        return parent;
    }

    public int getShowAttri() {
        return mShowAttri;
    }

    public int getStep() {
        return step;
    }

    /**
     * Only the node that MenuConfig creates as "root" has no parent. Each parsed entry gets the
     * node above it as parent.
     */
    public boolean isRoot() {
        return parent == null;
    }

    public void setChildes(List<MenuInfo> childes) {
        this.childes = childes;
    }

    public void setElement(Element element) {
        mElement = element;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public void setMenuItem(MenuItem menuItem) {
        mMenuItem = menuItem;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public void setParent(MenuInfo parent) {
        this.parent = parent;
    }

    public void setShowAttri(int showAttri) {
        mShowAttri = showAttri;
    }

    public void setStep(int step) {
        this.step = step;
    }

    /**
     * Lists the id and then each direct child id, one per line. For example, id A with children B
     * and C gives "\nMenuInfo { A\n    B\n    C\n}\n".
     */
    public String toDetailString() {

        StringBuilder builder = new StringBuilder();
        builder.append("\nMenuInfo { ").append(menuId).append("\n");
        if (null != childes) {
            for ( MenuInfo menuInfo : childes ) {
                builder.append("    ").append(menuInfo.menuId).append("\n");
            }
        }
        builder.append("}").append("\n");
        return builder.toString();
    }

    @Override
    public String toString() {
        return toDetailString();
    }
}
