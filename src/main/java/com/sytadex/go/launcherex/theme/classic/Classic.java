/*
 * Entry activity that hands the theme to an installed launcher or, when none is found, moves on to
 * other screens. Each onResume asks GoLauncherUtils for matching launchers. Several give a pick
 * list and one gives a confirm dialog. None sends activation statistics if still unsent, then
 * either merges an attached file through MergeUtil, whose completion message reaches mHandler and
 * opens ViewPageActivity, or opens AdActivity directly. Choosing a launcher calls startGoLauncher,
 * which launches it from an AsyncTask behind a progress dialog, then broadcasts the apply-theme
 * request and finishes.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;

@SuppressLint("HandlerLeak")
public class Classic extends Activity {

	private boolean mApplyTheme = false;
	private AlertDialog mConfirmDialog = null;
	private ProgressDialog mProgressDialog = null;
	AttachInfo mAi = null;

	/**
	 * Any message on this handler, whatever its contents, opens the theme list with ad intent id 4
	 * and closes this activity; it runs on the main thread, where the activity was built.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 合并完成后打开主题列表
			Intent intent = new Intent();
			intent.setClass(Classic.this, ViewPageActivity.class);
			intent.putExtra("adintent_id", 4);
			Classic.this.startActivity(intent);
			Classic.this.finish();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Runs on every resume and not only on creation, so coming back to this activity repeats the
	 * launcher lookup and shows a fresh dialog.
	 */
	protected void onResume() {
		super.onResume();

		/*
		 * 获取当前手机上所有相应的GO桌面Activity
		 */
		ArrayList<Result> results = GoLauncherUtils.getAllGoLauncher(this);
		int launcherCount = results.size();
		boolean goLauncherExist = launcherCount > 0;

		if (goLauncherExist) {
			if (launcherCount > 1) {
				/*
				 * 显示列表供用户选择
				 */
				displayChooseGoLauncherDialog(results);
			} else if (launcherCount == 1) {
				/*
				 * 启动 启动GO桌面 的dialog
				 */
				displayStartGoLauncherDialog(results.get(0));
			}
			// The activity window is hidden so that only the dialog shows over whatever lies
			// behind it.
			setVisible(false);

		} else {
			// 统计是否需要发送激活数据
			if (ThemeUtils.getIsStatisticsActivateUnsend(Classic.this)) {
				// Install "0" and channel "-1" record an activation with no launcher present;
				// startGoLauncher sends install "1" and the launcher uid instead.
				final StatisticBean sendDataObject = new StatisticBean();
				sendDataObject.setmImei(StatisticUtils.getImei(this));
				sendDataObject.setmCountry(StatisticUtils.getCountry(this));
				sendDataObject.setmPackageName(StatisticUtils.getPackName(this));
				sendDataObject.setmInstall("0");
				sendDataObject.setmActivate("1");
				sendDataObject.setmDriveInstall("-1");
				sendDataObject.setmChannelNumber("-1");

				// The send runs on a plain background thread whose result is never awaited, so the
				// activity may finish before it completes.
				new Thread() {
					@Override
					public void run() {
						StatisticUtils.sendData(Classic.this, "is_statistics_activate_unsend", sendDataObject);
					}
				}.start();
			}

			setVisible(false);

			// A null result is handled the same way as one with no attached apk.
			mAi = MergeUtil.getAttachInfo(Classic.this);

			// 有附带apk时先合并文件，完成后由mHandler打开主题列表；否则直接打开广告界面
			if (mAi != null && mAi.isAttachApk()) {
				// The activity stays open but hidden until mHandler receives the message that the
				// merge is done.
				MergeUtil.doMergeFileTask(mHandler, Classic.this);

				setVisible(false);
			} else {
				Intent intent = new Intent();
				intent.setClass(Classic.this, AdActivity.class);
				intent.putExtra("adintent_id", 4);
				startActivity(intent);
				finish();
			}
		}
	}

	/**
	 * 显示桌面列表供用户选择
	 * 
	 * @param results
	 */
	private void displayChooseGoLauncherDialog(final ArrayList<Result> results) {

		// Any earlier dialog is dismissed and dropped before the new one is built, so repeated
		// resumes leave only one list on screen.
		if (mConfirmDialog != null) {
			if (mConfirmDialog.isShowing()) {
				mConfirmDialog.dismiss();
			}
			mConfirmDialog = null;
		}

		String[] name_array = new String[results.size()];
		for (int i = 0; i < results.size(); i++) {
			name_array[i] = results.get(i).labelName;
		}
		String country = Locale.getDefault().getLanguage();
		String dialogtitle = "Select a launcher to apply";
		// Only the language code is compared, so every Chinese locale gets the Chinese title and
		// all other locales get the English one.
		if (country.equals("zh")) {
			dialogtitle = "请选择应用桌面";
		}
		mConfirmDialog = new AlertDialog.Builder(this)
				.setTitle(dialogtitle)
				.setItems(name_array, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the row index; it matches results because name_array was filled
						// in the same order.
						Result result = results.get(which);
						startGoLauncher(result);
					}
				}).setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						// Back closes the whole activity, and returning false still lets the
						// dialog handle the key in its own way.
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							finish();
						}
						return false;
					}
				}).show();
	}

	/**
	 * 显示启动GO桌面的对话框
	 * 
	 * @param result
	 */
	private void displayStartGoLauncherDialog(final Result result) {

		// Dismisses any earlier dialog so repeated resumes do not stack dialogs.
		if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
			mConfirmDialog.dismiss();
		}

		String launcherName = "GO";
		// A package name containing "nextlauncher" changes the shown brand to Next, and any other
		// package is shown as GO; the progress and failure messages repeat the same test.
		if (result.packageName.indexOf("nextlauncher") != -1) {
			launcherName = "Next";
		}
		String dialogtitle;
		String dialogmsg;
		String dialogok;
		String dialogcancel;
		final String country = Locale.getDefault().getLanguage();
		if (country.equals("zh")) {
			dialogtitle = "信息";
			dialogmsg = "点击确定立刻启用桌面支持软件";
			dialogok = "确定";
			dialogcancel = "取消";
		} else if (country.equals("ko")) {
			dialogtitle = "확인";
			dialogmsg = launcherName + "런처EX를 바로 실행하시겠습니까?";
			dialogok = "예";
			dialogcancel = "아니요";
		} else {
			dialogtitle = "Info";
			dialogmsg = "Press OK button to launch " + launcherName + " Launcher";
			dialogok = "OK";
			dialogcancel = "Cancel";
		}
		mConfirmDialog = new AlertDialog.Builder(Classic.this)
				.setTitle(dialogtitle)
				.setMessage(dialogmsg)
				.setPositiveButton(dialogok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startGoLauncher(result);
					}
				}).setNegativeButton(dialogcancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							finish();
						}
						return false;
					}
				}).show();
	}

	/**
	 * 启动对应包名的GO桌面并发送应用主题广播
	 * 
	 * @param result
	 */
	private void startGoLauncher(final Result result) {

		/* 包名为空时使用GO桌面默认包名 */
		final String packageName = (result.packageName == null) ? "com.sytadex.go.launcherex" : result.packageName;

		// Statistics go out only while the unsent flag is set; the launcher uid becomes the
		// channel number, or "-1" when no uid is found.
		if (ThemeUtils.getIsStatisticsActivateUnsend(Classic.this)) {

			String uid = GetGOUidUtil.getUid(Classic.this, packageName);
			if (uid == null) {
				uid = "-1";
			}
			final StatisticBean sendDataObject = new StatisticBean();
			sendDataObject.setmImei(StatisticUtils.getImei(this));
			sendDataObject.setmCountry(StatisticUtils.getCountry(this));
			sendDataObject.setmPackageName(StatisticUtils.getPackName(this));
			sendDataObject.setmInstall("1");
			sendDataObject.setmActivate("1");
			sendDataObject.setmDriveInstall("-1");
			sendDataObject.setmInstallTimestamp("-1");
			sendDataObject.setmPaySuccessTimestamp("-1");
			sendDataObject.setmChannelNumber(uid);

			new Thread() {
				@Override
				public void run() {
					StatisticUtils.sendData(Classic.this, "is_statistics_activate_unsend", sendDataObject);
				}
			}.start();
		}

		new AsyncTask<Void, Void, Boolean>() {
			// Set on the main thread in onPreExecute and read in doInBackground; AsyncTask orders
			// these steps so the value written is the one read.
			boolean mIsGoLauncherRunning = false;

			@Override
			protected void onPreExecute() {
				// Checked before the launch so doInBackground knows whether the launcher needs time
				// to come up.
				mIsGoLauncherRunning = GoLauncherUtils.isGoLauncherRunning(Classic.this, packageName);
				String launcherName = "GO";
				if (packageName.indexOf("nextlauncher") != -1) {
					launcherName = "Next";
				}

				String dialogmsg;
				String country = Locale.getDefault().getLanguage();
				if (country.equals("zh")) {
					dialogmsg = launcherName + "桌面启用中，请稍后";
				} else if (country.equals("ko")) {
					dialogmsg = launcherName + "런처를 열고 있습니다. 잠시 기다려주십시오.";
				} else {
					dialogmsg = "Starting " + launcherName + " Launcher，please wait";
				}

				mProgressDialog = ProgressDialog.show(Classic.this, null, dialogmsg, true);
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				/*
				 * 启动桌面前等待1秒
				 */
				try {
					// An interrupt cuts the one-second wait short and is only logged, and the
					// launch still goes ahead.
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}

				try {
					GoLauncherUtils.startGoLauncher(Classic.this, packageName, result.componentName);
				} catch (Throwable e) {
					// Any throwable from the launch, errors included, turns into a false result,
					// which onPostExecute shows as a toast asking for a reinstall.
					return false;
				}

				// When the launcher was not running, the total wait before the broadcast is 1 s
				// plus 3 s, about 4 s; when it was running, about 1 s.
				if (!mIsGoLauncherRunning) {
					/* 桌面之前未运行时，先等待3秒再发送应用主题广播 */
					SystemClock.sleep(3 * 1000);
				}
				return true;
			}

			protected void onPostExecute(Boolean result) {
				// onDestroy may already have dismissed and cleared the progress dialog, hence the
				// null check.
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}

				if (!result) {
					String launcherName = "GO";
					if (packageName.indexOf("nextlauncher") != -1) {
						launcherName = "Next";
					}

					String dialogmsg;
					String country = Locale.getDefault().getLanguage();
					if (country.equals("zh")) {
						dialogmsg = launcherName + "桌面启用失败，请重新安装" + launcherName + "桌面";
					} else if (country.equals("ko")) {
						dialogmsg = launcherName + "런처EX를 열 수 없습니다. 다시 설치해보십시오. ";
					} else {
						dialogmsg = "Start " + launcherName + " Launcher failed, please reinstall "
								+ launcherName + " Launcher";
					}
					Toast.makeText(Classic.this, dialogmsg, Toast.LENGTH_LONG).show();
				} else {
					sendApplyThemeBroadcast(packageName);
				}
				// Called after sendApplyThemeBroadcast may already have finished the activity;
				// finishing twice has no further effect.
				finish();
			}
		}.execute();

	}

	/**
	 * 发送应用主题广播
	 */
	private void sendApplyThemeBroadcast(String packageName) {
		// A failure in the broadcast is only logged; the finish in onPostExecute still closes the
		// activity afterwards.
		try {
			ThemeUtils.sendApplyThemeBroadcast(Classic.this, packageName);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void onStop() {
		super.onStop();
		if (mApplyTheme) {
			mApplyTheme = false;
		}
	}

	protected void onDestroy() {
		// Both dialogs are dismissed here so that none outlives the activity's window.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
		if (mConfirmDialog != null) {
			mConfirmDialog.dismiss();
			mConfirmDialog = null;
		}
		super.onDestroy();
	}

	/**
	 * A dialog that closes its activity after any key press, once the dialog's own key handling
	 * has run and its result has been kept.
	 */
	class CustomAlertDialog extends AlertDialog {

		public CustomAlertDialog(Context context) {
			super(context);
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean ret = super.onKeyDown(keyCode, event);
			Classic.this.finish();
			return ret;
		}
	}
}
