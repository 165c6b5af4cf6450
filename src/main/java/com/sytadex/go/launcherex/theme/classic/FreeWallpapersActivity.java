/*
 * Lets the user page through bundled wallpaper images and set the one on screen as the system
 * wallpaper. onCreate adds one ImageView per drawable id to the ScrollLayout, tagging each with
 * its id and skipping any image that runs out of memory. It then listens for page changes to keep
 * the "current/total" indicator up to date. The apply button does nothing while the ad progress
 * bar is visible. Otherwise it applies at once for a prime launcher, or after AdCoreController
 * reports its ad finished. showProgress and dismissProgress turn that bar on and off.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.app.Activity;
import android.app.WallpaperManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elrilia.nextlauncher.theme.pure.R;
import com.jiubang.business.advert.util.AppUtil;

import java.io.IOException;

public class FreeWallpapersActivity extends Activity implements OnPagerChangedListener{
	
	
	TextView mIndicator;
	ScrollLayout mLayout;
	
	boolean mIsPrimeLauncher;
	private Activity mActivity;
	
	/**
	 * Pages appear in the order of this array, and the first entry is the default wallpaper.
	 */
	int[] mWallpaperIds = new int[]{
			
			R.drawable.default_wallpaper,
			R.drawable.free_wallpaper1,
			R.drawable.free_wallpaper2,
			R.drawable.free_wallpaper3
			
	};
	
	private int mOutMemoryCount = 0;
	
	private ProgressBar mAdmobLoadingProgress;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		mIsPrimeLauncher = AppUtil.getIsPrimeLauncher(this);
		
		setContentView(R.layout.free_wallpapers);
		
		mAdmobLoadingProgress = (ProgressBar) findViewById(R.id.ad_loading_progress);
		
		mIndicator = (TextView) findViewById(R.id.indicator);
		
		ScrollLayout layout = (ScrollLayout) findViewById(R.id.free_wallpaper_scroll_layout);
		mLayout = layout;
		for (int i=0; i<mWallpaperIds.length; i++) {
			final ImageView img = new ImageView(this);
			
			try{
				
				img.setImageResource(mWallpaperIds [i]);
				img.setTag(mWallpaperIds [i]);
				layout.addView(img);
				
			}catch(OutOfMemoryError e) {
				
				 // Catching OutOfMemoryError skips only this image, so the remaining pages still
				 // load.
				 mOutMemoryCount++;
				
				 // The toast appears only when every image failed, for example 4 failures out of 4
				 // ids; partial failures give no message.
				 if(mOutMemoryCount == mWallpaperIds.length) {
					 Toast.makeText(mActivity, "sorry,can not load wallpaper", Toast.LENGTH_SHORT).show();
				 }
				
			}
		}
		
		updateIndicator();
		layout.setOnPageChangedListener(this);
		
		findViewById(R.id.free_wallpapers_apply_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(mAdmobLoadingProgress.getVisibility() != View.VISIBLE) {
					
					if (mIsPrimeLauncher) {
						
						applyWallpaper();
						
					} else {
						
						new AdCoreController(mActivity).showAd(new AdCoreController.IShowAdFinished() {
							
							@Override
							public void showAdFinished() {
								
								applyWallpaper();
									
							}
						});
					}
					
				}
				
			}
		});
	}
	
	void updateIndicator() {
		// getCurScreen is zero-based, so the first of 4 pages shows "1/4"; the count covers only
		// the pages that were actually added.
		int index = mLayout.getCurScreen() + 1;
		int count = mLayout.getChildCount();
		mIndicator.setText(index + "/" + count);
	}
	
	@Override
	public void onPagerSelected(int pos) {
		updateIndicator();
	}
	
	@Override
	public void onPagerScrolled(int pos, int radius) {
		
	}
	
	void applyWallpaper() {
		WallpaperManager wm = WallpaperManager.getInstance(this);
		// Each page carries the id it shows, as a wallpaper skipped for memory has no page; with
		// no pages the page index maps straight to mWallpaperIds.
		int c = mLayout.getCurScreen();
		// Clamping keeps c inside mWallpaperIds; for example, a screen index of 5 with 4 ids
		// becomes 3.
		c = Math.max(0, Math.min(c, mWallpaperIds.length-1));
		View page = mLayout.getChildAt(c);
		String info;
		try {
			wm.setResource(page == null ? mWallpaperIds[c] : (Integer) page.getTag());
			info = getResources().getString(R.string.free_wallpapers_apply_success_toast);
		} catch (IOException e) {
			// A failed set shows the failure toast in place of the success one and leaves the
			// wallpaper as it was.
			e.printStackTrace();
			info = getResources().getString(R.string.free_wallpapers_apply_fail_toast);
		}
		Toast.makeText(FreeWallpapersActivity.this, info, Toast.LENGTH_SHORT).show();
	}
	
	public void showProgress() {
		if (mAdmobLoadingProgress != null) {
			mAdmobLoadingProgress.setVisibility(View.VISIBLE);
		}
	}

	public void dismissProgress() {
		if (mAdmobLoadingProgress != null) {
			mAdmobLoadingProgress.setVisibility(View.GONE);
		}
	}
	
}
