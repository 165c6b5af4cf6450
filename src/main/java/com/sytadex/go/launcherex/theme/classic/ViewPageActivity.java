/*
 * Theme screen. It fills three recommended-theme tiles from parallel arrays, offers to apply the
 * theme to an installed launcher or opens AdActivity when none is found, and opens
 * FreeWallpapersActivity.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrilia.nextlauncher.theme.pure.R;

import java.util.ArrayList;

/**
 * 主题界面：应用主题、免费壁纸和推荐主题
 */
public class ViewPageActivity extends Activity {

	/**
	 * The three arrays are matched by index. The loop runs over RECOMMEND_ITEMS, so the other two
	 * arrays must be at least as long.
	 */
	private static final int[] RECOMMEND_ITEMS = { R.id.similar_theme_item1, R.id.similar_theme_item2,
			R.id.similar_theme_item3 };
	private static final int[] RECOMMEND_IMAGES = { R.drawable.recommend_theme1, R.drawable.recommend_theme2,
			R.drawable.recommend_theme3 };
	private static final int[] RECOMMEND_NAMES = { R.string.recommend_name1, R.string.recommend_name2,
			R.string.recommend_name3 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		for (int i = 0; i < RECOMMEND_ITEMS.length; i++) {
			// Every tile uses the same child ids for its image and text, so they are looked up
			// inside the tile rather than in the activity.
			View item = findViewById(RECOMMEND_ITEMS[i]);
			((ImageView) item.findViewById(R.id.similar_theme_item_image)).setImageResource(RECOMMEND_IMAGES[i]);
			((TextView) item.findViewById(R.id.similar_theme_item_text)).setText(RECOMMEND_NAMES[i]);
		}

		findViewById(R.id.viewpage_set_active).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list is rebuilt on each click, so a launcher installed while this screen is
				// open is found too.
				ArrayList<Result> launchers = GoLauncherUtils.getAllGoLauncher(ViewPageActivity.this);
				// 没有安装桌面时打开下载桌面的界面
				if (launchers.isEmpty()) {
					startActivity(new Intent(ViewPageActivity.this, AdActivity.class));
				} else {
					NextLauncherUtils.displayChooseGoLauncherDialog(ViewPageActivity.this, launchers);
				}
			}
		});

		findViewById(R.id.viewpage_free_wallpapers).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ViewPageActivity.this, FreeWallpapersActivity.class));
			}
		});
	}
}
