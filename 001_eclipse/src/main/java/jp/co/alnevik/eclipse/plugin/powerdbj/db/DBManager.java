/*
 * Static facade over a PowerQL manager for the user's own database. connect builds a
 * single-connection data source and a manager; every query, count, insert, update and removal
 * method then asks that shared manager for a DAO for the given model class. Results come back as
 * arrays typed to the model class, and the table, combo and string-array variants pass them
 * through DBUtil to fill SWT or Swing widgets. Calls must follow connect, because the manager
 * field starts null; close releases the data source, and a later connect replaces both.
 */
package jp.co.alnevik.eclipse.plugin.powerdbj.db;

import java.lang.reflect.Array;
import java.sql.SQLException;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import jp.co.alnevik.powerql.ColumnProperty;
import jp.co.alnevik.powerql.IndexProperty;
import jp.co.alnevik.powerql.POQLManager;
import jp.co.alnevik.powerql.SchemaProperty;
import jp.co.alnevik.powerql.TableProperty;
import jp.co.alnevik.powerql.dao.POQLAutoJoinDAO;
import jp.co.alnevik.powerql.dao.POQLDAO;
import jp.co.alnevik.powerql.dao.POQLRawSqlDAO;
import jp.co.alnevik.powerql.ds.POQLSingleConnectionDataSource;
import jp.co.alnevik.powerql.exceptions.POQLException;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Table;

public class DBManager {

	/**
	 * Null until connect succeeds. Every DAO-creating method dereferences it, so a call before
	 * connect throws NullPointerException.
	 */
	private static POQLManager poqlManager = null;

	/**
	 * The data source behind poqlManager. close checks and clears it, and connect closes the
	 * previous one before assigning a new one.
	 */
	private static POQLSingleConnectionDataSource userds;


	public static Object[] findByAll (Class model_class) {
		POQLDAO dao = createDAO(model_class);
		// Passing a zero-length array of model_class makes toArray allocate an array of that
		// runtime type, so callers can cast the result to, say, a Foo[]. An empty result gives a
		// zero-length array.
		return dao.findByAll().toArray((Object[])Array.newInstance(model_class, 0));
	}

	public static Object[] find (Class model_class, String sql) {
		POQLRawSqlDAO dao = createRawSqlDAO();
		return dao.find(sql, model_class).toArray((Object[])Array.newInstance(model_class, 0));
	}

	public static Object[] findByAll (Class result_class, Class[] join_classes){
		// Goes straight to the manager instead of through createDAO, so setThrowException is not
		// called on this DAO.
		POQLAutoJoinDAO dao = poqlManager.createAutoJoinDAO(result_class, join_classes);
		return dao.findByAll().toArray((Object[])Array.newInstance(result_class, 0));
	}

	public static String[][] findByAllToStrArray(Class model_class, String[] columns) {
		return DBUtil.modelsToStrings(findByAll(model_class), columns);
	}

	public static String[][] findByAllToStrArray(Class model_class, String sql, String[] columns) {
		return DBUtil.modelsToStrings(find(model_class, sql), columns);
	}


	public static String[][] findByAllToStrArray(Class model_class,
			Class[] join_classes, String[] columns) {
		return DBUtil.modelsToStrings(findByAll(model_class, join_classes), columns);
	}

	public static String[][] findByToStrArray(Class model_class,
			String where, String[] columns) {
		POQLDAO dao = createDAO(model_class);
		return DBUtil.modelsToStrings(dao.findBy(where).toArray((Object[])Array.newInstance(model_class, 0)), columns);
	}

	public static Object findByPrimaryKey(Class model_class, int id) {
		POQLDAO dao = createDAO(model_class);
		return dao.findByPrimaryKey(id);
	}

	public static Object findByPrimaryKey(Class model_class, Object keys) {
		POQLDAO dao = createDAO(model_class);
		return dao.findByPrimaryKey(keys);
	}

	public static int insert(Object m) {
		POQLDAO dao = createDAO(m.getClass());
		// Insert names both createDt and updateDt as automatic timestamp columns, while update
		// names only updateDt.
		dao.setAutoTimestampColName(new String[]{"createDt", "updateDt"});
		return dao.createByPowerQLSeq(m);
	}

	public static int update(Object m) {
		POQLDAO dao = createDAO(m.getClass());
		dao.setAutoTimestampColName(new String[]{"updateDt"});
		return dao.update(m);
	}

	private static POQLDAO createDAO(Class cls) {
		POQLDAO dao = poqlManager.createDAO(cls);
		// Every DAO built through this helper gets setThrowException(true) before use, and the
		// raw-SQL helper below does the same.
		dao.setThrowException(true);
		return dao;
	}

	private static POQLRawSqlDAO createRawSqlDAO() {
		POQLRawSqlDAO dao = poqlManager.createRawSqlDAO();
		dao.setThrowException(true);
		return dao;
	}

	public static int removeByPrimaryKey(Class cls, int id) {
		POQLDAO dao = createDAO(cls);
		return dao.removeByPrimaryKey(id);
	}

