/*
 * Walks the sign-up flow for activity 219. A logged-in user opens its detail screen, and the
 * sign-up button starts JionActivity_ for a result. The form's name and mobile are prefilled from
 * that user. A malformed mobile is refused with a toast before any request, while a valid one is
 * posted with the remark and recorded in server.signups. Back on the detail screen, sign-up is no
 * longer clickable.
 */
package com.calrara.driver.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.calrara.driver.AppTest;
import com.calrara.driver.Launcher;
import com.calrara.driver.R;
import com.calrara.driver.activity.JionActivity_;
import com.calrara.driver.activity.SingleActivityContentActivity_;
import com.calrara.driver.util.Contents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Signing up for an activity from its detail screen (JionActivity_). */
@RunWith(RobolectricTestRunner.class)
public class JionTest extends AppTest {

	@Test
	public void badMobileIsRefusedGoodOneIsStoredAndJoinIsClosed() {
		logIn("13800000001");
		Intent byId = new Intent(app, SingleActivityContentActivity_.class);
		byId.putExtra(Contents.CODE, "219");
		final SingleActivityContentActivity_ detail = Launcher.show(SingleActivityContentActivity_.class, byId).get();
		assertTrue(Launcher.idleUntil(() -> "拼车去草原".equals(text(detail, R.id.top_view_titleTv)), 10000));
		detail.findViewById(R.id.activity_content_jionRl).performClick();
		// Sign-up is started for a result, so its intent is taken from the for-result record.
		Intent intent = shadowOf(detail).getNextStartedActivityForResult().intent;

		JionActivity_ jion = Launcher.show(JionActivity_.class, intent).get();
		EditText name = (EditText) jion.findViewById(R.id.feed_name);
		EditText num = (EditText) jion.findViewById(R.id.feed_num);
		assertEquals("张驰", name.getText().toString());
		assertEquals("13800000001", num.getText().toString());
		// Taking the count first lets the test find the new record at index before, and check that
		// a refusal adds nothing.
		int before = server.signups().size();

		// Seven digits fail the mobile check on the device, so the server's count must stay the
		// same.
		num.setText("1380000");
		jion.findViewById(R.id.feed_btn).performClick();
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		Launcher.idleUntil(() -> false, 500);
		assertEquals(before, server.signups().size());

		num.setText("13812345678");
		type(jion, R.id.feed_text, "两大一小");
		jion.findViewById(R.id.feed_btn).performClick();
		assertTrue(Launcher.idleUntil(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
		JSONObject signup = server.signups().get(before);
		assertEquals("1", signup.getString("userId"));
		assertEquals("219", signup.getString("bizId"));
		assertEquals("13812345678", signup.getString("tel"));
		// The stored record carries the logged-in user's id, not the number typed in the form.
		assertEquals("两大一小", signup.getString("remark"));

		// back on the detail screen the sign-up button is closed
		back(detail, jion);
		assertFalse(detail.findViewById(R.id.activity_content_jionRl).isClickable());
	}
}
