/*
 * Adds nothing of its own. It passes the view bean, table beans and join text unchanged to the
 * dynamic view DAO it extends.
 */
package jp.co.alnevik.powerql.dao;

import jp.co.alnevik.powerql.POQLManager;

/**
 * POQLManager#createAutoJoinDAOが作成したJOINを使う標準のDAOです。<br>
 */
public class POQLStanderdAutoJoinDAO extends POQLStandardDynaViewDAO implements POQLAutoJoinDAO {

	public POQLStanderdAutoJoinDAO(POQLManager mgr, Class view_bean, Class[] table_beans, String join) {
		super(mgr, view_bean, table_beans, join);
	}
}
