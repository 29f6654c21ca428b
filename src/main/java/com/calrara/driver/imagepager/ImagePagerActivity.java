/*
 * Turns the image_urls extra into a list of paths, builds one full-screen ImageView per page, and
 * loads each picture through ImageLoader. A TextView shows the current page number and the total
 * page count. The indicator is updated by the page change listener and also once directly at
 * start.
 */
package com.calrara.driver.imagepager;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrara.driver.R;
import com.calrara.driver.activity.BaseActivity;
import com.calrara.driver.cfg.CommonValue;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Pages through the pictures of the image_urls extra (one path as a String, or an ArrayList of
 * paths), starting at image_index. Relative paths are read from CommonValue.BASE_PIC.
 */
public class ImagePagerActivity extends BaseActivity {

	public static final String EXTRA_IMAGE_INDEX = "image_index";
	public static final String EXTRA_IMAGE_URLS = "image_urls";

	private ViewPager pager;
	private TextView indicator;
	/**
	 * Starts empty and is either given one path or replaced by the list from the extra.
	 */
	private ArrayList<String> urls = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);

		// Reading the raw extra lets one key carry either a single String or a list.
		Object extra = getIntent().getExtras().get(EXTRA_IMAGE_URLS);
		if (extra instanceof String) {
			urls.add((String) extra);
		} else if (extra instanceof ArrayList) {
			// This replaces the field, so urls becomes the list taken from the intent.
			urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
		}
		// When no index is given, the pager starts at the first page.
		int index = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);

		pager = (ViewPager) findViewById(R.id.pager);
		indicator = (TextView) findViewById(R.id.indicators);
		pager.setAdapter(new ImageAdapter());
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
		// The ViewPager clamps an index that is out of range; for example, 7 with 3 pictures opens
		// page 2.
		pager.setCurrentItem(index);
		// A selection that leaves the pager on page 0 fires no onPageSelected, so the indicator is
		// set here, from the pager's real item.
		showIndicator(pager.getCurrentItem());
	}

	private void showIndicator(int position) {
		// The position is 1-based in the text, so the first page shows 1 next to the total.
		indicator.setText(getString(R.string.viewpager_indicator, position + 1, urls.size()));
	}

	private class ImageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(ImagePagerActivity.this);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			String url = urls.get(position);
			// A null path is passed on unchanged, and the "http" prefix also covers https
			// addresses.
			if (url != null && !url.startsWith("http")) {
				url = CommonValue.BASE_PIC + url;
			}
			ImageLoader.getInstance().displayImage(url, image);
			// Each page fills the pager, and FIT_CENTER scales the picture to fit inside it.
			container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages are not reused; each one is created again when it comes back into range.
			container.removeView((View) object);
		}
	}
}
