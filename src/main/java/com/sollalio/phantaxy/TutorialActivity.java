/*
 * Shows the tutorial as swipeable pages from TutorialPagerAdapter. Pages can move the pager
 * forward by calling goToNextPage, which scrolls smoothly.
 */
package com.sollalio.phantaxy;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Window;

public class TutorialActivity extends FragmentActivity {
	
	private TutorialPagerAdapter pagerAdapter;
	private ViewPager pager;
	
	private void setupPager() {
		pagerAdapter = new TutorialPagerAdapter(this, getSupportFragmentManager());
		pager = (ViewPager) findViewById(R.id.pager);
		// Keeps up to three pages on each side of the current one alive, so they are not rebuilt
		// while paging.
		pager.setOffscreenPageLimit(3);
		pager.setAdapter(pagerAdapter);
	}
	
	public void goToNextPage() {
		int current = pager.getCurrentItem();
		if (current < pagerAdapter.getCount()) {
			pager.setCurrentItem(current + 1, true);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// This must come before setContentView, which fixes the window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_tutorial);
		
		setupPager();
	}
}
