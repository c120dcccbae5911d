/*
 * Maps one bean class to one table and builds each SQL statement from the bean's readable and
 * writable properties, which are introspected once in the constructor. Every public method passes
 * its work to call() in the superclass. call() supplies the connection, runs prepare() first to
 * create a missing table, and on error returns a fallback value such as an empty list or 0. Key
 * methods need the property named after the class plus "Id", and createByPowerQLSeq also needs the
 * manager's sequence table. Column names are the property names, quoted by the vendor statement
 * for the connection.
 */
package jp.co.alnevik.powerql.dao;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import jp.co.alnevik.powerql.ColumnProperty;
import jp.co.alnevik.powerql.POQLManager;
import jp.co.alnevik.powerql.POQLSimpleViewStatement;
import jp.co.alnevik.powerql.POQLUtil;
import jp.co.alnevik.powerql.exceptions.POQLException;
import jp.co.alnevik.powerql.vendor.DBDependQLStatement;
import jp.co.alnevik.powerql.vendor.DBDependQLStatementFactory;

/**
 * 標準のDAOです。<br>
 * The table is POQLUtil.className2TableName of the bean class and its columns are the bean's
 * properties. The key is the property named after the class plus "Id" (jdbcConfigId for
 * JdbcConfig).
 */
public class POQLStandardDAO extends POQLStandardRawSqlDAO implements POQLDAO {
	private final Class bean;
	private final String table;
	/**
	 * These properties, in introspection order, are the columns used for create table, insert and
	 * update, in that same order.
	 */
	private final List props = new ArrayList();
	/**
	 * This stays null when no property matches, and then each key method fails through key().
	 */
	private PropertyDescriptor key;
	/**
	 * While this array is empty, stamp sets nothing.
	 */
	private String[] autoTimestampColNames = new String[0];
	/**
	 * This is set once the table is known to exist, and dropTable clears it so the next call
	 * checks again.
	 */
	private boolean tableChecked;

