/*
 * Gives typed access to feature switches and settings read from a properties stream. load must be
 * called before any getter, because every getter reads the one static Properties object that load
 * fills. Flags are read in two ways: "1".equals(...) yields false for a missing or non-"1" value,
 * while Integer.parseInt(...) == 1 throws NumberFormatException on a value that is not a number.
 * List getters split comma- or pipe-separated values.
 */
package com.evrebex.base;

import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.evrebex.tv.common.utils.CLog;
import com.evrebex.tv.common.utils.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * Title: PropertiesUtil
 * Description: property文件加载工具类
 */
public class PropertiesUtil {
    /**
     * Shared by every caller in the process. A second load adds keys and overwrites any that
     * repeat; it never clears the ones already loaded.
     */
    private static Properties mProperties = new Properties();

    public static void load(InputStream inStream) throws IOException {
        // The stream is neither closed here nor checked for null.
        mProperties.load(inStream);
    }

    public static boolean showScanDialogIfNeeded(){
        return "1".equals(mProperties.getProperty("showScanDialogIfNeeded"));
    }

    public static boolean option_static_wifi_ip() {
        // A value such as "yes" throws NumberFormatException instead of returning false.
        return Integer.parseInt(mProperties.getProperty("option_use_static_ip", "0")) == 1;
    }

    public static boolean reset_timezone_to_default(){
        return "1".equals(mProperties .getProperty("reset_timezone_to_default", "0"));
    }

    public static boolean enable_channel_search(){
        return "1".equals(mProperties .getProperty("enable_channel_search"));
    }

    public static boolean enable_channel_edit(){
        return "1".equals(mProperties .getProperty("enable_channel_edit"));
    }

    public static boolean enable_search_grid_focus(){
        return "1".equals(mProperties .getProperty("enable_search_grid_focus"));
    }

    public static int def_bluetooth_rc_low_battery_limit() {
        // There is no default, so the key must be present. parseInt(null) throws
        // NumberFormatException.
        return Integer.parseInt(mProperties .getProperty("def_bluetooth_rc_low_battery_limit"));
    }

    public static int def_bluetooth_rc_auto_pair_rssi() {
        return Integer.parseInt(mProperties .getProperty("def_bluetooth_rc_auto_pair_rssi"));
    }

    public static long def_bluetooth_rc_connect_timeout() {
        // Defaults to 10000 when the key is missing.
        return Long.parseLong(mProperties .getProperty("def_bluetooth_rc_connect_timeout", "10000"));
    }

    public static int def_bluetooth_rc_low_battery_check_retry_count() {
        return Integer.parseInt(mProperties .getProperty("def_bluetooth_rc_low_battery_check_retry_count", "5"));
    }

    /**
     * Returns null when the key is missing or empty. See stringsToIntegers for how entries are
     * parsed.
     */
    @Nullable
    public static List<Integer> options_screen_saver() {
        return stringsToIntegers(mProperties.getProperty("options_screen_saver"));
    }

    @Nullable
    public static List<Integer> options_sleep_timer() {
        return stringsToIntegers(mProperties.getProperty("options_sleep_timer"));
    }

    @Nullable
    private static List<Integer> stringsToIntegers(String input) {
        // Both null and empty input return null before split runs.
        if (StringUtils.isEmpty(input))
            return null;
        List<Integer> outputInts = null;
        // A string made only of commas, e.g. ",,", splits to a zero-length array, so the method
        // returns null.
        String[] strings = input.split(",");
        // A non-empty result array always gives a list, but the list can be empty if every entry
        // fails to parse.
        if (strings.length != 0) {
            outputInts = new ArrayList<>();
            for (String str : strings) {
                try {
                    // Entries are not trimmed, so "5, 10" keeps 5 and drops " 10".
                    outputInts.add(Integer.parseInt(str));
                } catch (NumberFormatException e) {
                    // A bad entry is skipped after its stack trace is printed. "5,x,10" gives [5,
                    // 10].
                    e.printStackTrace();
                }
            }
        }
        return outputInts;
    }

    public static String system_upgrade_file() {
        // Returns "" rather than null when the key is missing.
        return mProperties.getProperty("system_upgrade_file", "");
    }

    public static boolean en_wifi_connect_forget_custom_dialog() {
        return "1".equals(mProperties.getProperty("en_wifi_connect_forget_custom_dialog", "0"));
    }

    public static String def_special_device_name() {
        // Falls back to the device model string from Build when no name is configured.
        return mProperties.getProperty("def_special_device_name", Build.MODEL);
    }

    public static boolean en_reset_device_name_when_language_changed() {
        return (Integer.parseInt(mProperties .getProperty("en_reset_device_name_when_language_changed", "0")) == 1);
    }

    public static int def_device_name_max_length() {
        // Defaults to 32.
        return Integer.parseInt(mProperties .getProperty("def_device_name_max_length", "32"));
    }

    public static boolean en_calculate_flash() {
        return "1".equals(mProperties .getProperty("en_calculate_flash", "0"));
    }

    public static boolean en_new_style() {
        return "1".equals(mProperties .getProperty("en_new_style", "0"));
    }

    /**
     * Returns null when the key is missing. Entries are not trimmed, and a value of "" gives a
     * single empty string.
     */
    public static String[] options_channel_list_filter_group() {
        String filters = mProperties.getProperty("options_channel_list_filter_group");
        return filters == null ? null : filters.split(",");
    }

    public static boolean en_hide_ap_when_wifi_enable() {
        return "1".equals(mProperties.getProperty("en_hide_ap_when_wifi_enable"));
    }

