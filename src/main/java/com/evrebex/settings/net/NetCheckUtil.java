/*
 * Checks network reachability by resolving host names with InetAddress and by running the system
 * ping and dig commands as child processes, then scanning their text output. isPingSuccess first
 * resolves the name with checkDnsState, then runs ping through executePingAddress, which returns
 * the full output and the extracted loss figure. The dig-based checks scan for failure markers
 * line by line. Each process path starts the child with getProcessByCommand and reads its stdout
 * through getReader, and in a finally block closes the reader and destroys the process.
 */
package com.evrebex.settings.net;

import android.text.TextUtils;

import com.evrebex.tv.common.utils.CLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class NetCheckUtil {
    private static final String sTAG = "NetCheckUtil";

    /**
     * Returns true when InetAddress.getByName accepts the address, given either as a name or as a
     * literal IP. A literal is only checked for format and is not looked up. Null or empty input
     * and an UnknownHostException both give false. The lookup blocks, so callers run it off the
     * main thread.
     */
    public static boolean checkDnsState(String address) {
        boolean result = false;
        if (null != address && !TextUtils.isEmpty(address)) {
            String hostAddress;
            String hostName;
            try {
                InetAddress inetAddress = InetAddress.getByName(address);
                hostAddress = inetAddress.getHostAddress();
                hostName = inetAddress.getHostName();
                CLog.d(sTAG, "hostAddress = " + hostAddress + ", hostName = " + hostName);
                if (null != hostAddress && null != hostName) {
                    // The name was resolved.
                    result = true;
                }
            } catch (UnknownHostException e) {
                CLog.e(sTAG, "host unknown error", e);
            }
        }
        return result;
    }

    /**
     * Resolves the address first, so a name that does not resolve counts as unreachable and no
     * ping is started. Sends "count" echo requests "interval" seconds apart and blocks until ping
     * exits, so call it off the main thread.
     */
    public static boolean isPingSuccess(String address, int count, int interval) {
        boolean result = false;
        if (null != address && checkDnsState(address)) {
            String[] loss_packet_data = executePingAddress(address, count, interval);
            // Failure covers four cases: no result array, no loss line found (loss stays empty),
            // loss of exactly "100%", or ping reporting it cannot resolve the name. Any partial
            // loss such as "30%" counts as success, since at least one reply came back.
            if (null == loss_packet_data || null == loss_packet_data[1] || TextUtils.isEmpty(loss_packet_data[1]) || loss_packet_data[1].trim().equals("100%") || loss_packet_data[1].trim().contains("cannot resolve")) {
                // Ping failed.
            } else {
                // Ping succeeded.
                result = true;
            }
        }
        return result;
    }

    /**
     * Builds the command from the arguments, so address "host", count 10 and interval 1 give "ping
     * -c 10 -i 1 host". Returns null for a null or empty address, when the process cannot start,
     * or on a read error. Otherwise index 0 holds the whole output and index 1 the loss text,
     * which is empty if no matching line appeared.
     */
    private static String[] executePingAddress(String address, int count, int interval) {
        if (null == address || TextUtils.isEmpty(address)) {
            return null;
        }
        String pingCommand = "ping -c " + count + " -i " + interval + " " + address;
        CLog.d(sTAG, "pingCommand = " + pingCommand);
        Process process = getProcessByCommand(pingCommand);
        String[] loss_packet_data = new String[2];
        String output = "";
        String loss = "";
        String line;
        if (null != process) {
            BufferedReader reader = getReader(process);
            try {
                // Reading to end of stream waits for ping to send every request, so count 10 with
                // interval 1 blocks for about nine seconds or more.
                while ((line = reader.readLine()) != null) {
                    output += line + "\n";
                    CLog.d(sTAG, "line = " + line);
                    // Takes the text after the last ", " before the percent sign, up to and
                    // including it. For "10 packets transmitted, 10 received, 0% packet loss, time
                    // 9012ms" the result is "0%", and for "3 packets transmitted, 0 received, +3
                    // errors, 100% packet loss" it is "100%".
                    if (line.contains("packet loss")) {
                        int last = line.indexOf("%");
                        int first = line.lastIndexOf(", ", last);
                        loss = line.substring(first + 2, last + 1);
                    } else if (line.contains("cannot resolve")) {
                        // Keeps the whole error line so isPingSuccess can find the "cannot
                        // resolve" text in it. A later packet loss line would overwrite it.
                        loss = line;
                    }
                }
                CLog.d(sTAG, "output = " + output + ", loss = " + loss);
            } catch (IOException e) {
                CLog.e(sTAG, "read process error", e);
                return null;
            } finally {
                // Running cleanup in finally releases the child process even when reading throws.
                closeReader(reader);
                process.destroy();
            }
            loss_packet_data[0] = output;
            loss_packet_data[1] = loss;
            return loss_packet_data;
        }
        return null;
    }

    /**
     * Returns null instead of throwing when the command cannot start, so every caller checks for
     * null before reading. exec splits the string on whitespace into arguments, and no shell
     * interprets it.
     */
    private static Process getProcessByCommand(String command) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
        } catch (IOException e) {
            CLog.e(sTAG, "AndroidRunTime error", e);
        }
        return process;
    }

    /**
     * Wraps only the child's standard output. Standard error is never read, so its text reaches
     * neither the collected output nor the marker checks.
     */
    private static BufferedReader getReader(Process process) {
        if (null == process) {
            return null;
        }
        return new BufferedReader(new InputStreamReader(process.getInputStream()));
    }

    /**
     * Runs dig for the name and returns true only when the output ends without "server can't
     * find", "NXDOMAIN" or "time out". Any of these markers returns false as soon as its line is
     * read, before the rest is consumed. Null or empty input, or a process that fails to start,
     * also gives false.
     */
    private static boolean checkDnsByDig(String address) {
        boolean result = false;
        if (null == address || TextUtils.isEmpty(address)) {
            return result;
        }
        String digCommand = "dig " + address;
        CLog.d(sTAG, "checkDnsByDig called, command = " + digCommand);
        Process process = getProcessByCommand(digCommand);
        if (null == process) {
            return result;
        }
        BufferedReader reader = getReader(process);
        String lineForward;
        StringBuilder sb = new StringBuilder();
        try {
            while ((lineForward = reader.readLine()) != null) {
                CLog.d(sTAG, "lineForward = " + lineForward);
                sb.append(lineForward + "\n");
                if (lineForward.contains("server can't find") || lineForward.contains("NXDOMAIN")) {
                    // DNS dig DNS server failed.
                    return result;
                }

                if (lineForward.contains("time out")) {
                    // DNS dig DNS server time out.
                    return result;
                }
            }
            if (!sb.toString().contains("server can't find") && !sb.toString().contains("NXDOMAIN")) {
                if (!sb.toString().contains("time out")) {
                    // Match succeeded.
                    result = true;
                }
            }
        } catch (IOException e) {
            CLog.e(sTAG, "execute dig error", e);
            return result;
        } finally {
            closeReader(reader);
            process.destroy();
        }
        return result;
    }

    /**
     * Follows the same pattern as checkDnsByDig but runs "dig -x" for a reverse lookup, and only
     * "NXDOMAIN" counts as failure. Output that contains a timeout or no answer still returns
     * true.
     */
    private static boolean checkDnsByDigReverse(String address) {
        boolean result = false;
        if (null == address || TextUtils.isEmpty(address)) {
            return result;
        }
        String digCommand = "dig -x " + address;
        CLog.d(sTAG, "checkDnsByDigReverse called, command = " + digCommand);
        Process process = getProcessByCommand(digCommand);
        if (null == process) {
            return result;
        }
        BufferedReader reader = getReader(process);
        String lineReverse;
        StringBuilder sb = new StringBuilder();
        try {
            while ((lineReverse = reader.readLine()) != null) {
                CLog.d(sTAG, "lineReverse = " + lineReverse);
                sb.append(lineReverse + "\n");
                if (lineReverse.contains("NXDOMAIN")) {
                    // DNS dig reverse failed.
                    return result;
                }
            }
            if (!sb.toString().contains("NXDOMAIN")) {
                // Match succeeded.
                result = true;
            }
        } catch (IOException e) {
            CLog.e(sTAG, "reader process error", e);
            return result;
        } finally {
            closeReader(reader);
            process.destroy();
        }
        return result;
    }

    /**
     * Logs close failures instead of throwing them, so cleanup in a finally block cannot replace
     * the method's result with an exception.
     */
    private static void closeReader(Reader reader) {
        if (null != reader) {
            try {
                reader.close();
            } catch (IOException e) {
                CLog.e(sTAG, "IO close error", e);
            }
        }
    }
}
