/*
 * Wraps one JDBC connection together with the manager that supplied it and builds select
 * statements bound to that connection. close() closes the connection only if it is still open, and
 * it prints any SQLException instead of throwing it.
 */
package jp.co.alnevik.powerql;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * 1つのコネクションを保持します。<br>
 * close()するとコネクションもcloseします。<br>
 */
public class POQLTransaction {
	private final Connection con;

	final POQLManager mgr;

	public POQLTransaction(Connection con, POQLManager mgr) {
		this.con = con;
		this.mgr = mgr;
	}

	public Connection getConnection() {
		return con;
	}

	public POQLSimpleViewStatement createSimpleViewStatement(Class bean) {
		return new POQLSimpleViewStatement(con, bean);
	}

	/**
	 * Close errors are printed, not thrown.
	 */
	public void close() {
		try {
			if (!con.isClosed()) {
				con.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
