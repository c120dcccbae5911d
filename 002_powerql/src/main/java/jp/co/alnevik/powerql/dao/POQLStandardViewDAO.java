/*
 * Reads every row of one table or view into beans of a given class. The short constructor builds
 * SELECT * FROM the table name derived from the bean class, and findByAll runs that SQL through
 * the inherited find.
 */
package jp.co.alnevik.powerql.dao;

import java.util.List;

import jp.co.alnevik.powerql.POQLManager;
import jp.co.alnevik.powerql.POQLUtil;

/**
 * 標準のViewDAOです。ViewBeanのクラス名のテーブル・ビューを読み込みます。<br>
 */
public class POQLStandardViewDAO extends POQLStandardRawSqlDAO implements POQLViewDAO {
	protected final Class viewBean;
	private final String sql;

	public POQLStandardViewDAO(POQLManager mgr, Class view_bean) {
		this(mgr, view_bean, "SELECT * FROM " + POQLUtil.className2TableName(view_bean));
	}

	/**
	 * Subclasses pass their own query here, and findByAll runs it unchanged.
	 */
	protected POQLStandardViewDAO(POQLManager mgr, Class view_bean, String sql) {
		super(mgr);
		this.viewBean = view_bean;
		this.sql = sql;
	}

	public List findByAll() {
		return find(sql, viewBean);
	}
}
