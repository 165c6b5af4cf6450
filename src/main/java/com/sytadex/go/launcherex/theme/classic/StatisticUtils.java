/*
 * Collects device data for the activation statistics and posts it as a form to the statistics_url
 * address. A 200 response clears a flag in ThemeUtils.PREFERENCES, so later starts do not post
 * again.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.elrilia.nextlauncher.theme.pure.R;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

public class StatisticUtils {

	/**
	 * 设备号，系统不给时为"-1"
	 */
	public static String getImei(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			if (imei != null) {
				return imei;
			}
		} catch (Exception e) {
			// no permission, or the system no longer hands out device ids
		}
		// A null id ends here too, not only a caught exception.
		return "-1";
	}

	/**
	 * SIM卡所属国家，没有SIM卡时取系统语言的国家
	 */
	public static String getCountry(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String country = tm.getSimCountryIso();
		if (country == null || country.length() == 0) {
			// The locale fallback can still be empty when the default locale has no country.
			country = Locale.getDefault().getCountry();
		}
		return country;
	}

	public static String getPackName(Context context) {
		return context.getPackageName();
	}

	/**
	 * 把统计数据发送到统计服务器（字符串资源statistics_url）；成功（HTTP 200）后清除标记key，失败时保留，下次启动再发
	 */
	public static void sendData(Context context, String key, StatisticBean bean) {
		HttpURLConnection conn = null;
		try {
			// The parameter order is fixed. Values are URL-encoded in UTF-8 and null values become
			// empty, so a new StatisticBean posts imei=&country=&… with every value empty.
			String body = "imei=" + encode(bean.getmImei()) + "&country=" + encode(bean.getmCountry())
					+ "&packagename=" + encode(bean.getmPackageName()) + "&install=" + encode(bean.getmInstall())
					+ "&activate=" + encode(bean.getmActivate()) + "&driveinstall=" + encode(bean.getmDriveInstall())
					+ "&channel=" + encode(bean.getmChannelNumber())
					+ "&installtimestamp=" + encode(bean.getmInstallTimestamp())
					+ "&paysuccesstimestamp=" + encode(bean.getmPaySuccessTimestamp());
			conn = (HttpURLConnection) new URL(context.getString(R.string.statistics_url)).openConnection();
			// Connecting and reading may each wait up to 10 s, so the call blocks and must not run
			// on an Android main thread.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// Any other status, or a connection failure, leaves the flag as it was. With the key
			// that getIsStatisticsActivateUnsend reads, that method keeps reporting true by its
			// default.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				context.getSharedPreferences(ThemeUtils.PREFERENCES, Context.MODE_PRIVATE).edit()
						.putBoolean(key, false).commit();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String encode(String value) throws IOException {
		return value == null ? "" : URLEncoder.encode(value, "UTF-8");
	}
}
