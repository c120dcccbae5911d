/*
 * Tests database access through both managers: DBManager against the HSQLDB tables that
 * ExportTest.connect creates, DBSysManager against the JDBC history table, and DBUtil's
 * row-to-string and SQL-building helpers.
 */
package jp.co.alnevik.eclipse.plugin.powerdbj;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

import jp.co.alnevik.eclipse.plugin.powerdbj.db.DBManager;
import jp.co.alnevik.eclipse.plugin.powerdbj.db.DBSysManager;
import jp.co.alnevik.eclipse.plugin.powerdbj.db.DBUtil;
import jp.co.alnevik.eclipse.plugin.powerdbj.model.JdbcConfig;
import jp.co.alnevik.powerql.ColumnProperty;
import jp.co.alnevik.powerql.IndexProperty;

/** DBManager over a user's database, DBSysManager's history store and the DBUtil rules they rest on. */
class DbTest {
	/**
	 * A history entry where only the URL varies.
	 */
	private static JdbcConfig config(String url) {
		JdbcConfig c = new JdbcConfig();
		c.setJarFilePath("/lib/driver.jar");
		c.setDriverClass("org.hsqldb.jdbcDriver");
		c.setUrl(url);
		c.setUser("SA");
		c.setPassword("");
		return c;
	}

	private static Timestamp time(int year, int month, int day) {
		// The fixed time 13:05:09 makes formatted output checkable; month is zero-based, as the
		// Calendar constants are.
		return new Timestamp(new GregorianCalendar(year, month, day, 13, 5, 9).getTimeInMillis());
	}

	@Test
	void dbManagerWorksOnTheUsersDatabase() throws Exception {
		ExportTest.connect("hsql");
		ColumnProperty[] cols = DBManager.findSysColumnBySchemaTable("PUBLIC", "USER_INFO");
		// USER_INFO has four columns, the primary key USER_ID first.
		assertEquals(4, cols.length);
		assertTrue(cols[0].isPrimaryKey());
		IndexProperty[] idx = DBManager.findSysIndexByShemaTable("PUBLIC", "USER_INFO");
		// At least the USER_INFO_NAME index; the primary key can add more.
		assertTrue(idx.length >= 1);
		String[][] rows = DBManager.findByAllToStrArray(JdbcConfig.class, "SELECT 'jdbc:a' AS URL, 7 AS JDBCCONFIGID FROM (VALUES(0))",
				new String[] { "jdbcConfigId", "url" });
		// Columns come back in the order of the requested property names rather than the SELECT
		// list, with numbers as text.
		assertArrayEquals(new String[][] { { "7", "jdbc:a" } }, rows);
		// The user's database has no JdbcConfig table, so counting it must fail with an unchecked
		// exception.
		assertThrows(RuntimeException.class, () -> DBManager.countByAll(JdbcConfig.class));
		// days across September and October, both bounds kept, the times ignored
		String dates = "SELECT U AS URL FROM (VALUES ('a', DATE '2024-09-29'), ('b', DATE '2024-09-30'), ('c', DATE '2024-10-01'), "
				+ "('d', DATE '2024-10-02')) AS T(U, D) WHERE 1 = 1" + DBUtil.sqlDateBetween("D", time(2024, Calendar.SEPTEMBER, 30), time(2024, Calendar.OCTOBER, 1));
		// Only b on 30 September and c on 1 October remain, in VALUES order.
		assertArrayEquals(new String[][] { { "b" }, { "c" } }, DBManager.findByAllToStrArray(JdbcConfig.class, dates, new String[] { "url" }));
		DBManager.close();
		// A second close must not throw.
		DBManager.close();
	}

	@Test
	void historyRoundTripInThePluginFolder() {
		// Emptying the table first makes the counts below exact.
		DBSysManager.removeByAll(JdbcConfig.class);
		JdbcConfig a = config("jdbc:hsqldb:mem:a");
		a.setLastSelectDt(new Timestamp(System.currentTimeMillis()));
		// insert returns the row count and writes the new id and createDt back into a.
		assertEquals(1, DBSysManager.insert(a));
		DBSysManager.insert(config("jdbc:hsqldb:mem:b"));
		assertTrue(a.getJdbcConfigId() > 0);
		assertNotNull(a.getCreateDt());

		a.setUrl("jdbc:hsqldb:mem:a2");
		assertEquals(1, DBSysManager.update(a));
		JdbcConfig read = (JdbcConfig) DBSysManager.findByPrimaryKey(JdbcConfig.class, a.getJdbcConfigId());
		assertEquals("jdbc:hsqldb:mem:a2", read.getUrl());
		assertEquals(a.getCreateDt(), read.getCreateDt());
		assertEquals(2, DBSysManager.findByAll(JdbcConfig.class).length);
		assertEquals(1, DBSysManager.removeByPrimaryKey(JdbcConfig.class, a.getJdbcConfigId()));
		assertEquals(1, DBSysManager.countByAll(JdbcConfig.class));
	}

	@Test
	void modelsToStringsFormatsDatesAndSkipsUnknownColumns() {
		JdbcConfig c = config("u");
		c.setCreateDt(time(2024, Calendar.JANUARY, 5));
		String[][] rows = DBUtil.modelsToStrings(new Object[] { c }, new String[] { "url", "createDt", "lastSelectDt", "nothing" });
		// Dates use ChkConv's format; a null date becomes an empty string and an unknown property
		// null.
		assertArrayEquals(new String[] { "u", "2024/01/05 13:05:09", "", null }, rows[0]);
		// A null model array gives one empty row.
		assertArrayEquals(new String[][] { {} }, DBUtil.modelsToStrings(null, new String[] { "url" }));
		// sqlToIn quotes each value and doubles embedded single quotes.
		assertEquals("('a','O''b')", DBUtil.sqlToIn(new Object[] { "a", "O'b" }));
	}
}
