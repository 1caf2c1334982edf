/*
 * Makes one package the preferred handler for an action plus categories. It builds an intent from
 * them and asks the package manager for every matching activity. It then clears the stored
 * preferences of each matching package and registers a filter with the same action and categories,
 * naming the target package's activity as preferred. Nothing changes if no matching activity
 * belongs to that package.
 */
package com.evrebex.exports.preferred;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.evrebex.tv.common.utils.CLog;

import java.util.List;

public class Utils {
    public static void setPreferredActivity(Context context, String action, List<String> categories, String targetPackage) {
        // 根据 action 和 categories 构造 Intent
        Intent intent = new Intent(action);
        for (String category : categories)intent.addCategory(category);

        // 获取系统所有匹配的 Activity
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> candidates = pm.queryIntentActivities(intent,
                0);

        // Every candidate is kept in this array because addPreferredActivity takes the whole set
        // the choice was made from, along with the chosen component.
        ComponentName[] componentNames = new ComponentName[candidates.size()];
        ComponentName targetComponent = null;
        for (int i = 0, c = candidates.size(); i < c; i++) {
            ActivityInfo info = candidates.get(i).activityInfo;
            ComponentName name = new ComponentName(info.packageName,
                    info.name);
            componentNames[i] = name;
            // 记录目标包名对应的组件
            if (info.packageName.equals(targetPackage))targetComponent = name;

            CLog.d(ActivityToPreferredService.TAG, "find : "+name);
        }

        if (targetComponent == null)CLog.d(ActivityToPreferredService.TAG, "can't find activity");
        else {
            CLog.d(ActivityToPreferredService.TAG, "set : "+targetPackage);
            // 清除全部的 Preferred 设置
            for (int i = 0, c = candidates.size(); i < c; i++)
                pm.clearPackagePreferredActivities(candidates.get(i).activityInfo.packageName);

            // 构造与 Intent 相同的 Filter
            IntentFilter filter = new IntentFilter(action);
            for (String category : categories)filter.addCategory(category);
            context.getPackageManager().addPreferredActivity(filter, // Match criteria
                    IntentFilter.MATCH_CATEGORY_EMPTY,
                    componentNames, // Activities
                    targetComponent);
        }
    }
}