    public static boolean en_wifi_password_error_mode(){
        return (Integer.parseInt(mProperties .getProperty("en_wifi_password_error_mode", "0")) == 1);
    }

    public static boolean en_wifi_connecting_status() {
        return "1".equals(mProperties.getProperty("en_wifi_connecting_status", "0"));
    }

    public static boolean en_hide_password_when_security_empty(){
        return (Integer.parseInt(mProperties .getProperty("en_hide_password_when_security_empty", "0")) == 1);
    }

    public static boolean en_wifi_pass_word_length_unlimited() {
        return (Integer.parseInt(mProperties .getProperty("en_wifi_pass_word_length_unlimited", "0")) == 1);
    }

    public static boolean en_system_lock_show_password_reset(){
        return "1".equals(mProperties .getProperty("en_system_lock_show_password_reset", "0"));
    }

    public static boolean hotel_mode_password_reset(){
        return "1".equals(mProperties .getProperty("hotel_mode_password_reset", "0"));
    }

    public static boolean en_hotel_mode_hide_reset(){
        return "1".equals(mProperties .getProperty("en_hotel_mode_hide_reset"));
    }

    public static boolean en_rm_off_for_cec_on() {
        return "1".equals(mProperties.getProperty("en_rm_off_for_cec_on"));
    }

    public static boolean en_real_sleep_time() {
        return "1".equals(mProperties.getProperty("en_real_sleep_time"));
    }

    public static boolean en_mute_when_operation_busy_net() {
        return "1".equals(mProperties.getProperty("en_mute_when_operation_busy_net"));
    }

    public static boolean en_default_password_invisible() {
        return Integer.parseInt(mProperties .getProperty("en_default_password_invisible", "0"))==1;
    }

    public static boolean en_goto_external_ime_jinpin() {
        return "1".equals(mProperties.getProperty("en_goto_external_ime_jinpin"));
    }

    public static boolean en_manual_ip_always_on_network_wired() {
        return "1".equals(mProperties.getProperty("en_manual_ip_always_on_network_wired"));
    }

    public static boolean en_allow_receiver_foreground() {
        return "1".equals(mProperties.getProperty("en_allow_receiver_foreground"));
    }

    public static boolean enable_on_back_pressed(){
        return "1".equals(mProperties.getProperty("enable_on_back_pressed"));
    }

    public static boolean en_mb() {
        return Integer.parseInt(mProperties .getProperty("en_mb", "0")) == 1;
    }

    public static boolean epg_type_1() {
        // Reads the key epg_type, so only the value "1" selects this mode.
        return "1".equals(mProperties.getProperty("epg_type"));
    }

    public static int option_menu_default_dismiss_time() {
        // Defaults to 0.
        return Integer.parseInt(mProperties.getProperty("option_menu_default_dismiss_time", "0"));
    }

    public static boolean enable_nosignal_move_quick() {
        return "1".equals(mProperties.getProperty("enable_nosignal_move_quick"));
    }

    public static boolean show_audio_lang_detail() {
        return "1".equals(mProperties.getProperty("show_audio_lang_detail"));
    }

    public static boolean en_connect_after_pairing() {
        return "1".equals(mProperties.getProperty("en_connect_after_pairing", "0"));
    }

    public static boolean enable_ethernet_show_when_wifi_on() {
        // Unlike most flags, this one is true when the key is missing.
        return "1".equals(mProperties.getProperty("enable_ethernet_show_when_wifi_on","1"));
    }

    public static String[] op_bluetooth_remote_controls(){
        String bluetooth_remote = mProperties.getProperty("op_bluetooth_remote_controls");
        // Logs the raw value, which can be null, before splitting.
        CLog.w(bluetooth_remote);
        return bluetooth_remote == null ? null : bluetooth_remote.split(",");
    }

    public static boolean en_show_bluetooth_connect_failed_toast() {
        // Also true when the key is missing.
        return "1".equals(mProperties.getProperty("en_show_bluetooth_connect_failed_toast", "1"));
    }

    public static List<String> ignore_input_method_packages() {
        // An absent key becomes "", which TextUtils.isEmpty turns into a null return.
        String packages = mProperties.getProperty("ignore_input_method_packages", "");
        // The pipe is escaped because split takes a regular expression. "a|b" gives [a, b].
        // Arrays.asList gives a fixed-size list, so callers cannot add to or remove from it.
        return TextUtils.isEmpty(packages) ? null : Arrays.asList(packages.split("\\|"));
    }

    public static String customer_user_protocol_zh() {
        // Both protocol getters return null when their key is missing.
        return mProperties.getProperty("customer_user_protocol_zh");
    }

    public static String customer_user_protocol() {
        return mProperties.getProperty("customer_user_protocol");
    }

    public static boolean use_specific_country_language_protocol() {
        return "1".equals(mProperties.getProperty("use_specific_country_language_protocol", "0"));
    }

    public static String net_check_outer_default_address() {
        // Each of the three network-check getters returns a fixed host or address when its key is
        // missing.
        return mProperties.getProperty("net_check_outer_default_address", "connectivity-check.example");
    }

    public static String net_check_dns_default_address() {
        return mProperties.getProperty("net_check_dns_default_address", "www.baidu.com");
    }

    public static String net_check_inner_default_address() {
        return mProperties.getProperty("net_check_inner_default_address", "192.168.1.1");
    }

    public static int def_timezone_sort_rule() {
        // Defaults to 2.
        return Integer.parseInt(mProperties .getProperty("def_timezone_sort_rule", "2"));
    }
}
