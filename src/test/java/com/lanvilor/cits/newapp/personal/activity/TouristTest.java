/*
 * Exercises the frequent-tourist screens against the stub's tourist records: adding, editing and
 * deleting from the list, refusing bad input, and the picker mode used while booking. fill() types
 * name, ID number and phone into whichever add or edit screen is open and presses its save button.
 * Each test then checks both the toasts and the records in ServerRule.data().
 */
package com.lanvilor.cits.newapp.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanvilor.cits.R;
import com.lanvilor.cits.newapp.personal.bean.Tourist;
import com.lanvilor.cits.newapp.product.ProductTest;
import com.lanvilor.stub.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * N15 常用游客：列表、新增、修改、删除，以及预订时选游客。
 */
@RunWith(RobolectricTestRunner.class)
public class TouristTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Before
	public void login() {
		RuntimeEnvironment.getApplication().getSharedPreferences("SpecialLogin", Context.MODE_PRIVATE).edit()
				.putString("user_id", "1001").commit();
	}

	/**
	 * Reads the stub's current tourist records, so each call sees changes made by the screens.
	 */
	private static JsonArray tourists() throws Exception {
		return ServerRule.data().getAsJsonArray("tourists");
	}

	/**
	 * Pops the next started intent, checks its target class, and builds that class from the
	 * intent.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * The add and edit screens share these field ids, so one helper serves both.
	 */
	private static void fill(Activity a, String name, String card, String phone) {
		((EditText) a.findViewById(R.id.et_tourist_name)).setText(name);
		((EditText) a.findViewById(R.id.et_tourist_card)).setText(card);
		((EditText) a.findViewById(R.id.et_tourist_phone)).setText(phone);
		// rl_right is the save action; it validates before any request is sent.
		a.findViewById(R.id.rl_right).performClick();
	}

	@Test
	public void addEditDelete() throws Exception {
		// cardIsEdit true opens the list in the mode where ID numbers may be changed.
		ActivityController<TouristListActivity> controller = Robolectric.buildActivity(TouristListActivity.class,
				new Intent().putExtra("cardIsEdit", true)).setup();
		TouristListActivity list = controller.get();
		final ListView lv = (ListView) list.findViewById(R.id.lv_tourist1);
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return lv.getAdapter().getCount() == 2;
			}
		});

		list.findViewById(R.id.tv_tourist_add).performClick();
		TouristAddActivity add = next(list, TouristAddActivity.class);
		fill(add, "李四", "11010519491231002X", "13900000000");
		ProductTest.waitToast("添加成功");
		// The add screen finishes itself after a successful save.
		assertTrue(add.isFinishing());
		JsonObject added = tourists().get(2).getAsJsonObject();
		assertEquals("李四", added.get("touristName").getAsString());
		// The birthday comes from the ID number's date digits: 19491231 gives 1949-12-31.
		assertEquals("1949-12-31", added.get("birthday").getAsString());

		// The pause and resume reloads the list, which now has three rows.
		controller.pause().resume();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return lv.getAdapter().getCount() == 3;
			}
		});
		lv.getAdapter().getView(2, null, lv).findViewById(R.id.rl_edit).performClick();
		TouristEditActivity edit = next(list, TouristEditActivity.class);
		// The edit screen opens prefilled with the stored ID number.
		assertEquals("11010519491231002X", ((EditText) edit.findViewById(R.id.et_tourist_card)).getText().toString());
		fill(edit, "李四", "11010519491231002X", "13700000000");
		ProductTest.waitToast("修改成功");
		// Still three records, so saving the edit updated the entry rather than adding one.
		assertEquals(3, tourists().size());
		assertEquals("13700000000", tourists().get(2).getAsJsonObject().get("phoneNo").getAsString());

		// button1 on row 0 asks to delete, and the dialog's confirm carries it out.
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.button1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_dialog_confirm).performClick();
		ProductTest.waitToast("删除成功");
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return lv.getAdapter().getCount() == 2;
			}
		});
		// The former second record is now first, so row 0 was the one deleted.
		assertEquals("李娜", tourists().get(0).getAsJsonObject().get("touristName").getAsString());
	}

	@Test
	public void wrongInputIsRefused() throws Exception {
		TouristAddActivity add = Robolectric.buildActivity(TouristAddActivity.class).setup().get();
		// A ten-digit ID number is refused before the phone is checked.
		fill(add, "李四", "1101051949", "13900000000");
		assertEquals("请输入正确证件号", ShadowToast.getTextOfLatestToast());
		// A seven-digit phone is refused even with a valid ID number.
		fill(add, "李四", "11010519491231002X", "1390000");
		assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
		ServerRule.settle();
		// Neither attempt added a record.
		assertEquals(2, tourists().size());
	}

	/** 预订选游客的列表（jump "1"，证件不可改），等到列出游客 */
	private static TouristListActivity picker() throws Exception {
		// jump "1" with cardIsEdit false is the mode the booking form opens; the helper waits
		// until rows appear.
		TouristListActivity list = Robolectric.buildActivity(TouristListActivity.class,
				new Intent().putExtra("jump", "1").putExtra("cardIsEdit", false)).setup().get();
		final ListView lv = (ListView) list.findViewById(R.id.lv_tourist1);
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return lv.getAdapter().getCount() > 0;
			}
		});
		return list;
	}

	/** 预订选游客（jump "1"，证件不可改）：只列护照，点一行带回该游客 */
	@Test
	public void pickerListsPassportsAndReturnsThePick() throws Exception {
		TouristListActivity list = picker();
		ListView lv = (ListView) list.findViewById(R.id.lv_tourist1);
		// Only one stored tourist has a passport, so the picker shows one row.
		assertEquals(1, lv.getAdapter().getCount());
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.ll_content_z).performClick();
		assertTrue(list.isFinishing());
		// The pick travels back as a serialized Tourist under the "tourist" extra.
		Tourist picked = (Tourist) shadowOf(list).getResultIntent().getSerializableExtra("tourist");
		assertEquals("E12345678", picked.getIdCardNo());
	}

	/** 预订选游客时删除框点取消：列表重新加载，仍只列护照 */
	@Test
	public void pickerStillListsOnlyPassportsAfterACancelledDelete() throws Exception {
		TouristListActivity list = picker();
		ListView lv = (ListView) list.findViewById(R.id.lv_tourist1);
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.button1).performClick();
		// Cancelling still makes the list reload, and the reload must keep the passport-only
		// filter.
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_dialog_cancel).performClick();
		ServerRule.settle();
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("李娜", ((Tourist) lv.getAdapter().getItem(0)).getTouristName());
	}
}
