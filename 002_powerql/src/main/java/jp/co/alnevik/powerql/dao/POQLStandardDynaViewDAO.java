package jp.co.alnevik.powerql.dao;

import jp.co.alnevik.powerql.POQLManager;

/**
 * 渡されたJOIN句・SQLを使う標準のViewDAOです。<br>
 */
public class POQLStandardDynaViewDAO extends POQLStandardViewDAO implements POQLDynaViewDAO {

	/**
	 * @param join the FROM clause with its join, for example "FOO A0, BAR A1 WHERE A0.BARID = A1.BARID"
	 */
	public POQLStandardDynaViewDAO(POQLManager mgr, Class view_bean, Class[] table_beans, String join) {
		super(mgr, view_bean, "SELECT * FROM " + join);
	}

	/**
	 * @param sql the whole SELECT with its join
	 */
	public POQLStandardDynaViewDAO(POQLManager mgr, Class view_bean, String sql) {
		super(mgr, view_bean, sql);
	}
}
