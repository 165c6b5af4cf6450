/*
 * Receives ScrollLayout page changes and the current page with its scroll x.
 */
package com.sytadex.go.launcherex.theme.classic;

/**
 * ScrollLayout的翻页监听
 */
public interface OnPagerChangedListener {
	void onPagerSelected(int pos);

	void onPagerScrolled(int pos, int radius);
}