	public POQLStandardDAO(POQLManager mgr, Class bean) {
		super(mgr);
		this.bean = bean;
		this.table = POQLUtil.className2TableName(bean);
		try {
			PropertyDescriptor[] pds = Introspector.getBeanInfo(bean).getPropertyDescriptors();
			// For example, JdbcConfig gives "jdbcConfigId"; decapitalize leaves a name that starts
			// with two capitals unchanged, so URLInfo gives "URLInfoId".
			String key_name = Introspector.decapitalize(bean.getSimpleName()) + "Id";
			for (int i = 0; i < pds.length; i++) {
				if (pds[i].getReadMethod() != null && pds[i].getWriteMethod() != null) {
					props.add(pds[i]);
					if (pds[i].getName().equals(key_name)) {
						key = pds[i];
					}
				}
			}
		} catch (IntrospectionException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * With auto table creation on, creates the table on the first call that finds it missing.
	 */
	protected void prepare(Connection con) throws Exception {
		// call() runs this before every piece of work, but the table is checked only once per DAO.
		if (tableChecked || !mgr.isAutoCreateTable()) {
			return;
		}
		DBDependQLStatement dq = dq(con);
		if (!dq.isExistTable(table)) {
			ColumnProperty[] cps = new ColumnProperty[props.size()];
			for (int i = 0; i < cps.length; i++) {
				PropertyDescriptor pd = (PropertyDescriptor) props.get(i);
				cps[i] = new ColumnProperty();
				cps[i].setName(pd.getName());
				cps[i].setType(pd.getPropertyType());
				// The key column becomes a primary key that is not nullable; size and database
				// type are left unset.
				cps[i].setPrimaryKey(pd == key);
				cps[i].setNullable(pd != key);
			}
			dq.createTable(table, cps);
		}
		// This is set whether the table already existed or was just created.
		tableChecked = true;
	}

	private DBDependQLStatement dq(Connection con) {
		return DBDependQLStatementFactory.create(con, mgr);
	}

	private PropertyDescriptor key() throws POQLException {
		if (key == null) {
			throw new POQLException("no key property " + Introspector.decapitalize(bean.getSimpleName()) + "Id in " + bean.getName());
		}
		return key;
	}

	private String keyWhere(Connection con) throws POQLException {
		return dq(con).quote(key().getName()) + " = ?";
	}

	/** The key value of a bean of this class, or key itself. */
	private Object keyValue(Object key) throws Exception {
		// For example, findByPrimaryKey(5) binds 5, while passing a JdbcConfig binds that bean's
		// jdbcConfigId.
		return bean.isInstance(key) ? key().getReadMethod().invoke(key) : key;
	}

	private String from(Connection con) {
		return " FROM " + dq(con).quote(table);
	}

	private static String clause(String word, String sql) {
		// A null sql omits the clause; clause(" WHERE ", "A = 1") gives " WHERE A = 1".
		return sql == null ? "" : word + sql;
	}

	public List findByAll() {
		return findBy(null, null);
	}

	public List findBy(String where) {
		return findBy(where, null);
	}

	public List findBy(String where, String orderby) {
		// The where and orderby strings are appended as written; on a failed call the new empty
		// list is returned.
		return (List) call(con -> new POQLSimpleViewStatement(con, bean)
				.select("SELECT *" + from(con) + clause(" WHERE ", where) + clause(" ORDER BY ", orderby)), new ArrayList());
	}

	public Object find1By(String where) {
		List list = findBy(where);
		// With no ORDER BY, the first row is whichever one the database returns first.
		return list.isEmpty() ? null : list.get(0);
	}

	public Object findByPrimaryKey(Object key) {
		List list = (List) call(con -> new POQLSimpleViewStatement(con, bean)
				.select("SELECT *" + from(con) + " WHERE " + keyWhere(con), keyValue(key)), new ArrayList());
		return list.isEmpty() ? null : list.get(0);
	}

	public int create(Object obj) {
		return (Integer) call(con -> insert(con, obj), 0);
	}

	private int insert(Connection con, Object obj) throws Exception {
		// The timestamps are stamped before the values are read, so they are the ones inserted.
		stamp(obj);
		StringBuilder cols = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		Object[] vals = new Object[props.size()];
		for (int i = 0; i < vals.length; i++) {
			PropertyDescriptor pd = (PropertyDescriptor) props.get(i);
			// Every property, the key included, is inserted, with one ? marker for each column.
			cols.append(i > 0 ? ", " : "").append(dq(con).quote(pd.getName()));
			marks.append(i > 0 ? ", ?" : "?");
			vals[i] = pd.getReadMethod().invoke(obj);
		}
		return executeUpdate(con, "INSERT INTO " + dq(con).quote(table) + " (" + cols + ") VALUES (" + marks + ")", vals);
	}

	/**
	 * Sets now to the Timestamp properties named by setAutoTimestampColName that the bean has.
	 */
	private void stamp(Object obj) throws Exception {
		Timestamp now = new Timestamp(System.currentTimeMillis());
		for (int i = 0; i < props.size(); i++) {
			PropertyDescriptor pd = (PropertyDescriptor) props.get(i);
			// The name must match exactly and the type must be Timestamp; a listed name with any
			// other type is left alone.
			if (pd.getPropertyType() == Timestamp.class && List.of(autoTimestampColNames).contains(pd.getName())) {
				pd.getWriteMethod().invoke(obj, now);
			}
		}
	}

	public int createByPowerQLSeq(Object obj) {
		return (Integer) call(con -> {
			// The key is set on the bean before the insert, and both run inside the same call on
			// one connection.
			key().getWriteMethod().invoke(obj, nextSequence(con));
			return insert(con, obj);
		}, 0);
	}

	/**
	 * Takes this table's number from the sequence table and stores the one after it.
	 */
	private int nextSequence(Connection con) throws Exception {
		// For example, with no row for table FOO this inserts (FOO, 2) and returns 1; the next
		// time it reads 2, stores 3 and returns 2.
		if (mgr.getSequenceTable() == null) {
			throw new POQLException("no sequence table");
		}
		DBDependQLStatement dq = dq(con);
		String seq_table = dq.quote(mgr.getSequenceTable());
		String where = " WHERE " + dq.quote("tableName") + " = ?";
		int seq = 1;
		try (PreparedStatement st = con.prepareStatement("SELECT " + dq.quote("sequence") + " FROM " + seq_table + where)) {
			st.setString(1, table);
			ResultSet rs = st.executeQuery();
			if (rs.next()) {
				seq = rs.getInt(1);
				executeUpdate(con, "UPDATE " + seq_table + " SET " + dq.quote("sequence") + " = ?" + where, seq + 1, table);
				return seq;
			}
		}
		executeUpdate(con, "INSERT INTO " + seq_table + " (" + dq.quote("tableName") + ", " + dq.quote("sequence")
				+ ") VALUES (?, ?)", table, seq + 1);
		return seq;
	}

	public int update(Object obj) {
		return (Integer) call(con -> {
			stamp(obj);
			StringBuilder sets = new StringBuilder();
			List vals = new ArrayList();
			for (int i = 0; i < props.size(); i++) {
				PropertyDescriptor pd = (PropertyDescriptor) props.get(i);
				// The key is left out of SET and bound last, for the WHERE clause.
				if (pd != key()) {
					sets.append(sets.length() > 0 ? ", " : "").append(dq(con).quote(pd.getName())).append(" = ?");
					vals.add(pd.getReadMethod().invoke(obj));
				}
			}
			vals.add(keyValue(obj));
			// For example, properties a, b and the key give "UPDATE t SET a = ?, b = ? WHERE key =
			// ?" with the values in that order.
			return executeUpdate(con, "UPDATE " + dq(con).quote(table) + " SET " + sets + " WHERE " + keyWhere(con), vals.toArray());
		}, 0);
	}

	public int removeByPrimaryKey(Object key) {
		return (Integer) call(con -> executeUpdate(con, "DELETE" + from(con) + " WHERE " + keyWhere(con), keyValue(key)), 0);
	}

	public int removeBy(String where) {
		// A null where deletes every row of the table.
		return (Integer) call(con -> executeUpdate(con, "DELETE" + from(con) + clause(" WHERE ", where)), 0);
	}

	public int removeByAll() {
		return removeBy(null);
	}

	public int countBy(String where) {
		return (Integer) call(con -> {
			try (PreparedStatement st = con.prepareStatement("SELECT COUNT(*)" + from(con) + clause(" WHERE ", where))) {
				ResultSet rs = st.executeQuery();
				// COUNT(*) returns exactly one row, so next() needs no check.
				rs.next();
				return rs.getInt(1);
			}
		}, 0);
	}

	public int countByAll() {
		return countBy(null);
	}

	public void dropTable(Class c) {
		// This drops the table of c, which need not be this DAO's bean class.
		call(con -> executeUpdate(con, "DROP TABLE " + dq(con).quote(POQLUtil.className2TableName(c))), 0);
		// Once the call returns, the next call checks the table again and recreates it if auto
		// creation is on.
		tableChecked = false;
	}

	public void setAutoTimestampColName(String[] names) {
		this.autoTimestampColNames = names;
	}
}
