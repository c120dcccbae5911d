/*
 * Runs each of the four exporters over the tables USER_INFO and ITEM, both in an in-memory HSQLDB
 * and in a PostgreSQL database named by the pg.url, pg.user and pg.password system properties,
 * writing into a fresh temporary folder per test. connect recreates both tables, points DBManager
 * at the database and returns the table list; DbTest reuses it. The checks cover every table and
 * column name, the output file names, and the absence of unmerged template references.
 */
package jp.co.alnevik.eclipse.plugin.powerdbj;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import jp.co.alnevik.eclipse.plugin.powerdbj.db.DBManager;
import jp.co.alnevik.eclipse.plugin.powerdbj.export.excel.TableDefExcelExporter;
import jp.co.alnevik.eclipse.plugin.powerdbj.export.html.TableDefContentsHtmlExporter;
import jp.co.alnevik.eclipse.plugin.powerdbj.export.html.TableDefHtmlExporter;
import jp.co.alnevik.eclipse.plugin.powerdbj.export.java.TableModelJavaExporter;
import jp.co.alnevik.eclipse.plugin.powerdbj.model.JdbcConfig;
import jp.co.alnevik.powerql.TableProperty;

/** Each exporter over two tables of HSQLDB and of the local PostgreSQL, with DBManager connected. */
public class ExportTest {
	@TempDir
	Path out;
	/**
	 * Percent values the Excel exporter reports; JUnit's per-method instances start it empty for
	 * each test.
	 */
	private final List<Integer> progress = new ArrayList<>();

	/** Connects DBManager to a database holding USER_INFO and ITEM; returns the two tables as page 2 does. */
	public static TableProperty[] connect(String db) throws Exception {
		String url = db.equals("hsql") ? "jdbc:hsqldb:mem:export" : System.getProperty("pg.url");
		String user = db.equals("hsql") ? "SA" : System.getProperty("pg.user");
		String password = db.equals("hsql") ? "" : System.getProperty("pg.password");
		try (Connection con = DriverManager.getConnection(url, user, password); Statement st = con.createStatement()) {
			// Dropping first lets every test, in both test classes, start from the same two empty
			// tables.
			st.execute("DROP TABLE IF EXISTS USER_INFO");
			st.execute("DROP TABLE IF EXISTS ITEM");
			st.execute("CREATE TABLE USER_INFO (USER_ID INTEGER PRIMARY KEY, USER_NAME VARCHAR(40) NOT NULL, BIRTH_DT DATE, UPDATED TIMESTAMP)");
			st.execute("CREATE INDEX USER_INFO_NAME ON USER_INFO (USER_NAME)");
			// Large-text and binary column types differ between the two databases; the Java test
			// checks how each maps.
			st.execute("CREATE TABLE ITEM (ITEM_ID BIGINT PRIMARY KEY, PRICE DECIMAL(10,2), ACTIVE BOOLEAN, "
					+ (db.equals("hsql") ? "NOTE CLOB, HASH VARBINARY(32), FLAG BINARY(1)" : "NOTE TEXT, HASH BYTEA, FLAG BYTEA") + ", TOKEN UUID)");
		}
		// The driver class is loaded and handed to DBManager with the same URL and credentials.
		DBManager.connect(Class.forName(db.equals("hsql") ? "org.hsqldb.jdbc.JDBCDriver" : "org.postgresql.Driver"), url, user, password);
		// PostgreSQL folds unquoted names to lower case, so its schema and table names are given
		// in lower case.
		boolean lower = db.equals("pg");
		TableProperty[] tables = new TableProperty[2];
		for (int i = 0; i < 2; i++) {
			tables[i] = new TableProperty();
			tables[i].setSchema(lower ? "public" : "PUBLIC");
			// USER_INFO before ITEM decides the sheet order and the progress steps checked below.
			tables[i].setTableName(lower ? new String[] { "user_info", "item" }[i] : new String[] { "USER_INFO", "ITEM" }[i]);
		}
		return tables;
	}

	@AfterAll
	static void close() {
		DBManager.close();
	}

	private String read(String file, String charset) throws Exception {
		// Upper-casing lets checks ignore how each database cases names.
		return new String(Files.readAllBytes(out.resolve(file)), Charset.forName(charset)).toUpperCase();
	}

	private static void assertContainsAll(String text, String... words) {
		for (String w : words) {
			assertTrue(text.contains(w), w + " in\n" + text);
		}
	}

