/*
 * Exercises the manager against a fresh in-memory HSQLDB database and, in parameterized cases,
 * against PostgreSQL given by system properties. manager builds the manager and records url, user
 * and password, so sql can run raw statements on a separate DriverManager connection. The tests
 * cover sequence-table creation, vendor detection, the custom DAO map, CRUD with automatic
 * timestamps, transaction visibility, and routing errors either to the listener or to a throw.
 * They also cover view and join DAOs, seed data and catalog look-ups.
 */
package jp.co.alnevik.powerql;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import jp.co.alnevik.powerql.Beans.Bar;
import jp.co.alnevik.powerql.Beans.CustomViewDAO;
import jp.co.alnevik.powerql.Beans.Foo;
import jp.co.alnevik.powerql.Beans.FooBar;
import jp.co.alnevik.powerql.dao.POQLDAO;
import jp.co.alnevik.powerql.ds.POQLSingleConnectionDataSource;
import jp.co.alnevik.powerql.exceptions.POQLException;

/** The library's jobs on HSQLDB in memory and on the local PostgreSQL (pg.url, pg.user, pg.password). */
class POQLManagerTest {
	/**
	 * Makes each HSQLDB URL unique, so every test starts on an empty database. It is static so the
	 * count survives across test instances, because JUnit creates a new instance per test.
	 */
	private static int dbs;
	/**
	 * Set by manager and read by sql, so sql works only after manager has run.
	 */
	private String url;
	private String user;
	private String password;

	/** A manager with the sequence table SEQTABLE over an empty database. */
	private POQLManager manager(String db) throws Exception {
		if (db.equals("hsql")) {
			// For example, the third call gives jdbc:hsqldb:mem:t2; hsqldb.tx=mvcc selects
			// HSQLDB's MVCC transaction mode.
			url = "jdbc:hsqldb:mem:t" + (dbs++) + ";hsqldb.tx=mvcc";
			user = "SA";
			password = "";
			return new POQLManager("org.hsqldb.jdbc.JDBCDriver", url, user, password, "SEQTABLE");
		}
		url = System.getProperty("pg.url");
		user = System.getProperty("pg.user");
		password = System.getProperty("pg.password");
		// PostgreSQL keeps data between runs, so leftovers are dropped first, with the view
		// dropped before the tables it reads.
		sql("DROP VIEW IF EXISTS FOOBAR", "DROP TABLE IF EXISTS FOO", "DROP TABLE IF EXISTS BAR",
				"DROP TABLE IF EXISTS SEQTABLE");
		return new POQLManager("org.postgresql.Driver", url, user, password, "SEQTABLE");
	}

	/**
	 * Opens its own connection on each call, outside the manager, runs the statements in order,
	 * then closes the statement and connection.
	 */
	private void sql(String... sqls) throws Exception {
		try (Connection con = DriverManager.getConnection(url, user, password); Statement st = con.createStatement()) {
			for (String s : sqls) {
				st.execute(s);
			}
		}
	}

	/**
	 * Flattens results for comparison: a Foo gives its name, and anything else is cast to FooBar
	 * and gives name/title, for example "a/two".
	 */
	private static List<String> names(List foos) {
		List<String> names = new ArrayList<>();
		for (Object o : foos) {
			names.add(o instanceof Foo ? ((Foo) o).getName() : ((FooBar) o).getName() + "/" + ((FooBar) o).getTitle());
		}
		return names;
	}

	@ParameterizedTest
	@ValueSource(strings = { "hsql", "pg" })
	void constructionReadsVendorAndCreatesSequenceTableOnce(String db) throws Exception {
		POQLManager mgr = manager(db);
		// The reported vendor constant must match the driver that was used.
		assertEquals(db.equals("hsql") ? POQLManager.VENDOR_HSQL : POQLManager.VENDOR_POSTGRESQL, mgr.getVendorType());
		// Constructing the manager alone must create SEQTABLE.
		assertTrue(mgr.isExistTable("SEQTABLE"));
		mgr.setAutoCreateTable(true);
		// Draws the first number, 1, from the sequence table.
		mgr.createDAO(Foo.class).createByPowerQLSeq(new Foo(1, "a"));
		// an existing sequence table is kept, with its numbers
		POQLManager again = new POQLManager(new POQLSingleConnectionDataSource(
				db.equals("hsql") ? "org.hsqldb.jdbc.JDBCDriver" : "org.postgresql.Driver", url, user, password), "SEQTABLE");
		Foo foo = new Foo(1, "b");
		again.createDAO(Foo.class).createByPowerQLSeq(foo);
		// The second manager continues the existing sequence: 1 was already used, so this Foo gets
		// 2.
		assertEquals(2, foo.getFooId());
	}

