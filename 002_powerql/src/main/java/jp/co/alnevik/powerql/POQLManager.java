package jp.co.alnevik.powerql;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.Driver;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.sql.DataSource;

import jp.co.alnevik.powerql.dao.POQLAutoJoinDAO;
import jp.co.alnevik.powerql.dao.POQLDAO;
import jp.co.alnevik.powerql.dao.POQLDynaViewDAO;
import jp.co.alnevik.powerql.dao.POQLRawSqlDAO;
import jp.co.alnevik.powerql.dao.POQLStandardDAO;
import jp.co.alnevik.powerql.dao.POQLStandardDynaViewDAO;
import jp.co.alnevik.powerql.dao.POQLStandardRawSqlDAO;
import jp.co.alnevik.powerql.dao.POQLStandardViewDAO;
import jp.co.alnevik.powerql.dao.POQLStanderdAutoJoinDAO;
import jp.co.alnevik.powerql.dao.POQLViewDAO;
import jp.co.alnevik.powerql.exceptions.POQLException;
import jp.co.alnevik.powerql.exceptions.POQLExceptionListener;
import jp.co.alnevik.powerql.vendor.DBDependQLStatement;
import jp.co.alnevik.powerql.vendor.DBDependQLStatementFactory;

/**
 * 設定と初期化を行う起点となるクラスです。<br>
 * PowerQLを使用する場合に最初に初期化する必要があります。<br>
 * この時、設定を行う必要があります。<br>
 * <br>
 * PowerQL uses POQLManager to setup. Before running PowerQL, please make POQLManager instance.<br>
 * if you use POQLManager with DataSource, please use other constructor.<br>
 * <br>
 * This object uses jdbc driver driver_name,url,user,password.<br>
 * Also set sequence_table to create/use sequence numbering.<br>
 * if sequence_table is null, this object don't create/use sequence table.<br>
 * 
 * @see jp.co.alnevik.powerql.POQLManager#POQLManager(String, String, String, String, String, Map)
 * @see jp.co.alnevik.powerql.POQLManager#POQLManager(String, String, String, String, String)
 * @see jp.co.alnevik.powerql.POQLManager#POQLManager(String, String, String, String)
 * @see jp.co.alnevik.powerql.POQLManager#POQLManager(DataSource)
 * @see jp.co.alnevik.powerql.POQLManager#POQLManager(DataSource, String)
 * @see jp.co.alnevik.powerql.POQLManager#POQLManager(DataSource, String, Map)
 * 
 */
public class POQLManager {
	private String driverName = "";

	private String url = "";

	private String user = "";

	private String password = "";
	private Driver driver;
	private int vendorType;

	private String sequenceTable;
	private DataSource ds;

	/**
	 * These codes must equal the indexes of the product name array in parseVendar, because the
	 * matched index is stored directly as the vendor type.
	 */
	public static int VENDOR_UNKNOWN = 0;
	public static int VENDOR_ORACLE = 1;
	public static int VENDOR_MYSQL = 2;
	public static final int VENDOR_DB2 = 3;
	public static final int VENDOR_POSTGRESQL = 4;
	public static final int VENDOR_HSQL = 5;

	private Map customDAO;
	private POQLExceptionListener exceptionListener;
	/**
	 * This defaults to false, so the find methods report failures as empty arrays.
	 */
	private boolean throwException;



	/**
	 * DataSourceの場合 DataSourceを渡してください。<br>
	 * <b>If you use PowerQL with DataSource, please use this constructer.</b><br>
	 * @param ds データソース
	 * @throws POQLException 例外
	 */
	public POQLManager(DataSource ds) throws POQLException {
		initialize(ds, null, null);
	}

	/**
	 * DataSourceの場合 DataSourceを渡してください。<br>
	 * <b>If you use PowerQL with DataSource, please use this constructer.</b><br>
	 * @param ds データソース
	 * @param sequence_table シーケンステーブル
	 * @throws POQLException 例外
	 */
	public POQLManager(DataSource ds, String sequence_table)
		throws POQLException {
		initialize(ds, sequence_table, null);
	}

	/**
	 * DataSourceの場合 DataSourceを渡してください。<br>
	 * <b>If you use PowerQL with DataSource, please use this constructer.</b><br>
	 * @param ds データソース
	 * @param sequence_table シーケンステーブル
	 * @param custom_dao マッピング
	 * @throws POQLException 例外
	 */
	public POQLManager(DataSource ds, String sequence_table, Map custom_dao)
		throws POQLException {
		initialize(ds, sequence_table, custom_dao);
	}
	
