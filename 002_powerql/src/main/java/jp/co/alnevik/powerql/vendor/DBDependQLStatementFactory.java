/*
 * Non-instantiable factory that builds a vendor statement from a connection and the vendor type
 * the manager reports.
 */
package jp.co.alnevik.powerql.vendor;

import java.sql.Connection;

import jp.co.alnevik.powerql.POQLManager;

/**
 * 接続先DBのベンダーに合わせたDBDependQLStatementを生成します。<br>
 */
public class DBDependQLStatementFactory {
	private DBDependQLStatementFactory() {
	}

	public static DBDependQLStatement create(Connection con, POQLManager mgr) {
		return new DBDependQLStatement(con, mgr.getVendorType());
	}
}
