/*
 * Supplies the time zone option list and applies the chosen zone. getValues() first tries a
 * timezones.xml file in the directory the TV API reports as its config path, read with DOM into
 * beans that hold only IDs, and otherwise uses the bundled R.xml.timezones resource, whose entries
 * also carry display names; both lists are sorted by TimeZoneBean's rule. getValue() reports the
 * zone in effect and, when reading the default-zone property gives null, stores that zone there,
 * which is the value resetDefaultTimezone() later restores. Applying a zone goes through
 * setTimezone(), which updates AlarmManager and then tells the TV API the raw offset in seconds.
 */
package com.evrebex.settings.time;

import android.app.AlarmManager;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.RemoteException;
import android.text.format.DateUtils;

import com.evrebex.adapter.android.os.SystemPropertiesAdapter;
import com.evrebex.settings.R;
import com.evrebex.settings.TvApplication;
import com.evrebex.tv.api.aidl.ITVApiSystemDateTimeAidl;
import com.evrebex.tv.common.utils.CLog;
import com.evrebex.tv.common.utils.StringUtils;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.model.base.IOptionsModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParserException;

public class TimeZoneModel extends IOptionsModel<TimeZoneBean> {

    /**
     * Only elements with this name are read from the bundled resource; other tags are skipped.
     */
    private static final String XMLTAG_TIMEZONE = "timezone";

    /**
     * Does nothing when the property is empty; otherwise it passes the zone's current offset,
     * which setTimezone uses only for logging.
     */
    public static void resetDefaultTimezone() {
        String defTimeZone = SystemPropertiesAdapter.get("persist.sys.default_timezone");
        if (!StringUtils.isEmpty(defTimeZone)) {
            setTimezone(defTimeZone, TimeZone.getTimeZone(defTimeZone).getOffset(System.currentTimeMillis()));
        }
    }

    /**
     * Returns false only for an empty id; once AlarmManager has been called, it returns true even
     * if the TV API is absent or throws RemoteException.
     */
    public static boolean setTimezone(String id, long offset) {
        if (StringUtils.isEmpty(id)) {
            CLog.w("id is empty!");
            return false;
        } else {
            AlarmManager alarm = (AlarmManager) TvApplication.getTvAppContext().getSystemService(Context.ALARM_SERVICE);

            alarm.setTimeZone(id);
            // Long division by an hour truncates, so a +05:30 zone logs as 5.
            CLog.w("id: " + id + ", GMT: " + offset / DateUtils.HOUR_IN_MILLIS);

            try {
                ITVApiSystemDateTimeAidl systemTimeApi = TvApiManager.getInstance().getApi().getTVApiSystemDateTime();
                if (systemTimeApi != null) {
                    // The raw offset leaves out daylight saving, unlike the offset argument; for
                    // example, a +05:30 zone sends 19800 seconds.
                    int rawOffset = TimeZone.getTimeZone(id).getRawOffset();
                    CLog.d("set offset to api " + rawOffset / 1000);
                    systemTimeApi.eventSystemDateTimeSetTimeZone(rawOffset / 1000);
                }
            } catch (RemoteException e) {
                CLog.e(e);
            }

            return true;
        }
    }

    @Override
    protected String getOptionDisplay(TimeZoneBean item) {
        return item.getLocationName();
    }

    /**
     * Returns null when the file is absent or the config path cannot be obtained; the caller owns
     * any stream returned and must close it.
     */
    private FileInputStream getCustomerXmlStream() {
        try {
            String configPath = TvApiManager.getInstance().getApi().getCVTEConfigPath();
            File file = new File(configPath, "timezones.xml");
            if (file.exists()) {
                return new FileInputStream(file);
            }
        } catch (Exception e) {
            CLog.e(e);
        }
        return null;
    }

    /**
     * Returns null if both the config-directory file and the "timezones" asset fail to open; the
     * caller must close any reader returned.
     */
    @Deprecated
    private Reader getTimeZoneReader() {
        // 优先加载自定义txt文件
        Reader reader = null;
        try {
            String configPath = TvApiManager.getInstance().getApi().getCVTEConfigPath();
            reader = new FileReader(new File(configPath, "timezones"));
        } catch (Exception e) {
            CLog.e(e);
        }

        // 自定义txt文件加载失败后才使用系统asset文件加载
        if (reader == null) {
            try {
                InputStream inputStream = TvApplication.getTvAppContext().getAssets().open("timezones");
                reader = new InputStreamReader(inputStream);
            } catch (IOException e) {
                CLog.e(e);
            }
        }
        return reader;
    }

    /**
     * A usable custom file replaces the bundled list entirely; the two are never merged.
     */
    @Override
    protected List<TimeZoneBean> getValues() {
        FileInputStream stream = getCustomerXmlStream();
        if (stream != null) {
            // loadZonesFromXmlStream closes the stream itself. A file it cannot read gives no
            // zones, and the bundled list is used instead.
            List<TimeZoneBean> zones = loadZonesFromXmlStream(stream);
            if (!zones.isEmpty()) {
                return zones;
            }
        }
        return loadZonesFromResourceXml();
    }