	/**
	 * コンストラクタです。<br>
	 * 
	 * @param driver_name JDBCドライバの名前(ex.com.mysql.jdbc.Driver)
	 * @param url URL(ex.jdbc:mysql://localhost:3306/db_name)
	 * @param user ログイン時に使用するユーザID
	 * @param password ログイン時に使用するパスワード
	 * @throws POQLException 例外
	 * 
	 */
	public POQLManager(String driver_name, String url, String user, String password)
		throws POQLException {
		initialize(driver_name, url, user, password, null, null);
	}
	/**
	 * コンストラクタです。<br>
	 * このコンストラクタを使うとシーケンスによる区番が可能になります。<br>
	 * シーケンスはDBのテーブルに保持します。<p>
	 * 
	 * <br>
	 * @param driver_name JDBCドライバの名前(ex.com.mysql.jdbc.Driver)
	 * @param url URL(ex.jdbc:mysql://localhost:3306/db_name)
	 * @param user ログイン時に使用するユーザID
	 * @param password ログイン時に使用するパスワード
	 * @param sequence_table シーケンステーブル
	 * @throws POQLException 例外
	 * 
	 */
	public POQLManager(
		String driver_name,
		String url,
		String user,
		String password,
		String sequence_table)
		throws POQLException {
		initialize(driver_name, url, user, password, sequence_table, null);
	}

	/**
	 * コンストラクタです。<br>
	 * このコンストラクタを使うとシーケンスによる区番が可能になります。<br>
	 * シーケンスはDBのテーブルに保持します。<p>
	 * 
	 * <br>
	 * @param driver_name JDBCドライバの名前(ex.com.mysql.jdbc.Driver)
	 * @param url URL(ex.jdbc:mysql://localhost:3306/db_name)
	 * @param user ログイン時に使用するユーザID
	 * @param password ログイン時に使用するパスワード
	 * @param sequence_table シーケンステーブル
	 * @param custom_dao マッピング(key=Beanクラス名 val=DAOクラス名) 標準のDAOの代わりに独自のDAOを使用したい場合こちらで指示することができます。
	 * @throws POQLException 例外
	 * 
	 */
	public POQLManager(
		String driver_name,
		String url,
		String user,
		String password,
		String sequence_table,
		Map custom_dao)
		throws POQLException {
		initialize(
			driver_name,
			url,
			user,
			password,
			sequence_table,
			custom_dao);
	}

	/**
	 * 初期化します。<br>
	 * 
	 * @param ds データソース
	 * @param sequence_table シーケンステーブル
	 * @param custom_dao マッピング
	 * @throws POQLException 例外 
	 */
	private void initialize(
		DataSource ds,
		String sequence_table,
		Map custom_dao)
		throws POQLException {
		this.ds = ds;
		sequenceTable = sequence_table;

		// The vendor probe opens the first connection, so a bad DataSource fails here before any
		// custom DAO or sequence table work.
		parseVendar();
		Log.println("[POQLManager#initialize() start --->");

		try {
			//validate custom DAO
			validateCustomDAO(custom_dao);
		} catch (ClassNotFoundException e) {
			throw new POQLException(e);
		}
		createSeqTableSafe();

	}

