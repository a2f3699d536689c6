/*
 * Tests that feedback with text and a valid email lands in the stub server's faqs list, and that
 * blank text or a malformed email is refused with a toast and nothing is stored.
 */
package com.lanvilor.cits.newapp.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanvilor.cits.R;
import com.lanvilor.stub.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * N17 意见反馈。
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Builds a fresh FeedbackActivity on every call, so each submission starts from an empty form;
	 * btn_login is the submit button here.
	 */
	private static FeedbackActivity send(String content, String email) {
		FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		((EditText) a.findViewById(R.id.et_feed_content)).setText(content);
		((EditText) a.findViewById(R.id.et_feed_email)).setText(email);
		a.findViewById(R.id.btn_login).performClick();
		return a;
	}

	@Test
	public void feedbackIsKept() throws Exception {
		final FeedbackActivity a = send("预订页面偶尔闪退", "lee@example.com");
		// Finishing the activity signals that the send completed.
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return a.isFinishing();
			}
		});
		assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
		JsonObject faq = ServerRule.data().getAsJsonArray("faqs").get(0).getAsJsonObject();
		assertEquals("预订页面偶尔闪退", faq.get("faqComment").getAsString());
		assertEquals("lee@example.com", faq.get("faqEmail").getAsString());
	}

	@Test
	public void emptyTextOrBadEmailIsNotSent() throws Exception {
		send("  ", "");
		assertEquals("建议内容不能为空", ShadowToast.getTextOfLatestToast());
		// a@b is refused as an email even though the text is valid.
		send("闪退", "a@b");
		assertEquals("请输入正确的邮箱！", ShadowToast.getTextOfLatestToast());
		// Settling before counting lets any request the two clicks started reach the data; the
		// count must still be zero.
		ServerRule.settle();
		JsonArray faqs = ServerRule.data().getAsJsonArray("faqs");
		assertTrue(faqs.size() == 0);
	}
}