	public static ComboBoxModel findByAllToComboBox(Class cls) {
		return DBUtil.modelsToComboBoxModel(findByAll(cls));
	}

	public static DefaultComboBoxModel findByAllToDefaultComboBox(Class cls) {
		return DBUtil.modelsToDefaultComboBoxModel(findByAll(cls));
	}

	public static void findByAllToDefaultComboBox(Class cls, DefaultComboBoxModel cmb_model) {
		DBUtil.modelsToDefaultComboBoxModel(findByAll(cls), cmb_model);
	}

	public static void removeBy(Class cls, String where) {
		POQLDAO dao = createDAO(cls);
		dao.removeBy(where);
	}

	public static int countBy(Class cls, String where) {
		POQLDAO dao = createDAO(cls);
		return dao.countBy(where);
	}

	public static int countByAll(Class cls) {
		POQLDAO dao = createDAO(cls);
		return dao.countByAll();
	}

	public static Object[] findBy(Class cls, String where, String orderby) {
		POQLDAO dao = createDAO(cls);
		return dao.findBy(where, orderby).toArray((Object[])Array.newInstance(cls, 0));
	}

	public static Object[] findBy(Class cls, String where) {
		POQLDAO dao = createDAO(cls);
		return dao.findBy(where).toArray((Object[])Array.newInstance(cls, 0));
	}

	public static Object find1By(Class cls, String where) {
		POQLDAO dao = createDAO(cls);
		return dao.find1By(where);
	}

	public static void findByAllToSwtTable(Table table, Class model_class, String [] columns) {
		DBUtil.modelsToSwtTable(table, findByAllToStrArray(model_class, columns));
	}

	public static void findByAllToSwtTable(Table table, Class model_class, String sql, String [] columns, Class[] check_cls) {
		// The null test in the loop condition lets check_cls be null. Each listed class is counted
		// before the main query, and the counts are discarded.
		for (int i = 0; check_cls != null && i < check_cls.length; i++) {
			countByAll(check_cls[i]);
		}
		DBUtil.modelsToSwtTable(table, findByAllToStrArray(model_class, sql, columns));
	}

	public static void findByToSwtTable(Table table, Class model_class, String [] columns, String where) {
		DBUtil.modelsToSwtTable(table, findBy(model_class, where), columns);
	}

	public static void findByAllToSwtComboBox(Combo combo, Class model_class, String column) {
		DBUtil.modelsToSwtCombobox(combo, findByAll(model_class), column);
	}

	public static void findByToSwtComboBox(Combo combo, Class model_class, String column, String where) {
		DBUtil.modelsToSwtCombobox(combo, findBy(model_class, where), column);
	}
	public static void findSysAllSchemaToSwtComboBox(Combo combo) {
		SchemaProperty[] schemas = poqlManager.findSysSchemaAll();
		for (int i = 0; i < schemas.length; i++) {
			combo.add(schemas[i].getSchemaName());
		}
		// Entries are appended to whatever the combo already holds. The first item is selected
		// only when nothing is selected yet: with an empty combo and three schemas, index 0
		// becomes selected, while an existing selection is kept.
		if (combo.getSelectionIndex() == -1 && combo.getItemCount() > 0) {
			combo.select(0);
		}
	}

	public static void findSysTableBySchemaToSwtTable(Table table, String[] columns, String schema) {
		DBUtil.modelsToSwtTable(table, DBManager.findSysTableBySchema(schema), columns);
	}

	private static TableProperty[] findSysTableBySchema(String schema) {
		return poqlManager.findSysTableBySchema(schema);
	}

	public static ColumnProperty[] findSysColumnBySchemaTable(String schema, String tableName) {
		return poqlManager.findSysColumnBySchemaTable(schema, tableName);
	}

	public static IndexProperty[] findSysIndexByShemaTable(String schema, String tableName) {
		return poqlManager.finsSysIndexBySchemaTable(schema, tableName);
	}

	public static void init() {
	}

	public static int removeByAll(Class cls) {
		POQLDAO dao = createDAO(cls);
		return dao.removeByAll();
	}


	public static void connect(Class driver_cls, String url, String user, String password) {
		// Closing first means reconnecting never leaves an earlier data source open. If building
		// the POQLManager fails, userds is already assigned, so a later close still releases it;
		// the POQLException is rethrown unchecked.
		close();
		userds =  new POQLSingleConnectionDataSource(driver_cls, url, user, password);
		try {
			poqlManager = new POQLManager(userds);
		} catch (POQLException e) {
			throw new RuntimeException(e);
		}
	}

	public static void close() {
		try {
			// Skipped when there is no data source or it is already closed, so close may be called
			// repeatedly.
			if (userds != null && !userds.isClosed()) {
				userds.close();
			}
			// If isClosed or close throws, this assignment is skipped and userds keeps its old
			// value after the stack trace is printed. poqlManager is not cleared here.
			userds = null;
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