	/**
	 * 接続先DBの製品名からベンダータイプを判定します。<br>
	 */
	private void parseVendar() throws POQLException {
		POQLTransaction bt = getPowerQLTransaction();
		Connection con = null;
		// This is reset before probing so that a failed lookup leaves VENDOR_UNKNOWN rather than
		// an earlier value.
		vendorType = VENDOR_UNKNOWN;
		String db_name = "";
		try {
			con = bt.getConnection();
			db_name = con.getMetaData().getDatabaseProductName();
			String[] product_names = {
				"",
				"Oracle",
				"MySQL",
				"DB2",
				"PostgreSQL",
				"HSQL Database Engine" };
			// Index 0 is skipped because it stands for VENDOR_UNKNOWN and every name starts with
			// the empty string. The match is a prefix test where the first hit wins, so reordering
			// the array changes the vendor codes.
			for (int i = 1; i < product_names.length; i++) {
				if (db_name.startsWith(product_names[i])) {
					vendorType = i;
					break;
				}
			}

			// An unrecognised product fails construction. The probe connection is still closed by
			// the finally block.
			if (vendorType == VENDOR_UNKNOWN) {
				throw new POQLException("can't recoganize database product name:"+db_name);
			}
			Log.println("vender:" + db_name);
		} catch (SQLException e) {
			throw new POQLException(e);
		} finally {
			if (con != null) {
				try {
					con.close();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			}
		}

	}
	/**
	 * 初期化します。<br>
	 * 
	 * @param driver_name JDBCドライバの名前(ex.com.mysql.jdbc.Driver)
	 * @param url ログイン時に使用するURL
	 * @param sequence_table シーケンステーブル
	 * 
	 */
	private void initialize(
		String driver_name,
		String url,
		String user,
		String password,
		String sequence_table,
		Map custom_dao)
		throws POQLException {

		this.driverName = driver_name;
		this.url = url;
		this.user = user;
		this.password = password;
		this.sequenceTable = sequence_table;
		try {
			// The driver is instantiated directly and later used through driver.connect. It is
			// never looked up through DriverManager.
			driver = (Driver) Class.forName(driver_name).newInstance();
			//validate custom DAO
			validateCustomDAO(custom_dao);
		} catch (InstantiationException e) {
			throw new POQLException(e);
		} catch (IllegalAccessException e) {
			throw new POQLException(e);
		} catch (ClassNotFoundException e) {
			throw new POQLException(e);
		}

		// This must run after the driver is loaded above, since getPowerQLTransaction throws "not
		// loaded driver." while driver is null.
		parseVendar();

		createSeqTableSafe();

	}

	/**
	 * The sequence table is optional. A null name skips it, an existing table is left untouched,
	 * and otherwise it is created once.
	 */
	private void createSeqTableSafe() throws POQLException {
		if (this.sequenceTable == null) {
			return;
		}
		if (isExistTable(sequenceTable)) {
			Log.println("[POQLManager#initialize() end <---");
			return;
		}
		Log.println("[POQLManager#initialize() creating SequenceTable");
		createSequenceTable();

		Log.println("[POQLManager#initialize() end <---");
	}
	/**
	 * Each key must name a loadable bean class. Each value must name a loadable class implementing
	 * POQLDAO, POQLDynaViewDAO or POQLViewDAO. A missing class raises ClassNotFoundException, a
	 * wrong type raises IllegalArgumentException, and a null map means no custom DAOs. Keys and
	 * values are cast to String; customDAO maps each bean name to its loaded DAO class.
	 */
	private void validateCustomDAO(Map custom_dao)
		throws ClassNotFoundException {
		if (custom_dao == null) {
			return;
		}
		customDAO = new HashMap();
		Iterator it = custom_dao.keySet().iterator();

		while (it.hasNext()) {
			String bean = (String) it.next();
			String dao = (String) custom_dao.get(bean);
			// the bean class must be loadable
			Class.forName(bean);
			Class dao_class = Class.forName(dao);
			if (!POQLDAO.class
				.isAssignableFrom(dao_class)) {
				if (!POQLDynaViewDAO.class
					.isAssignableFrom(dao_class)) {
					if (!POQLViewDAO.class
						.isAssignableFrom(dao_class)) {
						throw new IllegalArgumentException(
							"CustomDAO:"
								+ dao_class
								+ " is not implement POQLDAO or POQLDynaViewDAO or POQLViewDAO");
					}
				}
			}
			customDAO.put(bean, dao_class);

		}
	}
	private void createSequenceTable() throws POQLException {
		POQLTransaction bt = getPowerQLTransaction();
		// Layout: tableName is a string of size 100 and the primary key, so there is at most one
		// row per table name. sequence is an integer defaulting to 1.
		ColumnProperty[] cp = new ColumnProperty[2];
		cp[0] = new ColumnProperty();
		cp[0].setName("tableName");
		cp[0].setNullable(false);
		cp[0].setType(String.class);
		cp[0].setDefaultValue("");
		cp[0].setPrimaryKey(true);
		cp[0].setSize(100);

		cp[1] = new ColumnProperty();
		cp[1].setName("sequence");
		cp[1].setNullable(false);
		cp[1].setType(Integer.class);
		cp[1].setDefaultValue(new Integer(1));
		cp[1].setPrimaryKey(false);
		try {
			DBDependQLStatement dqs =
				DBDependQLStatementFactory.create(bt.getConnection(),bt.mgr);
			Log.println("[POQLManager#createSequenceTable() creating SequenceTable");
			dqs.createTable(sequenceTable, cp);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new POQLException(
				"cannot create table:" + sequenceTable,
				e);
		} finally {
			// Closing the transaction releases the connection used for the DDL on both success and
			// failure.
			bt.close();
		}
		Log.println("[POQLManager#createSequenceTable() create SequenceTable ok");
	}
	


	/**
	 * 渡されたテーブル名のテーブルが存在するか確認します。<br>
	 * <br>
	 * @param table_name テーブル名
	 * @return 存在する場合はtrue 存在しない場合 false
	 * @throws POQLException 例外
	 */
	public boolean isExistTable(String table_name) throws POQLException {
		POQLTransaction bt = getPowerQLTransaction();
		try {
			DBDependQLStatement dqs = DBDependQLStatementFactory.create(bt.getConnection(),bt.mgr);
			return dqs.isExistTable(table_name);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new POQLException(
				"cannot check exist table:" + table_name,
				e);
		} finally {
			bt.close();
		}

	}

	/**
	 * 
	 * @return JDBCドライバの名前(ex."com.mysql.jdbc.Driver")
	 */
	public String getDriverName() {
		return driverName;
	}

	/**
	 * 
	 * @return DBログイン時に使用するパスワード
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * 
	 * @return DBログイン時に使用するURL
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * 
	 * @return DBログイン時に使用するユーザID
	 */
	public String getUser() {
		return user;
	}

	/**
	 * 
	 * @return JDBCドライバのコネクションを取得しPOQLTransactionを返します。<br>
	 * POQLTransactionをclose()するとコネクションもcloseします。<br>
	 * @see java.sql.Connection
	 * @throws POQLException 例外
	 */
	public POQLTransaction getPowerQLTransaction() throws POQLException {
		// A DataSource takes precedence. When it is set, the driver, url, user and password fields
		// are not used.
		if (ds != null) {
			try {
				Connection con = ds.getConnection();
				Log.println("connect. (DataSource): " + ds + " con: " + con);
				return new POQLTransaction(con,this);
			} catch (SQLException e) {
				throw new POQLException(e.getMessage()+"\nDataSource connect error :"+ds);
			}
		}
		if (null == driver) {
			throw new POQLException("not loaded driver.");
		}

		// Credentials go in the standard "user" and "password" connection properties. The log line
		// masks the password as XXXX.
		Properties props = new Properties();
		props.put("user", user);
		props.put("password", password);
		try {
			Connection con = driver.connect(url, props);
			Log.println(
				"connect. user:"
					+ user
					+ " password:XXXX url:"
					+ url+" con:"+con);
			return new POQLTransaction(con,this);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new POQLException(e.getMessage()+"\nJDBC connect error (check parameter:user "+this.user+", url "+this.url,e);
		}
	}

	/**
	 * 
	 * 渡されたコネクションを使用します。<br>
	 * @param con JDBCコネクション
	 * @return 渡されたコネクションを使用するPOQLTransactionを返します。<br>
	 * @see java.sql.Connection
	 * @throws POQLException 例外
	 */
	public POQLTransaction getPowerQLTransaction(Connection con)
		throws POQLException {
		return new POQLTransaction(con,this);
	}

	/**
	 * 
	 * @return DBのベンダータイプ VENDOR_ORACLE= 1, VENDOR_MYSQL=2, VENDOR_DB2= 3,  VENDOR_POSTGRESQL= 4;,  VENDOR_HSQL= 5。<br>
	 * DBのベンダータイプを取得します。<br>
	 */
	public int getVendorType() {
		return vendorType;
	}

	/**
	 * 
	 * @return POQLが使用するシーケンステーブル名<br>
	 */
	public String getSequenceTable() {
		return sequenceTable;
	}

	/**
	 * POQLDAOのインスタンスを取得します。<br>
	 * POQLManagerにカスタムDAOが設定されており、マッピングされている場合 そのDAOを返します。<br>
	 * POQLManagerにカスタムDAOが設定されていない場合 標準的なDAOを返します。<br>
	 * 
	 *<br>
	 * @param c Beanクラス
	 * @return POQLDAO
	 */
	public POQLDAO createDAO(Class c) {
		// The custom DAO is created with its no-argument constructor, so it receives neither this
		// manager nor the bean class. If instantiation fails, the error is only printed and the
		// standard DAO is returned.
		if (customDAO != null && customDAO.containsKey(c.getName())) {
			try {
				return (POQLDAO) ((Class) customDAO.get(c.getName()))
					.newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}

		return new POQLStandardDAO(this,c);
	}

	/**
	 * このメソッドはPOQLDynaViewDAOを生成します。<br>
	 * このDAOは渡されたJOIN句を使用します。<br>
	 * table_beansに各テーブルに対応するbeanを渡します。<br>
	 * <br>
	 * POQLManagerにカスタムDAOが設定されており、マッピングされている場合 そのDAOを返します。<br>
	 * POQLManagerにカスタムDAOが設定されていない場合 標準的なDAOを返します。<br>
	 * <br>
	 *  
	 * @param view_bean viewBean
	 * @param table_beans テーブルに対応するBeanのクラスの配列
	 * @param join JOIN句
	 * 
	 * @return POQLDynaViewDAO
	 */
	public POQLDynaViewDAO createViewDAO(
		Class view_bean,
		Class[] table_beans,
		String join) {
		if (customDAO != null && customDAO.containsKey(view_bean.getName())) {
			try {
				return (POQLDynaViewDAO) ((Class) customDAO.get(view_bean.getName()))
					.newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return new POQLStandardDynaViewDAO(this,view_bean, table_beans, join);
	}

	/**
	 * このメソッドはPOQLAutoJoinDAOを生成します。<br>
	 * JOINの条件を自動的に作成します。<br>
	 * 先頭のBeanの"Id"で終わるプロパティと、それ以降のBeanの"Id"で終わるプロパティを名前で対応付けます。<br>
	 * 作成されるSQLの例
	 * sql = SELECT * FROM FOO A0, BAR A1 WHERE A0.BAR_ID = A1.BAR_ID<br>
	 * table_beansに各テーブルに対応するbeanを渡します。<br>
	 * POQLManagerにカスタムDAOが設定されており、マッピングされている場合 そのDAOを返します。<br>
	 *  
	 * @param view_bean viewBean
	 * @param table_beans テーブルに対応するBeanのクラスの配列
	 * 
	 * @return POQLAutoJoinDAO
	 */
	public POQLAutoJoinDAO createAutoJoinDAO(
		Class view_bean,
		Class[] table_beans) {

		//join生成
		StringBuffer join = new StringBuffer();
		// Keys are the upper-cased "Id" properties of the first bean. A value stays null until a
		// later bean supplies a matching id.
		Map parent_map = new HashMap();
		List child_ids_list = new ArrayList();
		try {
			if (table_beans != null && table_beans.length > 0) {
					BeanInfo info = Introspector.getBeanInfo(table_beans[0]);
					PropertyDescriptor[] properties = info.getPropertyDescriptors();
					for (int i = 0; i < properties.length; i++) {
						PropertyDescriptor p = properties[i];
						String name = p.getName();
						// The "class" property from getClass is excluded. Only names ending in
						// "Id" take part in joining.
						if (!"class".equals(name) && name.endsWith("Id")) {
							parent_map.put(name.toUpperCase(), null);
						}
					}
				}

			for (int j = 1; j < table_beans.length; j++) {
				List ids = new ArrayList();
				BeanInfo info = Introspector.getBeanInfo(table_beans[j]);
				PropertyDescriptor[] properties = info.getPropertyDescriptors();
				for (int i = 0; i < properties.length; i++) {
					PropertyDescriptor p = properties[i];
					String name = p.getName();

					if (!"class".equals(name) && name.endsWith("Id")) {
						// The bean index is kept with each id so the condition can refer to its
						// alias, for example A1 for table_beans[1].
						ids.add(new String[] { j+"", name.toUpperCase()});

					}
				}
				child_ids_list.add(ids);
			}
			for (Iterator iter = child_ids_list.iterator();iter.hasNext();) {
				List ids = (List)iter.next();
				for (Iterator iterator = ids.iterator();iterator.hasNext();) {
					String[] vals = (String[])iterator.next();
					String class_index = vals[0];
					String child_id = vals[1];
					for (Iterator pit = parent_map.keySet().iterator();pit.hasNext();) {
						String pid = (String)pit.next();
						// Each parent id is bound to at most one child. The earliest bean in
						// table_beans order wins.
						if(parent_map.get(pid)!=null){
							continue;
						}
						// Matching is by suffix. Parent "MAINBARID" therefore also matches child
						// "BARID", and HashMap key order decides which unbound parent takes a
						// child id.
						if(pid.endsWith(child_id)){
							parent_map.put(pid, "A"+class_index+"."+child_id);
							break;
						}
					}

				}
			}
			for(int i=0;i<table_beans.length;i++){
				if(i>0){
					join.append(",");
				}
				// Example: FOO and BAR, each with barId, give " FOO A0 , BAR A1 WHERE A0.BARID =
				// A1.BARID" (spacing aside). Note that column names are the upper-cased property
				// names, with no underscore inserted.
				join.append(" "+POQLUtil.className2TableName(table_beans[i])+" A"+i+" ");
			}
			int n=0;
			// Parent ids that found no child produce no condition, and none gives no WHERE. The
			// AND order follows HashMap iteration order.
			for (Iterator it = parent_map.keySet().iterator();it.hasNext();) {
				String pid = (String)it.next();
				String child_id = (String)parent_map.get(pid);
				if(child_id==null){
					continue;
				}
				if(n++>0){
					join.append(" AND ");
				} else {
					join.append(" WHERE ");
				}
				join.append(" A0."+pid+" = "+child_id);
			}
		} catch (IntrospectionException e) {
			e.printStackTrace();
		}
		

		// The join is computed before this check, but a custom DAO never receives it.
		if (customDAO != null && customDAO.containsKey(view_bean.getName())) {
			try {
				return (POQLAutoJoinDAO) ((Class) customDAO.get(view_bean.getName()))
					.newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return new POQLStanderdAutoJoinDAO(this,view_bean, table_beans, join.toString());
	}

	/**
	 * このメソッドはPOQLViewDAOを生成します。<br>
	 * POQLManagerにカスタムDAOが設定されており、マッピングされている場合 そのDAOを返します。<br>
	 * POQLManagerにカスタムDAOが設定されていない場合 標準的なDAOを返します。<br>
	 *  
	 * @param view_bean viewBean
	 * 
	 * @return POQLViewDAO
	 */
	public POQLViewDAO createViewDAO(Class view_bean) {
		if (customDAO != null && customDAO.containsKey(view_bean.getName())) {
			try {
				return (POQLViewDAO) ((Class) customDAO.get(view_bean.getName()))
					.newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return new POQLStandardViewDAO(this,view_bean);
	}

	/**
	 * このメソッドはViewDAOを生成します。<br>
	 * 渡されたsqlを使用し、結果セットはviewBeanへセットされます。<br>
	 * POQLManagerにカスタムDAOが設定されており、マッピングされている場合 そのDAOを返します。<br>
	 * 
	 * <br>
	 * @param view_bean viewBean
	 * @param join JOIN句付きのSQL
	 * @return ViewDAO
	 */
	public POQLDynaViewDAO createViewDAO(Class view_bean, String join) {
		if (customDAO != null && customDAO.containsKey(view_bean.getName())) {
			try {
				return (POQLDynaViewDAO) ((Class) customDAO.get(view_bean.getName()))
					.newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return new POQLStandardDynaViewDAO(this,view_bean, join);
	}

	/**
	 * RawSql用のDAOを取得します<br>
	 * @return RawSqlDAO
	 */
	public POQLRawSqlDAO createRawSqlDAO() {
		return new POQLStandardRawSqlDAO(this);
	}

	/**
	 * @return 例外発生時のイベントリスナーを返します。<br>
	 * デフォルトではnullです。<br>
	 * 
	 */
	public POQLExceptionListener getExceptionListener() {
		return exceptionListener;
	}

	/**
	 * 例外発生時のイベントリスナーを設定します。<br>
	 * 
	 * @param exceptionListener 例外リスナー
	 */
	public void setExceptionListener(POQLExceptionListener exceptionListener) {
		this.exceptionListener = exceptionListener;
	}

	/**
	 * 
	 * @return 自動テーブル作成フラグ
	 */
	public boolean isAutoCreateTable() {
		return autoCreateTable;
	}

	/**
	 * 
	 * 自動テーブル作成フラグを設定します。<br>
	 * デフォルト値はfalseです。<br>
	 * @param autoCreateTable trueにするとテーブルを自動的に作ります。
	 */
	public void setAutoCreateTable(boolean autoCreateTable) {
		this.autoCreateTable = autoCreateTable;
	}
	private boolean autoCreateTable = false;

	/**
	 * 初期データを作成します。<br>
	 * Beansクラスは POQLInitBeanを実装している必要がありオブジェクト配列を返すinitialDataメソッドが必要です。<br>
	 * 主キーで既に存在するデータは登録しません。<br>
	 * 
	 * @param c Beanクラス
	 * @throws POQLException 例外
	 */
	public void initTable(Class c) throws POQLException {
		// A class that does not implement POQLInitBean is logged and skipped rather than treated
		// as an error.
		if (!POQLInitBean.class.isAssignableFrom(c)) {
			Log.println(
				"initTable "
					+ c.getName()
					+ " is not implements "
					+ POQLInitBean.class.getName());
			return;
		}
		POQLInitBean obj;
		try {
			obj = (POQLInitBean) c.newInstance();
		} catch (InstantiationException e) {
			throw new POQLException(e);
		} catch (IllegalAccessException e) {
			throw new POQLException(e);
		}
		Object[] objs = obj.initialData();
		// When initialTruncate is true, the table is dropped through a separate DAO before the
		// rows are inserted.
		if (obj.initialTruncate()) {
			POQLDAO dao = this.createDAO(c);
			dao.dropTable(c);
		}
		POQLDAO dao = this.createDAO(c);
		dao.setSingleCallMethod(false);
		// Rows whose primary key already exists are skipped, so rerunning inserts only the missing
		// rows. An empty initialData array inserts nothing, and a thrown error still reaches
		// commitAndClose.
		try {
			for (int i = 0; i < objs.length; i++) {
				if (dao.findByPrimaryKey(objs[i]) != null) {
					continue;
				}
				int num = dao.create(objs[i]);
				Log.debug(" initTable:insert num " + num);
			}
		} finally {
			dao.commitAndClose();
		}
	}
	/**
	 * Keys are upper-case SQL type names, and lookups upper-case TYPE_NAME to match. An unlisted
	 * type yields a null Java type. BOOLEAN maps to primitive boolean while BIT maps to the
	 * Boolean wrapper.
	 */
	private static final Hashtable db2javaTypeMap = new Hashtable();
	static {
		Object[][] db2javaMap =
			new Object[][] {
				{ "INTEGER", int.class },
				{ "INT", int.class },
				{ "DOUBLE", double.class },
				{ "DOUBLE PRECISION", double.class },
				{ "FLOAT", double.class },
				{ "VARCHAR", String.class }, 
				{ "VARCHAR_IGNORECASE", String.class },
				{ "CHAR", String.class },
				{ "CHARACTER", String.class },
				{ "LONGVARCHAR", String.class },
				{ "TEXT", String.class },
				{ "DATE", Date.class },
				{ "TIME", Time.class },
				{ "TIMESTAMP", Timestamp.class },
				{ "DATETIME", Timestamp.class },
				{ "DECIMAL", BigDecimal.class },
				{ "NUMERIC", BigDecimal.class },
				{ "BOOLEAN", boolean.class },
				{ "BIT", Boolean.class },
				{ "TINYINT", byte.class },
				{ "SMALLINT", short.class },
				{ "BIGINT", long.class },
				{ "REAL", double.class },
				{ "BINARY", byte[].class },
				{ "LONGVARBINARY", byte[].class },
				{ "OTHER", Object.class },
				{ "OBJECT", Object.class },
				// PostgreSQL's names
				{ "INT2", short.class },
				{ "INT4", int.class },
				{ "INT8", long.class },
				{ "FLOAT8", double.class },
				{ "BOOL", boolean.class },
				{ "BPCHAR", String.class },
				{ "SERIAL", int.class },
				{ "BIGSERIAL", long.class },
				{ "FLOAT4", double.class },
				{ "TIMESTAMPTZ", Timestamp.class },
				{ "BYTEA", byte[].class },
				{ "VARBINARY", byte[].class },
				{ "BLOB", byte[].class },
				{ "CLOB", String.class }

			};
		for (int i = 0; i < db2javaMap.length; i++) {
			db2javaTypeMap.put(db2javaMap[i][0], db2javaMap[i][1]);
		}
	}
	/**
	 * システムのテーブル情報を取得します。<br>
	 * @return TableProperty配列
	 */
	public TableProperty[] findSysTableAll() {
		Connection con = null;
		try {
			POQLTransaction bt = this.getPowerQLTransaction();
			con = bt.getConnection();
			DBDependQLStatement dependst =
				DBDependQLStatementFactory.create(con,this);
			String sql = dependst.getSysSelectTableAllSql();
			POQLSimpleViewStatement st =
				bt.createSimpleViewStatement(TableProperty.class);
			// The table list comes from vendor-specific SQL, whereas the other find methods use
			// DatabaseMetaData.
			return (TableProperty[]) st.select(sql).toArray(new TableProperty[0]);

		} catch (Exception e) {
			// Every failure is routed to onException. Unless that rethrows, the caller just gets
			// an empty array.
			this.onException(e);
			return new TableProperty[0];
		} finally {
			closeSafe(con);
		}
	}
	/**
	 * システムのテーブル情報を取得します。<br>
	 * (DBMetaData経由で取得します。)<br>
	 * @param schema スキーマ名<br>
	 * @return TableProperty配列
	 */
	public TableProperty[] findSysTableBySchema(String schema) {
		Connection con = null;
		try {
			POQLTransaction bt = this.getPowerQLTransaction();
			con = bt.getConnection();
			DatabaseMetaData metadata = con.getMetaData();
			// A null catalog and null name patterns return every table visible in the schema.
			// Columns 3 and 2 are TABLE_NAME and TABLE_SCHEM in the JDBC getTables layout.
			ResultSet result = metadata.getTables(null, schema, null, null);
			List result_list = new ArrayList();
			while (result.next()) {
				TableProperty tablep = new TableProperty();
				tablep.setTableName(result.getString(3));
				tablep.setSchema(result.getString(2));
				result_list.add(tablep);
			}
			result.close();
			return (TableProperty[]) result_list.toArray(new TableProperty[0]);
		} catch (Exception e) {
			this.onException(e);
			return new TableProperty[0];
		} finally {
			closeSafe(con);
		}
	}
	/**
	 * システムのスキーマ情報を取得します。<br>
	 * @return SchemaProperty配列
	 */
	public SchemaProperty[] findSysSchemaAll() {
		Connection con = null;
		try {
			POQLTransaction bt = this.getPowerQLTransaction();
			con = bt.getConnection();
			DatabaseMetaData metadata = con.getMetaData();
			ResultSet result = metadata.getSchemas();
			List result_list = new ArrayList();
			while (result.next()) {
				SchemaProperty m = new SchemaProperty();
				// Column 1 of getSchemas is TABLE_SCHEM.
				m.setSchemaName(result.getString(1));
				result_list.add(m);
			}
			return (SchemaProperty[]) result_list.toArray(new SchemaProperty[0]);
		} catch (Exception e) {
			this.onException(e);
			return new SchemaProperty[0];
		} finally {
			closeSafe(con);
		}
	}
	/**
	 * 指定した、スキーマ名、テーブル名のカラム情報を取得します。<br>
	 * @param schema スキーマ名
	 * @param table テーブル名
	 * @return ColumnProperty配列
	 */
	public ColumnProperty[] findSysColumnBySchemaTable(
		String schema,
		String table) {
		Connection con = null;
		try {
			POQLTransaction bt = this.getPowerQLTransaction();
			con = bt.getConnection();
			DatabaseMetaData metadata = con.getMetaData();
			// Primary key names are collected first so each column can be flagged in the single
			// column pass. The lookup uses the exact column name as the metadata reports it.
			Map pkmap = new HashMap();
			List result_list = new ArrayList();
			ResultSet result = metadata.getPrimaryKeys(null, schema, table);
			while (result.next()) {
				pkmap.put(
					result.getString("COLUMN_NAME"),
					result.getString("PK_NAME"));
			}
			result.close();
			ResultSet result1 = metadata.getColumns(null, schema, table, null);
			while (result1.next()) {
				ColumnProperty cp = new ColumnProperty();
				cp.setName(result1.getString("COLUMN_NAME"));
				cp.setDefaultValue(result1.getString("COLUMN_DEF"));
				cp.setNullable(
					"YES".equals(result1.getString("IS_NULLABLE")));
				// A COLUMN_SIZE of 0 or less falls back to BUFFER_LENGTH.
				cp.setSize(
					(result1.getInt("COLUMN_SIZE") > 0)
						? result1.getInt("COLUMN_SIZE")
						: result1.getInt("BUFFER_LENGTH"));
				cp.setTypeAsDB(result1.getString("TYPE_NAME"));
				cp.setType(
					(Class) db2javaTypeMap.get(
						cp.getTypeAsDB().toUpperCase()));
				cp.setComment(result1.getString("REMARKS"));
				cp.setPrimaryKey(pkmap.containsKey(cp.getName()));
				if (cp.isPrimaryKey()) {
					cp.setPrimaryKeyName(
						(String) pkmap.get(cp.getName()));
				}
				result_list.add(cp);
			}
			result1.close();
			return (ColumnProperty[]) result_list.toArray(new ColumnProperty[0]);
		} catch (Exception e) {
			this.onException(e);
			return new ColumnProperty[0];
		} finally {
			closeSafe(con);
		}
	}
	/**
	 * 指定した、スキーマ名、テーブル名のインデックス情報を取得します。<br>
	 * @param schema スキーマ名
	 * @param table テーブル名
	 * @return IndexProperty配列
	 */
	public IndexProperty[] finsSysIndexBySchemaTable(
		String schema,
		String table) {
		Connection con = null;
		try {
			POQLTransaction bt = this.getPowerQLTransaction();
			con = bt.getConnection();
			DatabaseMetaData metadata = con.getMetaData();
			List result_list = new ArrayList();
			// unique=false returns all indexes, not only unique ones. A multi-column index yields
			// one IndexProperty per column row.
			ResultSet result = metadata.getIndexInfo(null, schema, table, false, false);
			while (result.next()) {
				IndexProperty p = new IndexProperty();
				p.setSchema(result.getString("TABLE_SCHEM"));
				p.setTableName(result.getString("TABLE_NAME"));
				p.setIndexName(result.getString("INDEX_NAME"));
				p.setCatalog(result.getString("INDEX_QUALIFIER"));
				p.setColumnName(result.getString("COLUMN_NAME"));
				p.setNonUnique(result.getString("NON_UNIQUE"));
				p.setType(result.getShort("TYPE"));
				// Any type code outside the four JDBC index constants gets an empty type name.
				switch(p.getType()){
					case DatabaseMetaData.tableIndexStatistic:p.setTypeName("Statistic");break;
					case DatabaseMetaData.tableIndexClustered:p.setTypeName("Clustered");break;
					case DatabaseMetaData.tableIndexHashed:p.setTypeName("Hashed");break;
					case DatabaseMetaData.tableIndexOther:p.setTypeName("Other");break;
					default:p.setTypeName("");
					
				}
				result_list.add(p);
			}
			result.close();
			return (IndexProperty[]) result_list.toArray(new IndexProperty[0]);
		} catch (Exception e) {
			this.onException(e);
			return new IndexProperty[0];
		} finally {
			closeSafe(con);
		}
	}
	
	
	/**
	 * This only closes a connection that is still open. Close errors go through onException and
	 * may therefore throw if throwException is set.
	 */
	private void closeSafe(Connection con) {
		try {
			if(con !=null && !con.isClosed()){
				con.close();
			}
		} catch (SQLException e) {
			this.onException(e);
		}
	}
	/**
	 * The listener sees the exception first. If throwException is true, the exception is then
	 * rethrown wrapped in a RuntimeException. With neither set, errors are silent.
	 */
	private void onException(Throwable e){
		if(this.exceptionListener!=null){
			exceptionListener.onException(e);
		}
		if(this.throwException){
			throw new RuntimeException(e);
		}		
	}
	/**
	 * 例外が起きた場合に例外をスローするかどうかを指定します。<br>
	 *  OnExceptionがもし設定されている場合にはどちらも処理します。<br>
	 * @return boolean throwException
	 */
	public boolean isThrowException() {
		return throwException;
	}
	/**
	 *  例外が起きた場合に例外をスローするかどうかを指定します。<br>
	 *  OnExceptionがもし設定されている場合にはどちらも処理します。<br>
	 * @param throwException 例外をThrowする場合はture
	 */
	public void setThrowException(boolean throwException) {
		this.throwException = throwException;
	}

}