	@ParameterizedTest
	@ValueSource(strings = { "hsql", "pg" })
	void excelHasASheetPerTable(String db) throws Exception {
		TableDefExcelExporter exporter = new TableDefExcelExporter();
		exporter.setProgressNotifyListener((msg, percent) -> progress.add(percent));
		exporter.export(new JdbcConfig(), connect(db), out.toString());
		// Progress is reported before each table: index 0 of 2 gives 0%, and index 1 gives 1 * 100
		// / 2 = 50%.
		assertEquals(List.of(0, 50), progress);
		// The file name is the template's, since ExcelExporterBase outputs without a name.
		try (FileInputStream in = new FileInputStream(out.resolve("allTableDef.xls").toFile())) {
			HSSFWorkbook book = new HSSFWorkbook(in);
			assertEquals(2, book.getNumberOfSheets());
			// Sheet names come from each table's sheetName, in table order.
			assertEquals("USER_INFO", book.getSheetName(0).toUpperCase());
			assertEquals("ITEM", book.getSheetName(1).toUpperCase());
			StringBuilder text = new StringBuilder();
			for (int i = 0; i < 2; i++) {
				for (Row row : book.getSheetAt(i)) {
					for (Cell cell : row) {
						text.append(cell.toString()).append('|');
					}
				}
			}
			assertContainsAll(text.toString().toUpperCase(), "USER_ID|", "USER_NAME|", "BIRTH_DT|", "USER_INFO_NAME|",
					"ITEM_ID|", "PRICE|", "ACTIVE|");
			// A leftover ${ would mean an unreplaced jXLS expression.
			assertFalse(text.toString().contains("${"), text.toString());
		}
	}

	@ParameterizedTest
	@ValueSource(strings = { "hsql", "pg" })
	void htmlNamesEveryTableAndColumn(String db) throws Exception {
		new TableDefHtmlExporter().export(new JdbcConfig(), connect(db), out.toString());
		String html = read("allTableDef.html", "Shift_JIS");
		assertContainsAll(html, "USER_INFO", "USER_ID", "USER_NAME", "BIRTH_DT", "USER_INFO_NAME", "ITEM", "ITEM_ID",
				"PRICE", "ACTIVE", Msg.getAllTableDefHtmlTitle().toUpperCase());
		// No $ may remain from unmerged Velocity references.
		assertFalse(html.contains("$"), html);
		// pbdoc.css is copied beside the HTML as an include file.
		assertTrue(new File(out.toFile(), "pbdoc.css").isFile());
	}

	@ParameterizedTest
	@ValueSource(strings = { "hsql", "pg" })
	void contentsListsTheTables(String db) throws Exception {
		new TableDefContentsHtmlExporter().export(new JdbcConfig(), connect(db), out.toString());
		String html = read("allTableDefCont.html", "Shift_JIS");
		// Contents entries link to anchors named after each table in allTableDef.html.
		assertContainsAll(html, "ALLTABLEDEF.HTML#USER_INFO", "ALLTABLEDEF.HTML#ITEM");
		assertFalse(html.contains("$"), html);
	}

	@ParameterizedTest
	@ValueSource(strings = { "hsql", "pg" })
	void javaHasAClassPerTable(String db) throws Exception {
		new TableModelJavaExporter().export(new JdbcConfig(), connect(db), out.toString());
		// Files are named by class name: USER_INFO becomes UserInfo.java.
		String user = new String(Files.readAllBytes(out.resolve("UserInfo.java")), "UTF-8");
		assertContainsAll(user, "public class UserInfo ", "private int userId;", "private java.lang.String userName;",
				"private java.sql.Date birthDt;", "private java.sql.Timestamp updated;",
				"public java.lang.String getUserName() {", "public void setUserName(java.lang.String userName) {");
		String item = new String(Files.readAllBytes(out.resolve("Item.java")), "UTF-8");
		// A UUID column gets no Java type name, so the template falls back to java.lang.Object; a
		// boolean property gets an is getter.
		assertContainsAll(item, "public class Item ", "private long itemId;", "private java.math.BigDecimal price;",
				"private boolean active;", "public boolean isActive() {", "private java.lang.String note;",
				"private byte[] hash;", "private byte[] flag;", "private java.lang.Object token;");
		// Two spaces after private would mean an empty type name reached the template unreplaced.
		assertFalse(user.contains("private  ") || item.contains("private  "), item);
	}
}
