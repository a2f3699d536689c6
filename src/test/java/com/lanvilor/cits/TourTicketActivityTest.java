/*
 * Searches the ticket list by keyword and opens products from it. cityName is cleared first so
 * that results do not depend on the shared static city. Each check waits on the list or detail
 * views until the server's reply has been applied.
 */
package com.lanvilor.cits;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvilor.base.BaseActivity;
import com.lanvilor.stub.ServerRule;
import com.weltavo.view.XListView;
import com.weltavo.vo.Product;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 门票：按关键字查，打开一个产品看名称、价格和可订的票。
 */
@RunWith(RobolectricTestRunner.class)
public class TourTicketActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Before
	public void anyCity() {
		BaseActivity.cityName = "";
	}

	@Test
	public void searchByKeywordAndOpenTheProduct() throws Exception {
		TourTicketActivity a = Robolectric.buildActivity(TourTicketActivity.class).setup().get();
		final XListView list = (XListView) a.findViewById(R.id.xListView);
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// The count includes the footer, so more than one row means data has arrived.
				return list.getAdapter().getCount() > 1;
			}
		});
		EditText search = (EditText) a.findViewById(R.id.et_ticket_search);
		// An empty search field gives a toast and leaves the list as it was.
		a.findViewById(R.id.iv_ticket).performClick();
		assertEquals("请输入搜索条件", ShadowToast.getTextOfLatestToast());

		search.setText("长城");
		a.findViewById(R.id.iv_ticket).performClick();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// Both the count and the first name are checked, because the list already had rows
				// before the search. The count alone could match the old data.
				return list.getAdapter().getCount() - list.getFooterViewsCount() == 2
						&& "八达岭长城门票".equals(((Product) list.getItemAtPosition(0)).getProductName());
			}
		});
		assertEquals("慕田峪长城门票", ((Product) list.getItemAtPosition(1)).getProductName());

		list.performItemClick(null, 0, 0);
		Intent open = shadowOf(a).getNextStartedActivity();
		final TicketDetailActivity d = Robolectric.buildActivity(TicketDetailActivity.class, open).setup().get();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return "八达岭长城门票".equals(((TextView) d.findViewById(R.id.tv_productname)).getText().toString());
			}
		});
		assertEquals("￥40", ((TextView) d.findViewById(R.id.tv_price_new)).getText().toString());
		// This product offers two bookable tickets.
		assertEquals(2, ((ListView) d.findViewById(R.id.lv_prd_child)).getAdapter().getCount());
	}

	@Test
	public void withTheAdvertsOnTopATapOpensTheTappedProduct() throws Exception {
		// The hasadd extra puts one header row, the adverts, above the products, which shifts
		// every list position by one.
		TourTicketActivity a = Robolectric.buildActivity(TourTicketActivity.class, new Intent().putExtra("hasadd", true))
				.setup().get();
		final XListView list = (XListView) a.findViewById(R.id.xListView);
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return list.getHeaderViewsCount() == 1 && list.getAdapter().getCount() > 3;
			}
		});
		// Position 1 is the first product after the header. The started Intent must carry that
		// product's id.
		Product first = (Product) list.getItemAtPosition(1);
		list.performItemClick(null, 1, 0);
		assertEquals(first.getProductId(), shadowOf(a).getNextStartedActivity().getStringExtra("productId"));
	}
}
