/*
 * Screen with a Google Play button under a spotlight and a close control. The button opens the
 * store page, and the spotlight centre is moved onto the button each time the SpotlightView
 * reports a layout.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.elrilia.nextlauncher.theme.pure.R;

/**
 * 没有安装桌面时显示：提示需要Next桌面，并打开其Google Play页面
 */
public class AdActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ad);

		final View googlePlay = findViewById(R.id.googlePlay);
		SpotlightView spotlightView = (SpotlightView) findViewById(R.id.googlePlaySpotlightView);
		spotlightView.setSpotlightMap(getResources(), R.drawable.googleplay_spotlight);
		spotlightView.setSpotlightListener(new SpotlightView.SpotlightListener() {
			@Override
			public void onDraw(SpotlightView view) {
			}

			// This runs on the spotlight's layout, once the button has a position. getLeft and
			// getTop are relative to the button's parent, so a left of 100 and a width of 200 give
			// x = 200.
			@Override
			public void onLayout(SpotlightView view) {
				// 聚光灯中心对准Google Play按钮
				view.setSpotlightPosition(googlePlay.getLeft() + googlePlay.getWidth() / 2f,
						googlePlay.getTop() + googlePlay.getHeight() / 2f);
			}
		});

		googlePlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the store page of NEXT_PACKAGE_NAME through the market scheme.
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + NextLauncherUtils.NEXT_PACKAGE_NAME)));
			}
		});

		findViewById(R.id.closeTextView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