	@Test
	void unknownDatabaseProductFailsConstruction() {
		// H2 is not a supported vendor, so construction fails and the message must name the
		// product.
		POQLException e = assertThrows(POQLException.class,
				() -> new POQLManager("org.h2.Driver", "jdbc:h2:mem:x", "sa", ""));
		assertTrue(e.getMessage().contains("H2"), e.getMessage());
	}

	@Test
	void customDAOMapNamesTheDAOClass() throws Exception {
		POQLSingleConnectionDataSource ds = new POQLSingleConnectionDataSource("org.hsqldb.jdbc.JDBCDriver",
				"jdbc:hsqldb:mem:custom", "SA", "");
		// Passes null as the sequence table name; the map is keyed by view bean class name and
		// names the DAO class to create instead.
		POQLManager mgr = new POQLManager(ds, null, Map.of(FooBar.class.getName(), CustomViewDAO.class.getName()));
		assertEquals(List.of("custom"), mgr.createViewDAO(FooBar.class).findByAll());
		// Foo does not implement POQLViewDAO, so this map is rejected at construction.
		assertThrows(IllegalArgumentException.class,
				() -> new POQLManager(ds, null, Map.of(FooBar.class.getName(), Foo.class.getName())));
		// Closes the data source's one shared connection, after which isClosed reports true.
		ds.close();
		assertTrue(ds.isClosed());
	}

	@ParameterizedTest
	@ValueSource(strings = { "hsql", "pg" })
	void daoMapsBeansToRows(String db) throws Exception {
		POQLManager mgr = manager(db);
		mgr.setAutoCreateTable(true);
		POQLDAO dao = mgr.createDAO(Foo.class);
		// These are property names, not column names; on create both timestamps get filled.
		dao.setAutoTimestampColName(new String[] { "createDt", "updateDt" });
		Foo a = new Foo(1, "a");
		assertEquals(1, dao.createByPowerQLSeq(a));
		dao.createByPowerQLSeq(new Foo(2, "b"));
		dao.createByPowerQLSeq(new Foo(2, "c"));
		assertEquals(1, a.getFooId());
		assertNotNull(a.getCreateDt());

		// Keys 1, 2 and 3 went to a, b and c in insert order.
		Foo found = (Foo) dao.findByPrimaryKey(1);
		assertEquals("a", found.getName());
		assertEquals(a.getCreateDt(), found.getCreateDt());
		// Condition and order are SQL fragments: barId = 2 matches b and c, and DESC puts c first.
		assertEquals(List.of("c", "b"), names(dao.findBy("barId = 2", "name DESC")));
		assertEquals("a", ((Foo) dao.find1By("barId = 1")).getName());
		// No match gives null, not an exception.
		assertNull(dao.find1By("barId = 9"));
		assertEquals(3, dao.countByAll());
		assertEquals(2, dao.countBy("barId = 2"));

		found.setName("a2");
		// Only updateDt from now on, so update leaves createDt as inserted, which the check below
		// relies on.
		dao.setAutoTimestampColName(new String[] { "updateDt" });
		assertEquals(1, dao.update(found));
		assertEquals("a2", ((Foo) dao.findByPrimaryKey(found)).getName());
		assertEquals(a.getCreateDt(), ((Foo) dao.findByPrimaryKey(1)).getCreateDt());

		assertEquals(1, dao.removeByPrimaryKey(1));
		assertEquals(1, dao.removeBy("name = 'b'"));
		assertEquals(List.of("c"), names(dao.findByAll()));
		// After removing key 1 and then b, only c is left, so removeByAll deletes exactly 1 row.
		assertEquals(1, dao.removeByAll());
		// dropTable takes the bean class, and the table FOO must then be gone.
		dao.dropTable(Foo.class);
		assertFalse(mgr.isExistTable("FOO"));
	}