    @Override
    protected TimeZoneBean getValue() {
        // Takes the process default zone now in effect, not a stored choice.
        String id = Calendar.getInstance().getTimeZone().getID();
        String defTimeZone = SystemPropertiesAdapter.get("persist.sys.default_timezone");
        // Only a null read writes the property, so the first zone seen here becomes the default
        // that resetDefaultTimezone() restores.
        if (defTimeZone == null) {
            SystemPropertiesAdapter.set("persist.sys.default_timezone", id);
        }

        // Built without a name, so its label is looked up through ICU or Java rather than taken
        // from the bundled list.
        return TimeZoneBean.build(id);
    }

    @Override
    protected boolean hasModel() {
        return true;
    }

    /**
     * The offset passed on is the one captured when the bean was built.
     */
    @Override
    protected boolean setValue(TimeZoneBean item) {
        return setTimezone(item.getId(), item.getOffset());
    }

    /**
     * Each line is used as a zone ID as it stands, without trimming, so a blank line still yields
     * a bean; the source is closed both after a full read and after an error.
     */
    @Deprecated
    public List<TimeZoneBean> loadTimeZonesFromTxtReader(Reader source) {
        List<TimeZoneBean> timeZoneBeanList = new ArrayList<>();
        BufferedReader reader = new BufferedReader(source);

        try {
            String timeZoneId;
            while ((timeZoneId = reader.readLine()) != null) {
                TimeZoneBean zoneBean = TimeZoneBean.build(timeZoneId);
                if (zoneBean != null) {
                    timeZoneBeanList.add(zoneBean);
                }
            }
            reader.close();

            Collections.sort(timeZoneBeanList);
        } catch (Exception e) {
            CLog.e(e);
            if (reader != null) {
                try {
                    source.close();
                } catch (IOException e1) {
                    CLog.e(e);
                }
            }
        }

        return timeZoneBeanList;
    }

    /**
     * Reads the id attribute of every element directly under the root, whatever its tag, so beans
     * carry no display name, and an element without id gives an empty ID. A parse failure is
     * logged and yields an empty list, and the stream is closed in every case.
     */
    public List<TimeZoneBean> loadZonesFromXmlStream(FileInputStream stream) {
        List<TimeZoneBean> timeZoneBeanList = new ArrayList<>();
        try {
            DocumentBuilderFactory builderFactory= DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = builderFactory.newDocumentBuilder();
            Document document = builder.parse(stream);
            Element rootNode = document.getDocumentElement();
            NodeList subNodes = rootNode.getChildNodes();
            for (int i = 0; i < subNodes.getLength(); i++) {
                Node node = subNodes.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    String id = ((Element)node).getAttribute("id");
                    TimeZoneBean timeZoneBean = TimeZoneBean.build(id);
                    timeZoneBeanList.add(timeZoneBean);
                }
            }
            // Sorted with the same bean rule as the bundled list, so both sources order alike.
            Collections.sort(timeZoneBeanList);
        } catch (Exception e) {
            CLog.e(e);
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                CLog.e(e);
            }
        }

        return timeZoneBeanList;
    }

    /**
     * Loads the time zones bundled in R.xml.timezones.
     */
    public List<TimeZoneBean> loadZonesFromResourceXml() {
        List<TimeZoneBean> timeZoneBeanList = new ArrayList<>();
        XmlResourceParser parser = null;
        try {
            parser = TvApplication.getTvAppContext().getResources().getXml(R.xml.timezones);
            // Skips the prolog up to the root start tag; the next() after it moves onto the first
            // event inside the root.
            while (parser.next() != XmlResourceParser.START_TAG) {
                // Skip up to first tag.
            }
            parser.next();
            while (parser.getEventType() != XmlResourceParser.END_TAG) {
                while (parser.getEventType() != XmlResourceParser.START_TAG) {
                    if (parser.getEventType() == XmlResourceParser.END_DOCUMENT) {
                        return timeZoneBeanList;
                    }
                    parser.next();
                }
                if (parser.getName().equals(XMLTAG_TIMEZONE)) {
                    // Takes the first attribute whatever its name, so the ID must be listed first
                    // on each entry.
                    String id = parser.getAttributeValue(0);
                    // nextText() returns the element's text and leaves the parser on its end tag,
                    // so the loop below does not move and the next() after it steps past the
                    // entry.
                    String displayName = parser.nextText();
                    timeZoneBeanList.add(TimeZoneBean.build(id, displayName));
                }
                // For tags with another name, this skips forward to the first end tag met.
                while (parser.getEventType() != XmlResourceParser.END_TAG) {
                    parser.next();
                }
                parser.next();
            }
        } catch (XmlPullParserException xppe) {
            // Errors are logged, and whatever entries were read before them are still sorted and
            // returned.
            CLog.e("timemanager", "Ill-formatted timezones.xml file");
        } catch (java.io.IOException ioe) {
            CLog.e("timemanager", "Unable to read timezones.xml file");
        } finally {
            if (parser != null) {
                try {
                    parser.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        Collections.sort(timeZoneBeanList);
        return timeZoneBeanList;
    }
}
