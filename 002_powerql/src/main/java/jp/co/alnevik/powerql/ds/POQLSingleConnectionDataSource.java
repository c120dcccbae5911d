package jp.co.alnevik.powerql.ds;

import java.io.PrintWriter;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

import javax.sql.DataSource;

/**
 * 1つのコネクションを共有するDataSourceです。<br>
 * The connection is opened by Driver.connect on first use, so a driver loaded in its own class
 * loader works. Closing a connection handed out by getConnection leaves the shared one open;
 * close() of this data source closes it.
 */
public class POQLSingleConnectionDataSource implements DataSource {
	private final Driver driver;
	private final String url;
	private final Properties props = new Properties();
	private Connection con;
	private PrintWriter logWriter;

	/**
	 * @throws IllegalArgumentException when the driver cannot be instantiated
	 */
	public POQLSingleConnectionDataSource(Class driver_cls, String url, String user, String password) {
		try {
			this.driver = (Driver) driver_cls.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException | ClassCastException e) {
			throw new IllegalArgumentException("cannot create driver: " + driver_cls, e);
		}
		this.url = url;
		props.put("user", user);
		props.put("password", password);
	}

	public POQLSingleConnectionDataSource(String driver_name, String url, String user, String password)
			throws ClassNotFoundException {
		this(Class.forName(driver_name), url, user, password);
	}

	public synchronized Connection getConnection() throws SQLException {
		if (isClosed()) {
			con = driver.connect(url, props);
			if (con == null) {
				throw new SQLException("the driver does not accept the URL: " + url);
			}
		}
		final Connection target = con;
		return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(),
				new Class[] { Connection.class }, (proxy, method, args) -> {
					if (method.getName().equals("close")) {
						return null;
					}
					try {
						return method.invoke(target, args);
					} catch (java.lang.reflect.InvocationTargetException e) {
						throw e.getCause();
					}
				});
	}

	public Connection getConnection(String username, String password) throws SQLException {
		return getConnection();
	}

	/**
	 * @return true when the shared connection is not open
	 */
	public synchronized boolean isClosed() throws SQLException {
		return con == null || con.isClosed();
	}

	/**
	 * Closes the shared connection.
	 */
	public synchronized void close() throws SQLException {
		if (con != null) {
			con.close();
		}
	}

	public PrintWriter getLogWriter() {
		return logWriter;
	}

	public void setLogWriter(PrintWriter out) {
		logWriter = out;
	}

	public void setLoginTimeout(int seconds) {
	}

	public int getLoginTimeout() {
		return 0;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}

	public <T> T unwrap(Class<T> iface) throws SQLException {
		throw new SQLException("not a wrapper");
	}

	public boolean isWrapperFor(Class<?> iface) {
		return false;
	}
}
