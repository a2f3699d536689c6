/*
 * Reads and writes a local SQLite cache through ORMLite and creates each entity's table on first
 * use. createBath stores a list of objects, and queryObjcet fills a PageHolder by wrapping the
 * caller's SQL first in a count query and then in a limit clause. queryMax answers single-value
 * queries directly against the readable database.
 */
package com.weltavo.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.table.TableUtils;
import com.lanvilor.base.PageHolder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 本地缓存库（cits.db）的读写，表按实体类名由 ORMLite 建立
 */
public class DbHelper<T> {
	private SQLiteHelperOrm helper = new SQLiteHelperOrm();

	/**
	 * 查询单个值，如 select max(updDate) from Product；无结果或表还不存在时为 null
	 */
	public String queryMax(String sql) {
		Cursor c = null;
		try {
			c = helper.getReadableDatabase().rawQuery(sql, null);
			return c.moveToFirst() ? c.getString(0) : null;
		} catch (SQLiteException e) {
			return null;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	/**
	 * 批量保存（有则更新），cls 为实体实例，用于确定表
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void createBath(final List list, Object cls) throws Exception {
		final Dao dao = DaoManager.createDao(helper.getConnectionSource(), cls.getClass());
		TableUtils.createTableIfNotExists(helper.getConnectionSource(), cls.getClass());
		// All createOrUpdate calls run through one callBatchTasks call instead of row by row; an
		// exception from any row propagates out of createBath.
		dao.callBatchTasks(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				for (Object obj : list) {
					dao.createOrUpdate(obj);
				}
				return null;
			}
		});
	}

	/**
	 * 分页查询：按 pageHolder 的页号和每页条数取 sql 的结果，放入 dataList
	 */
	@SuppressWarnings("unchecked")
	public PageHolder queryObjcet(Class<T> cls, String sql, PageHolder pageHolder) {
		List<T> list = new ArrayList<T>();
		try {
			TableUtils.createTableIfNotExists(helper.getConnectionSource(), cls);
			Dao<T, ?> dao = DaoManager.createDao(helper.getConnectionSource(), cls);
			// The caller's SQL becomes a subquery, e.g. select * from T turns into select count(*)
			// from (select * from T), so the total matches the rows that paging walks through;
			// that SQL must not carry its own limit, because another one is appended below.
			String count = dao.queryRaw("select count(*) from (" + sql + ")").getFirstResult()[0];
			pageHolder.setRecordNum(Long.parseLong(count));
			// With getStart() at 20 and getPageSize() at 10 this appends limit 20,10, which skips
			// 20 rows and returns the next 10.
			list = dao.queryRaw(sql + " limit " + pageHolder.getStart() + ","
					+ pageHolder.getPageSize(), dao.getRawRowMapper()).getResults();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// If the count succeeded but the page query failed, recordNum is already set while
		// dataList gets the empty list; the list handed over is never null.
		pageHolder.setDataList(list);
		return pageHolder;
	}
}
