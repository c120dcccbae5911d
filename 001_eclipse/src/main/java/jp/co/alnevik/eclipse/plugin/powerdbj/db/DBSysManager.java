/*
 * Same static DAO facade as DBManager, but bound to the plugin's own embedded HSQLDB store, which
 * the static initialiser opens once instead of a connect call. The store is a file under the
 * plugins path and the configured directory; the manager is built with SeqTable and has auto table
 * creation switched on. Every finder, count and write method asks the shared manager for a DAO of
 * the model class, and results are returned as arrays or filled into SWT and Swing widgets through
 * DBUtil.
 */
package jp.co.alnevik.eclipse.plugin.powerdbj.db;

import java.lang.reflect.Array;
import java.sql.SQLException;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import jp.co.alnevik.eclipse.common.PBEclipseUtil;
import jp.co.alnevik.eclipse.plugin.powerdbj.Msg;
import jp.co.alnevik.powerql.POQLManager;
import jp.co.alnevik.powerql.dao.POQLAutoJoinDAO;
import jp.co.alnevik.powerql.dao.POQLDAO;
import jp.co.alnevik.powerql.dao.POQLRawSqlDAO;
import jp.co.alnevik.powerql.ds.POQLSingleConnectionDataSource;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Table;

public class DBSysManager {

	/**
	 * Set only by the static initialiser and never replaced; all DAOs in this class come from it.
	 */
	private static POQLManager poqlManager = null;

	private static POQLSingleConnectionDataSource ds;
	static {
		// A failure here fails the class's initialisation, with the cause.
		try {
			// With a plugins path P and a directory C, the URL becomes
			// jdbc:hsqldb:P/C/powerdbj.db;shutdown=true. The HSQLDB shutdown flag closes the
			// database when its last connection closes.
			String path = PBEclipseUtil.getPluginsPath() + "/"
					+ Msg.getConfigCurrentDir() + "/powerdbj.db";
			ds = new POQLSingleConnectionDataSource(
					"org.hsqldb.jdbcDriver",
					"jdbc:hsqldb:" + path
							+ ";shutdown=true", "sa", "");
			poqlManager = new POQLManager(ds, "SeqTable");
			poqlManager.setAutoCreateTable(true);
		} catch (Exception e) {
			// Once initialisation has failed this way, the JVM reports later uses of the class as
			// NoClassDefFoundError and does not rerun this block.
			throw new IllegalStateException(e);
		}
	}


	public static Object[] findByAll (Class model_class) {
		POQLDAO dao = createDAO(model_class);
		// As in the other finders, the zero-length typed array makes toArray return an array of
		// model_class's runtime type.
		return dao.findByAll().toArray((Object[])Array.newInstance(model_class, 0));
	}

	public static Object[] find (Class model_class, String sql) {
		POQLRawSqlDAO dao = createRawSqlDAO();
		return dao.find(sql, model_class).toArray((Object[])Array.newInstance(model_class, 0));
	}

	public static Object[] findByAll (Class result_class, Class[] join_classes){
		// Does not go through createDAO, so setThrowException is not called on this DAO.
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
		// createDt and updateDt are named on insert; only updateDt is named on update.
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
		// check_cls may be null. Each listed class is counted first, and the counts are discarded
		// before the rows are loaded.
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
	public static void init() {
	}

	public static void close() {
		try {
			// Nothing in this class reopens the data source after this, and an SQLException is
			// only printed.
			ds.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static int removeByAll(Class cls) {
		// Removes all rows for the model class through a DAO set to throwing mode by createDAO.
		POQLDAO dao = createDAO(cls);
		return dao.removeByAll();
	}
}
