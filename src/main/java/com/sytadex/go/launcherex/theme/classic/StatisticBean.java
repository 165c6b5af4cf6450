/*
 * Holds one set of activation statistics. StatisticUtils.sendData posts each field as one form
 * parameter, and a null field is sent as an empty value.
 */
package com.sytadex.go.launcherex.theme.classic;

/**
 * 激活统计数据
 */
public class StatisticBean {
	/**
	 * Sent as imei; StatisticUtils.getImei gives -1 when no device id is available.
	 */
	private String mImei;
	private String mCountry;
	private String mPackageName;
	/**
	 * Sent as install; ClassicTest expects 1 when a launcher is installed and 0 when none is.
	 */
	private String mInstall;
	private String mActivate;
	/**
	 * Sent as driveinstall; ClassicTest expects -1 in both of its launch cases.
	 */
	private String mDriveInstall;
	/**
	 * Sent as channel; ClassicTest expects -1 here as well.
	 */
	private String mChannelNumber;
	private String mInstallTimestamp;
	private String mPaySuccessTimestamp;

	public String getmImei() {
		return mImei;
	}

	public void setmImei(String imei) {
		mImei = imei;
	}

	public String getmCountry() {
		return mCountry;
	}

	public void setmCountry(String country) {
		mCountry = country;
	}

	public String getmPackageName() {
		return mPackageName;
	}

	public void setmPackageName(String packageName) {
		mPackageName = packageName;
	}

	public String getmInstall() {
		return mInstall;
	}

	public void setmInstall(String install) {
		mInstall = install;
	}

	public String getmActivate() {
		return mActivate;
	}

	public void setmActivate(String activate) {
		mActivate = activate;
	}

	public String getmDriveInstall() {
		return mDriveInstall;
	}

	public void setmDriveInstall(String driveInstall) {
		mDriveInstall = driveInstall;
	}

	public String getmChannelNumber() {
		return mChannelNumber;
	}

	public void setmChannelNumber(String channelNumber) {
		mChannelNumber = channelNumber;
	}

	public String getmInstallTimestamp() {
		return mInstallTimestamp;
	}

	public void setmInstallTimestamp(String installTimestamp) {
		mInstallTimestamp = installTimestamp;
	}

	public String getmPaySuccessTimestamp() {
		return mPaySuccessTimestamp;
	}

	public void setmPaySuccessTimestamp(String paySuccessTimestamp) {
		mPaySuccessTimestamp = paySuccessTimestamp;
	}
}
