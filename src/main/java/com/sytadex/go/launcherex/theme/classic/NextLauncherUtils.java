/*
 * Finds installed activities that declare the "com.elrilia.nextlauncher.MAIN" action and wraps
 * each one in a Result holding its package name, label, component and isExist set to true. One
 * query covers every package. The other runs one query per package, limited to NEXT_PACKAGE_NAME
 * and NEXT_TRIAL_PACKAGE_NAME. A list of Results can then go to displayChooseGoLauncherDialog,
 * which shows the labels and passes the picked entry to LauncherUtils.startLauncher.
 * isNextLauncherExist checks any package name through getPackageInfo. Every method is static and
 * no state is shared.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NextLauncherUtils extends LauncherUtils {
    /**
     * Package names that getNextOrNextLiteLauncherApp uses to limit its two queries to the full
     * build and the trial build.
     */
    public static final String NEXT_PACKAGE_NAME = "com.elrilia.nextlauncher";
    public static final String NEXT_TRIAL_PACKAGE_NAME = "com.elrilia.nextlauncher.trial";

    /**
     * 获取Next桌面所安装的软件包名信息
     */
    public static List<Result> getNextLauncherApp(Context context) {
        // A null data URI means only the action is matched and no package is set, so each activity
        // in any installed package that declares this action becomes one Result. The list is empty
        // when none do.
        Intent intent = new Intent("com.elrilia.nextlauncher.MAIN", null);
        ArrayList<Result> launchers = new ArrayList<Result>();
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> apps = pm.queryIntentActivities(intent, 0);
        if (apps != null) {
            for (ResolveInfo app : apps) {
                Result r = new Result();
                r.isExist = true;
                String packageName = app.activityInfo.packageName;
                // This label is the text that displayChooseGoLauncherDialog later shows for this
                // entry.
                String labelName = app.loadLabel(pm).toString();
                String className = app.activityInfo.name;
                r.packageName = packageName;
                r.labelName = labelName;
                r.componentName = new ComponentName(packageName, className);
                launchers.add(r);
            }
        }
        return launchers;
    }

    /**
     * 获取Next桌面及其试用版所安装的软件包名信息
     */
    public static List<Result> getNextOrNextLiteLauncherApp(
            Context context) {
        // Same action as getNextLauncherApp, but each intent is pinned to one package, so other
        // packages that declare the action are left out.
        Intent nextIntent = new Intent("com.elrilia.nextlauncher.MAIN", null)
                .setPackage(NEXT_PACKAGE_NAME);
        Intent nextLiteIntent = new Intent("com.elrilia.nextlauncher.MAIN", null)
                .setPackage(NEXT_TRIAL_PACKAGE_NAME);
        ArrayList<Result> launchers = new ArrayList<Result>();
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> nextApps = pm.queryIntentActivities(nextIntent, 0);
        List<ResolveInfo> nextLiteApps = pm.queryIntentActivities(nextLiteIntent, 0);
        if (nextApps != null || nextLiteApps != null) {
            // Trial results are appended to the full-version list, so in the returned list every
            // full-version entry comes before the trial ones.
            for (int i = 0; i < nextLiteApps.size(); i++) {
                nextApps.add(nextLiteApps.get(i));
            }
            for (ResolveInfo app : nextApps) {
                Result r = new Result();
                r.isExist = true;
                String packageName = app.activityInfo.packageName;
                String labelName = app.loadLabel(pm).toString();
                String className = app.activityInfo.name;
                r.packageName = packageName;
                r.labelName = labelName;
                r.componentName = new ComponentName(packageName, className);
                launchers.add(r);
            }
        }
        return launchers;
    }

    public static boolean isNextLauncherExist(Context context, String packageName) {
        boolean isExist = false;
        PackageInfo packageInfo = null;
        PackageManager packageManager = context.getPackageManager();
        try {
            // getPackageInfo throws when the package is not installed. The catch prints the stack
            // trace and returns false, so any lookup failure reads as absent.
            packageInfo = packageManager.getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                isExist = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isExist;
    }

    public static boolean isNextLauncherExists(Context context) {
		return false;
    }

    /**
     * 创建一个选择桌面的对话框
     */
    public static void displayChooseGoLauncherDialog(final Activity activity,
            final List<Result> launchers) {
        // Labels are copied in list order, so the index that onClick receives as which is also the
        // index of the matching Result in launchers.
        String[] array = new String[launchers.size()];
        for (int i = 0; i < launchers.size(); i++) {
            array[i] = launchers.get(i).labelName;
        }
        String language = Locale.getDefault().getLanguage();
        // The title is English by default. Only a default locale whose language code is exactly
        // "zh" gets the localized title.
        String title = "Select a launcher to apply";
        if (language.equals("zh")) {
            title = "请选择应用桌面";
        }
        new AlertDialog.Builder(activity).setTitle(title).setItems(array,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Result r = launchers.get(which);
                        LauncherUtils.startLauncher(activity, r);
                    }
                }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Returning false leaves every key, including back, to the dialog's
                        // default handling.
                        return false;
                    }
                }).show();
    }
}