	@ParameterizedTest
	@ValueSource(strings = { "hsql", "pg" })
	void oneTransactionUntilCommitAndClose(String db) throws Exception {
		POQLManager mgr = manager(db);
		mgr.setAutoCreateTable(true);
		POQLDAO other = mgr.createDAO(Foo.class);
		// Runs once so the table exists before dao starts its transaction.
		other.countByAll();
		POQLDAO dao = mgr.createDAO(Foo.class);
		// false keeps dao on one connection and one transaction across calls until commitAndClose.
		dao.setSingleCallMethod(false);
		dao.createByPowerQLSeq(new Foo(1, "a"));
		dao.createByPowerQLSeq(new Foo(1, "b"));
		assertEquals(2, dao.countByAll());
		// The other DAO does not see the uncommitted rows: dao counts 2, other counts 0.
		assertEquals(0, other.countByAll());
		dao.commitAndClose();
		assertEquals(2, other.countByAll());
	}

	@Test
	void daoErrorsThrowOrReachTheListener() throws Exception {
		POQLManager mgr = manager("hsql");
		List<Throwable> seen = new ArrayList<>();
		// The listener collects errors, because throwException is off here.
		mgr.setExceptionListener(seen::add);
		POQLDAO dao = mgr.createDAO(Foo.class);
		// FOO does not exist and autoCreateTable is off, so each of these three calls reports to
		// the listener and returns an empty list, 0 and null.
		assertEquals(List.of(), dao.findByAll());
		assertEquals(0, dao.countByAll());
		assertNull(dao.findByPrimaryKey(1));
		assertEquals(3, seen.size());
		dao.setThrowException(true);
		// With throwException set, the same kind of failure escapes as a RuntimeException.
		assertThrows(RuntimeException.class, () -> dao.create(new Foo(1, "a")));
		// a DAO without the key property
		mgr.setAutoCreateTable(true);
		POQLDAO nokey = mgr.createDAO(FooBar.class);
		// Without a fooBarId property the call returns 0, and the listener's last message names
		// that property.
		assertEquals(0, nokey.createByPowerQLSeq(new FooBar()));
		assertTrue(seen.get(seen.size() - 1).getMessage().contains("fooBarId"));
	}

	@ParameterizedTest
	@ValueSource(strings = { "hsql", "pg" })
	void viewDAOsReadJoinsIntoViewBeans(String db) throws Exception {
		POQLManager mgr = manager(db);
		mgr.setAutoCreateTable(true);
		// Loads Bar's seed rows: 1 "one" and 2 "two".
		mgr.initTable(Bar.class);
		// Foo a points to Bar 2 and b to Bar 1, so the join pairs give a/two and b/one.
		mgr.createDAO(Foo.class).createByPowerQLSeq(new Foo(2, "a"));
		mgr.createDAO(Foo.class).createByPowerQLSeq(new Foo(1, "b"));
		List<String> expected = List.of("a/two", "b/one");

		// This result is sorted by name before comparing, while the later queries order by NAME
		// themselves.
		List rows = mgr.createAutoJoinDAO(FooBar.class, new Class[] { Foo.class, Bar.class }).findByAll();
		rows.sort((x, y) -> ((FooBar) x).getName().compareTo(((FooBar) y).getName()));
		assertEquals(expected, names(rows));
		// The same join text is reused four ways: as a view DAO's join, after SELECT *, in a raw
		// query, and as a view body.
		String join = "FOO F JOIN BAR B ON F.BARID = B.BARID ORDER BY NAME";
		assertEquals(expected, names(mgr.createViewDAO(FooBar.class, new Class[] { Foo.class, Bar.class }, join).findByAll()));
		assertEquals(expected, names(mgr.createViewDAO(FooBar.class, "SELECT * FROM " + join).findByAll()));
		assertEquals(expected, names(mgr.createRawSqlDAO().find("SELECT NAME, TITLE FROM " + join, FooBar.class)));
		// With the view FOOBAR present, the one-argument view DAO reads it through the table name
		// derived from the bean class.
		sql("CREATE VIEW FOOBAR AS SELECT NAME, TITLE FROM " + join);
		assertEquals(expected, names(mgr.createViewDAO(FooBar.class).findByAll()));
	}

