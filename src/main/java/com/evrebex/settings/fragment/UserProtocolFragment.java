/*
 * Loads the user agreement text into a TextView that scrolls its own content. When the properties
 * enable it, a file named for the current language is read from the config directory first.
 * Otherwise, or if that file is missing or fails, a file named by the properties for Chinese or
 * other languages is read from the same directory. Any failure there falls back to the bundled
 * assets.
 */
package com.evrebex.settings.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.evrebex.base.BaseFragment;
import com.evrebex.base.PropertiesUtil;
import com.evrebex.settings.R;
import com.evrebex.tv.common.utils.CLog;
import com.evrebex.tv.common.utils.ResourceUtils;
import com.evrebex.tv.function.api.TvApiManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Locale;

public class UserProtocolFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_userprotocol;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView textView = (TextView) view.findViewById(R.id.user_protocol_text);
        // Lets the TextView scroll long text by itself, without a ScrollView.
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        textView.setText(initContentForText());
    }

    private String normalGetProtocolString() {
        String result;
        String protocol = "";
        String language = Locale.getDefault().getLanguage();
        // Only the language code is compared, so every Chinese locale uses the zh protocol.
        boolean isZH = language.equals("zh");
        if (isZH) {
            protocol = PropertiesUtil.customer_user_protocol_zh();
        } else {
            protocol = PropertiesUtil.customer_user_protocol();
        }
        //1.从厂商文件夹中读取协议文本数据
        try {
            CLog.w("Read user protocol from : " + protocol);
            File fileProtocol = new File(TvApiManager.getInstance().getApi().getCVTEConfigPath(), protocol);
            FileInputStream fin = new FileInputStream(fileProtocol);
            byte[] buffer;
            try {
                // The whole file is read into one buffer sized by available() and decoded as
                // UTF-8.
                int length = fin.available();
                buffer = new byte[length];
                fin.read(buffer);
            } finally {
                fin.close();
            }
            result = new String(buffer, 0, buffer.length, "UTF-8");
        } catch (Exception e) {
            CLog.e(e.getMessage());
            //2.从资源文件夹中读取协议数据
            result = ResourceUtils.getFileRawFromAssets(getContext(), isZH ? "userprotocol_zh.txt" : "userprotocol.txt");
        }
        return result;
    }

    private String initContentForText() {
        String result;
        if (PropertiesUtil.use_specific_country_language_protocol()) {
            InputStream fin;
            try {
                String language = Locale.getDefault().getLanguage();
                // For example, a German locale looks for userprotocol_de.txt in the config
                // directory.
                String protocolName = "userprotocol_" + language + ".txt";
                File fileProtocol = new File(TvApiManager.getInstance().getApi().getCVTEConfigPath(), protocolName);
                // A missing file and a read error both end in the normal lookup path.
                if (fileProtocol.exists()) {
                    fin = new FileInputStream(fileProtocol);
                    byte[] buffer;
                    try {
                        int length = fin.available();
                        buffer = new byte[length];
                        fin.read(buffer);
                    } finally {
                        fin.close();
                    }
                    result = new String(buffer, 0, buffer.length, "UTF-8");
                } else {
                    result = normalGetProtocolString();
                }
            } catch (Exception e) {
                result = normalGetProtocolString();
                e.printStackTrace();
            }
        } else {
            result = normalGetProtocolString();
        }
        return result;
    }
}
