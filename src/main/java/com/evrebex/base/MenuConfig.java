/*
 * Loads a settings menu tree from an XML file once per process and keeps it in a shared singleton.
 * init() reads the tree from a file in the given directory, or from the app assets when that file
 * is absent, then loads a properties file the same way. It builds a MenuInfo node for each shown
 * element and indexes every node by its id. Listeners registered with addMenuCallback are told
 * when loading has finished. Those that register before loading finishes are queued; later ones
 * are answered at once.
 */
package com.evrebex.base;

import android.content.Context;
import android.text.TextUtils;

import com.evrebex.tv.common.utils.CLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class MenuConfig {

    private static final String      TAG                = "MenuConfig";

    private static final int         ELEMENT_UNLOAD     = 0;
    private static final int         ELEMENT_LOAD       = 1;

    /**
     * Each file name is first looked up in the directory passed to init and then in the assets
     * folder.
     */
    private static final String      MENU_TREE_FILE     = "menu_tree_settings.xml";
    private static final String      PROPERTIES_FILE    = "setting.properties";

    private static final String      MENU               = "Menu";

    private Map<String, MenuInfo>    mMenuInfoMap;
    private MenuInfo                 mRootMenuInfo;
    /**
     * Both flags are set under the lock on mMenuCallbacks. isReady() reads isReady without that
     * lock.
     */
    private boolean                  isReady            = false;
    private boolean                  isError            = false;
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a partly built object.
     */
    private static volatile MenuConfig instance;

    /**
     * Listeners waiting for loading to end. The list's own monitor guards it and both flags.
     */
    private List<IMenuCallback>      mMenuCallbacks     = new ArrayList<>();

    private MenuConfig() {

    }

    /**
     * Checks once without the lock for the common case, then again inside it so two racing threads
     * create only one instance.
     */
    public static MenuConfig getInstance() {
        if (null == instance) {
            synchronized (MenuConfig.class) {
                if (null == instance) {
                    instance = new MenuConfig();
                }
            }
        }
        return instance;
    }

    private void onError() {
        synchronized (mMenuCallbacks) {
            isError = true;
            for ( IMenuCallback callback : mMenuCallbacks ) {
                callback.onError();
            }
        }
    }

    /**
     * Listeners run while this lock is held. A listener that calls addMenuCallback on the same
     * thread re-enters the lock, sees isReady already true, and gets onReady at once.
     */
    private void onReady() {
        synchronized (mMenuCallbacks) {
            isReady = true;
            for ( IMenuCallback callback : mMenuCallbacks ) {
                callback.onReady();
            }
            // Each callback is called once; later ones run at once in addMenuCallback.
            mMenuCallbacks.clear();
        }
    }

    /**
     * Walks the direct children of element depth first. It attaches each shown child to parentData
     * and registers it in mMenuInfoMap.
     */
    private void parseMenuElement(Element element, MenuInfo parentData) {
        final NodeList nodes = element.getChildNodes();
        if (null == nodes) {
            return;
        }

        List<MenuInfo> childes = new ArrayList<MenuInfo>();
        MenuInfo info;
        Node node;
        String nodeName;
        final int length = nodes.getLength();
        for (int index = 0; index < length; index++) {

            node = nodes.item(index);
            // Text, comment and other non-element nodes, such as whitespace between tags, are
            // skipped.
            if (Node.ELEMENT_NODE != node.getNodeType()) {
                continue;
            }

            info = new MenuInfo();
            nodeName = ((Element) node).getAttribute("id");

            String showAttri = ((Element) node).getAttribute("show_attri");
            String key = generateKey(nodeName);
            info.setMenuId(nodeName);
            // Only the exact value "1" shows an entry. Any other value or a missing attribute
            // hides it.
            info.setShowAttri(!TextUtils.isEmpty(showAttri) && "1".equals(showAttri) ? 1 : 0);
            // Entries whose id starts with Extra or Custom keep their DOM Element, so their other
            // attributes stay reachable from the MenuInfo.
            if (nodeName.startsWith("Extra") || nodeName.startsWith("Custom")) {
                info.setElement(((Element) node));
            }
            info.setParent(parentData);

            // set seekbar parse attri
            if ((node.getNodeName().equals(MENU)) && nodeName.startsWith("SeekBar")) {
                if (!TextUtils.isEmpty(((Element) node).getAttribute("maxValue"))) {
                    // A non-integer value throws NumberFormatException. init's outer catch takes
                    // it, which stops the rest of the parse and the properties load.
                    info.setMaxValue(Integer.parseInt(((Element) node).getAttribute("maxValue")));
                } else {
                    info.setMaxValue(100);
                }
                if (!TextUtils.isEmpty(((Element) node).getAttribute("minValue"))) {
                    info.setMinValue(Integer.parseInt(((Element) node).getAttribute("minValue")));
                } else {
                    info.setMinValue(0);
                }
                if (!TextUtils.isEmpty(((Element) node).getAttribute("step"))) {
                    info.setStep(Integer.parseInt(((Element) node).getAttribute("step")));
                } else {
                    info.setStep(1);
                }
            }
            // A hidden entry is dropped together with its whole subtree. It is neither parsed
            // further, listed nor indexed.
            if (info.getShowAttri() == 1) {
                parseMenuElement((Element) node, info);
                childes.add(info);
                // When two shown entries share an id, the one parsed later replaces the earlier
                // one in the map.
                mMenuInfoMap.put(key, info);
            }
        }
        if (!childes.isEmpty()) {
            CLog.d("info list " + childes);
        }
        // Every parsed node gets a non-null list, which is empty when none of its element children
        // is shown.
        parentData.setChildes(childes);

    }

    public void addMenuCallback(IMenuCallback callback) {
        // The flags are read under the same lock that onReady and onError set them under, so a
        // callback is either called here or queued before the list is walked.
        synchronized (mMenuCallbacks) {
            if (isReady) {
                callback.onReady();
            } else if (isError) {
                callback.onError();
            } else {
                // contains uses equals, so the same listener added twice is queued only once.
                if (!mMenuCallbacks.contains(callback)) {
                    mMenuCallbacks.add(callback);
                }
            }
        }
    }

    /**
     * The lookup key is the id attribute unchanged.
     */
    private String generateKey(String key) {
        return key;
    }

    /**
     * mMenuInfoMap is null until init runs, so a call before then throws NullPointerException.
     */
    public MenuInfo getMenuInfo(final String key) {
        return mMenuInfoMap.get(key);
    }

    public MenuInfo getRootMenuInfo() {
        return mRootMenuInfo;
    }

    /**
     * Locks on this so concurrent calls run one at a time. Once one call finishes, every later
     * call returns at once.
     */
    public void init(Context context, String path) {

        synchronized (this) {
            if (isReady) {
                return;
            }

            InputStream xmlIs = null, proIs = null;

            // A fresh root and map are built on each call that gets past the ready check. The root
            // is reachable through the key "root".
            mRootMenuInfo = new MenuInfo();
            mMenuInfoMap = new HashMap<>();
            mMenuInfoMap.put("root", mRootMenuInfo);

            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                CLog.d("config path is " + path);
                File menuFile = new File(path, MENU_TREE_FILE);
                if (menuFile.exists()) {
                    CLog.d(" Read menu tree from " + menuFile.getAbsolutePath());
                    try {
                        xmlIs = new FileInputStream(menuFile);
                    } catch (FileNotFoundException e) {
                        CLog.e(e);
                    }
                }
                if (xmlIs == null) {
                    CLog.d(" Read menu tree from the assets folder ");
                    try {
                        xmlIs = context.getAssets().open(MENU_TREE_FILE);
                    } catch (IOException e) {
                        CLog.e(e);
                    }
                }

                if (xmlIs != null) {

                    try {
                        // A malformed document throws SAXException. That is not an IOException, so
                        // the outer catch handles it.
                        final Document document = builder.parse(xmlIs);
                        xmlIs.close();
                        parseMenuElement(document.getDocumentElement(), mRootMenuInfo);
                    } catch (IOException e) {
                        CLog.e(e);
                    }
                }

                // The properties file is read even when no menu XML was found or parsing failed.
                File propertiesFile = new File(path, PROPERTIES_FILE);
                if (propertiesFile.exists()) {
                    try {
                        proIs = new FileInputStream(propertiesFile);
                    } catch (FileNotFoundException e) {
                        CLog.e(e);
                    }
                }
                if (proIs == null) {
                    try {
                        proIs = context.getAssets().open(PROPERTIES_FILE);
                    } catch (IOException e) {
                        CLog.e(e);
                    }
                }
                if (proIs != null) {
                    try {
                        // The stream is handed to PropertiesUtil, which keeps what it loads.
                        PropertiesUtil.load(proIs);
                        proIs.close();
                    } catch (IOException e) {
                        CLog.e(e);
                    }
                }

            } catch (Exception e) {

                CLog.e(e);

            } finally {
                // Closes the streams that an exception left open. On the normal path they were
                // closed already, so this closes them a second time.
                if (proIs != null) {
                    try {
                        proIs.close();
                    } catch (IOException e) {
                        CLog.e(e);
                    }
                }
                if (xmlIs != null) {
                    try {
                        xmlIs.close();
                    } catch (IOException e) {
                        CLog.e(e);
                    }
                }
            }
            // Listeners are released whether or not loading succeeded. If no XML was found, the
            // root's child list stays null.
            onReady();
        }
    }

    public boolean isReady() {
        return isReady;
    }

    public interface IMenuCallback {
        void onReady();

        void onError();
    }
}