	@Test
	void initTableSkipsExistingKeys() throws Exception {
		POQLManager mgr = manager("hsql");
		mgr.setAutoCreateTable(true);
		Bar mine = new Bar();
		mine.setBarId(1);
		mine.setTitle("mine");
		mgr.createDAO(Bar.class).create(mine);
		// Bar 1 already exists, so only 2 is added; the second call adds nothing, leaving 2 rows.
		mgr.initTable(Bar.class);
		mgr.initTable(Bar.class);
		POQLDAO dao = mgr.createDAO(Bar.class);
		assertEquals(2, dao.countByAll());
		assertEquals("mine", ((Bar) dao.findByPrimaryKey(1)).getTitle());
		assertEquals("two", ((Bar) dao.findByPrimaryKey(2)).getTitle());
	}

	@ParameterizedTest
	@ValueSource(strings = { "hsql", "pg" })
	void lookUpsDescribeTheDatabase(String db) throws Exception {
		POQLManager mgr = manager(db);
		mgr.setAutoCreateTable(true);
		// Counting with autoCreateTable on creates FOO before the index is built on it.
		mgr.createDAO(Foo.class).countByAll();
		sql("CREATE INDEX FOO_NAME ON FOO (NAME)");
		// Catalog names come back in stored case: upper in HSQLDB, lower in PostgreSQL for
		// unquoted names.
		String schema = db.equals("hsql") ? "PUBLIC" : "public";
		String foo = db.equals("hsql") ? "FOO" : "foo";

		assertTrue(Arrays.stream(mgr.findSysTableAll()).anyMatch(t -> t.getTableName().equals(foo) && t.getSchema().equals(schema)));
		assertTrue(Arrays.stream(mgr.findSysTableBySchema(schema)).anyMatch(t -> t.getTableName().equals(foo)));
		assertTrue(Arrays.stream(mgr.findSysSchemaAll()).anyMatch(s -> s.getSchemaName().equals(schema)));
		ColumnProperty[] cols = mgr.findSysColumnBySchemaTable(schema, foo);
		// Five columns, one per Foo property, and only FOOID is a key column.
		assertEquals(5, cols.length);
		for (ColumnProperty cp : cols) {
			assertEquals(cp.getName().equalsIgnoreCase("FOOID"), cp.isPrimaryKey(), cp.getName());
			assertNotNull(cp.getType(), cp.getTypeAsDB());
		}
		// The index look-up must find FOO_NAME on NAME, with both names compared ignoring case.
		assertTrue(Arrays.stream(mgr.finsSysIndexBySchemaTable(schema, foo))
				.anyMatch(i -> i.getIndexName().equalsIgnoreCase("FOO_NAME") && i.getColumnName().equalsIgnoreCase("NAME")));
	}

	@Test
	void lookUpErrorsThrowOrReachTheListener() throws Exception {
		POQLManager mgr = manager("hsql");
		// The manager still holds the old empty password, so the look-ups below are expected to
		// fail.
		sql("ALTER USER SA SET PASSWORD 'changed'");
		List<Throwable> seen = new ArrayList<>();
		mgr.setExceptionListener(seen::add);
		// With throwException off, failed look-ups return empty arrays and report to the listener.
		assertEquals(0, mgr.findSysTableAll().length);
		assertEquals(0, mgr.findSysSchemaAll().length);
		assertEquals(2, seen.size());
		mgr.setThrowException(true);
		assertThrows(RuntimeException.class, () -> mgr.findSysColumnBySchemaTable("PUBLIC", "FOO"));
		// isExistTable throws the checked POQLException rather than the RuntimeException the
		// finders throw.
		assertThrows(POQLException.class, () -> mgr.isExistTable("FOO"));
	}
}
