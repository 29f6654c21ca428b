/*
 * Opens the search screen from the activities tab's search button and checks that SeekActivity_
 * searches activities by title. The intent must carry Contents.SEEKACTIVITY as its code, and the
 * screen is started with that intent. One term fills the XListView with matches, and a short first
 * page raises the no-more hint as a toast. Tapping a row starts the by-id detail screen. A term
 * with no match hides the list and shows the no-item page.
 */
package com.calrara.driver.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calrara.driver.AppTest;
import com.calrara.driver.Launcher;
import com.calrara.driver.R;
import com.calrara.driver.activity.MainActivity_;
import com.calrara.driver.activity.SeekActivity_;
import com.calrara.driver.activity.SingleActivityContentActivity_;
import com.calrara.driver.entity.ActivityEntity;
import com.calrara.driver.util.Contents;
import com.calrara.driver.view.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Searching activities by title (SeekActivity_ from the activities tab's search button). */
@RunWith(RobolectricTestRunner.class)
public class ActivitySearchTest extends AppTest {

	@Test
	public void searchListsMatchesThenShowsNoResult() {
		MainActivity_ main = show(MainActivity_.class);
		main.findViewById(R.id.bottom_view_activityll).performClick();
		Intent intent = tap(main, main.findViewById(R.id.top_view_seekRl));
		assertEquals(SeekActivity_.class.getName(), target(intent));
		assertEquals(Contents.SEEKACTIVITY, intent.getStringExtra(Contents.CODE));

		SeekActivity_ seek = Launcher.show(SeekActivity_.class, intent).get();
		final XListView list = (XListView) seek.findViewById(R.id.seek_main_Lv);
		EditText box = (EditText) seek.findViewById(R.id.seek_Et);
		TextView button = (TextView) seek.findViewById(R.id.seek_Tt);
		box.setText("亲子");
		assertEquals("搜索", button.getText().toString());
		button.performClick();
		// Three matches come back; rowCount counts the adapter's rows, not the list's header and
		// footer.
		assertTrue(Launcher.idleUntil(() -> rowCount(list) == 3, 10000));
		assertEquals("周末亲子采摘", ((ActivityEntity) rows(list).getItem(0)).getTitle());
		assertEquals("亲子风筝节", ((ActivityEntity) rows(list).getItem(2)).getTitle());
		// a short first page is the last one
		final String nomore = seek.getString(R.string.xlistview_footer_hint_nomore);
		assertTrue(Launcher.idleUntil(() -> nomore.equals(ShadowToast.getTextOfLatestToast()), 5000));
		// Position 2 is the second match, because the list's position 0 is its header; that
		// match's id, 203, is what the detail screen gets.
		list.performItemClick(null, 2, 2);
		Intent detail = shadowOf(seek).getNextStartedActivity();
		assertEquals(SingleActivityContentActivity_.class.getName(), target(detail));
		assertEquals("203", detail.getStringExtra(Contents.CODE));

		box.setText("火星");
		button.performClick();
		final View noResult = seek.findViewById(R.id.noitem_page);
		// An empty reply swaps in the no-item page instead of leaving an empty list visible.
		assertTrue(Launcher.idleUntil(() -> noResult.getVisibility() == View.VISIBLE, 10000));
		assertEquals(View.GONE, list.getVisibility());
	}
}
