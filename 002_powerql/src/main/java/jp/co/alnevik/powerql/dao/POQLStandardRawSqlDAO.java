package jp.co.alnevik.powerql.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import jp.co.alnevik.powerql.POQLManager;
import jp.co.alnevik.powerql.POQLSimpleViewStatement;
import jp.co.alnevik.powerql.POQLTransaction;

/**
 * 標準のRawSqlDAOです。他の標準DAOはこのクラスのトランザクションと例外処理を使います。<br>
 * By default each call takes and closes its own connection. An error reaches the manager's
 * exception listener, then is thrown unchecked if throwException is set; otherwise the call
 * returns an empty list, 0 or null.
 */
public class POQLStandardRawSqlDAO implements POQLRawSqlDAO {
	protected final POQLManager mgr;
	private boolean throwException;
	private boolean singleCallMethod = true;
	private POQLTransaction transaction;

	/** One call's work on the connection. */
	protected interface Work {
		Object run(Connection con) throws Exception;
	}

	public POQLStandardRawSqlDAO(POQLManager mgr) {
		this.mgr = mgr;
		this.throwException = mgr.isThrowException();
	}

	public List find(String sql, Class bean) {
		return (List) call(con -> new POQLSimpleViewStatement(con, bean).select(sql), new ArrayList());
	}

	protected static int executeUpdate(Connection con, String sql, Object... params) throws SQLException {
		try (PreparedStatement st = con.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				st.setObject(i + 1, params[i]);
			}
			return st.executeUpdate();
		}
	}

	/**
	 * Runs work on this DAO's connection.
	 * @return what work returns, or failed after an error that is not thrown
	 */
	protected Object call(Work work, Object failed) {
		try {
			if (transaction == null) {
				transaction = mgr.getPowerQLTransaction();
				transaction.getConnection().setAutoCommit(singleCallMethod);
			}
			prepare(transaction.getConnection());
			return work.run(transaction.getConnection());
		} catch (Exception e) {
			onException(e);
			return failed;
		} finally {
			if (singleCallMethod) {
				closeTransaction();
			}
		}
	}

	/** Called before each call's work. */
	protected void prepare(Connection con) throws Exception {
	}

	private void closeTransaction() {
		if (transaction != null) {
			transaction.close();
			transaction = null;
		}
	}

	/**
	 * Commits what was done since setSingleCallMethod(false) and closes the connection.
	 */
	public void commitAndClose() {
		try {
			if (transaction != null) {
				transaction.getConnection().commit();
				transaction.getConnection().setAutoCommit(true);
			}
		} catch (SQLException e) {
			onException(e);
		} finally {
			closeTransaction();
		}
	}

	protected void onException(Throwable e) {
		if (mgr.getExceptionListener() != null) {
			mgr.getExceptionListener().onException(e);
		}
		if (throwException) {
			throw new RuntimeException(e);
		}
	}

	public void setThrowException(boolean throwException) {
		this.throwException = throwException;
	}

	public void setSingleCallMethod(boolean singleCallMethod) {
		this.singleCallMethod = singleCallMethod;
	}
}
