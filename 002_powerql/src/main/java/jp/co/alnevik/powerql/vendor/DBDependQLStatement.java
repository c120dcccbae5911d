package jp.co.alnevik.powerql.vendor;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

import jp.co.alnevik.powerql.ColumnProperty;
import jp.co.alnevik.powerql.Log;
import jp.co.alnevik.powerql.POQLManager;

/**
 * ベンダーごとに異なるSQLを扱います。<br>
 * What differs: how unquoted identifiers are stored, the SQL type of each Java type, and the query
 * that lists all tables.
 */
public class DBDependQLStatement {
	private final Connection con;
	private final int vendorType;

	/** Java type to SQL type, by vendor: {Oracle, MySQL, DB2, PostgreSQL, HSQL}; %d is the size. */
	private static final Map TYPES = new HashMap();
	static {
		Object[][] types = {
			{ String.class, "VARCHAR2(%d)", "VARCHAR(%d)", "VARCHAR(%d)", "VARCHAR(%d)", "VARCHAR(%d)" },
			{ Integer.class, "NUMBER(10)", "INT", "INTEGER", "INTEGER", "INTEGER" },
			{ Long.class, "NUMBER(19)", "BIGINT", "BIGINT", "BIGINT", "BIGINT" },
			{ Short.class, "NUMBER(5)", "SMALLINT", "SMALLINT", "SMALLINT", "SMALLINT" },
			{ Double.class, "BINARY_DOUBLE", "DOUBLE", "DOUBLE", "DOUBLE PRECISION", "DOUBLE" },
			{ Float.class, "BINARY_FLOAT", "FLOAT", "REAL", "REAL", "REAL" },
			{ Boolean.class, "NUMBER(1)", "BOOLEAN", "SMALLINT", "BOOLEAN", "BOOLEAN" },
			{ BigDecimal.class, "NUMBER", "DECIMAL(31,10)", "DECIMAL(31,10)", "NUMERIC", "DECIMAL(31,10)" },
			{ java.sql.Date.class, "DATE", "DATE", "DATE", "DATE", "DATE" },
			{ Time.class, "DATE", "TIME", "TIME", "TIME", "TIME" },
			{ Timestamp.class, "TIMESTAMP", "DATETIME", "TIMESTAMP", "TIMESTAMP", "TIMESTAMP" },
			{ java.util.Date.class, "TIMESTAMP", "DATETIME", "TIMESTAMP", "TIMESTAMP", "TIMESTAMP" },
			{ byte[].class, "BLOB", "LONGBLOB", "BLOB", "BYTEA", "VARBINARY(16M)" } };
		for (int i = 0; i < types.length; i++) {
			TYPES.put(types[i][0], types[i]);
		}
	}
	private static final Class[][] PRIMITIVES = { { int.class, Integer.class }, { long.class, Long.class },
			{ short.class, Short.class }, { double.class, Double.class }, { float.class, Float.class },
			{ boolean.class, Boolean.class } };

	private static final String[] SYS_SELECT_TABLE_ALL = {
		"",
		"SELECT OWNER AS \"SCHEMA\", TABLE_NAME AS TABLENAME FROM ALL_TABLES ORDER BY 1, 2",
		"SELECT TABLE_SCHEMA AS `SCHEMA`, TABLE_NAME AS TABLENAME FROM INFORMATION_SCHEMA.TABLES ORDER BY 1, 2",
		"SELECT TABSCHEMA AS \"SCHEMA\", TABNAME AS TABLENAME FROM SYSCAT.TABLES ORDER BY 1, 2",
		"SELECT TABLE_SCHEMA AS \"SCHEMA\", TABLE_NAME AS TABLENAME FROM INFORMATION_SCHEMA.TABLES ORDER BY 1, 2",
		"SELECT TABLE_SCHEMA AS \"SCHEMA\", TABLE_NAME AS TABLENAME FROM INFORMATION_SCHEMA.TABLES ORDER BY 1, 2" };

	public DBDependQLStatement(Connection con, int vendorType) {
		this.con = con;
		this.vendorType = vendorType;
	}

	/**
	 * @return the name as the database stores it unquoted: lower case in PostgreSQL, as given in
	 *         MySQL, upper case elsewhere
	 */
	public String toStoredName(String name) {
		if (vendorType == POQLManager.VENDOR_POSTGRESQL) {
			return name.toLowerCase();
		}
		return vendorType == POQLManager.VENDOR_MYSQL ? name : name.toUpperCase();
	}

	/**
	 * Quotes the stored form of a name, so that reserved words (USER) can be used while the name
	 * still equals the unquoted one.
	 */
	public String quote(String name) {
		String q = vendorType == POQLManager.VENDOR_MYSQL ? "`" : "\"";
		return q + toStoredName(name) + q;
	}

	/**
	 * @return the SQL type of a Java type, or null for an unknown type
	 */
	public String getSqlType(Class type, int size) {
		for (int i = 0; i < PRIMITIVES.length; i++) {
			if (PRIMITIVES[i][0] == type) {
				type = PRIMITIVES[i][1];
			}
		}
		Object[] types = (Object[]) TYPES.get(type);
		return types == null ? null : String.format((String) types[vendorType], size > 0 ? size : 255);
	}

	public void createTable(String table_name, ColumnProperty[] columns) throws SQLException {
		StringBuilder sql = new StringBuilder("CREATE TABLE ").append(quote(table_name)).append(" (");
		StringBuilder pk = new StringBuilder();
		for (int i = 0; i < columns.length; i++) {
			ColumnProperty cp = columns[i];
			String type = getSqlType(cp.getType(), cp.getSize());
			if (type == null) {
				throw new SQLException("no SQL type for " + cp.getName() + ": " + cp.getType());
			}
			sql.append(i > 0 ? ", " : "").append(quote(cp.getName())).append(" ").append(type);
			if (cp.getDefaultValue() instanceof Number) {
				sql.append(" DEFAULT ").append(cp.getDefaultValue());
			} else if (cp.getDefaultValue() != null) {
				sql.append(" DEFAULT '").append(cp.getDefaultValue().toString().replace("'", "''")).append("'");
			}
			if (!cp.isNullable()) {
				sql.append(" NOT NULL");
			}
			if (cp.isPrimaryKey()) {
				pk.append(pk.length() > 0 ? ", " : "").append(quote(cp.getName()));
			}
		}
		if (pk.length() > 0) {
			sql.append(", PRIMARY KEY (").append(pk).append(")");
		}
		sql.append(")");
		Log.println(sql.toString());
		try (Statement st = con.createStatement()) {
			st.executeUpdate(sql.toString());
		}
	}

	public boolean isExistTable(String table_name) throws SQLException {
		try (ResultSet rs = con.getMetaData().getTables(null, null, toStoredName(table_name), null)) {
			return rs.next();
		}
	}

	/**
	 * @return SQL that lists every table as the columns SCHEMA and TABLENAME
	 */
	public String getSysSelectTableAllSql() {
		return SYS_SELECT_TABLE_ALL[vendorType];
	}
}
