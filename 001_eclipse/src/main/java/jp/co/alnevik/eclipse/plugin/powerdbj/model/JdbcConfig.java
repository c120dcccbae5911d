package jp.co.alnevik.eclipse.plugin.powerdbj.model;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * DB接続先情報
 */
public class JdbcConfig implements Serializable {
	/**
	 * Fixes the serialized form; changing it makes previously serialized configs fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 3447193117768801787L;

	/** JDBC構成情報ID */
	private int jdbcConfigId;
	
	/** JARファイルパス */
	private String jarFilePath;

	/** ドライバークラス */
	private String driverClass;
	
	/** URL */
	private String url;
	
	/** ユーザー */
	private String user;
	
	/** パスワード */
	private String password;
	
	/** 作成日時 */
	private Timestamp createDt;
	
	/** 最後に選択した日時 */
	private Timestamp lastSelectDt;
	
	/** 文字セット */
	private String charset = "UTF-8";

	/** シリアルバージョンIDを取得します。 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	/**
	 * @return the createDt
	 */
	public Timestamp getCreateDt() {
		// Returns the stored Timestamp itself. Timestamp is mutable, so changes made by the caller
		// reach this config.
		return createDt;
	}

	/**
	 * @param createDt the createDt to set
	 */
	public void setCreateDt(Timestamp createDt) {
		// Stores the given Timestamp object itself, and null is accepted.
		this.createDt = createDt;
	}

	/**
	 * @return the driverClass
	 */
	public String getDriverClass() {
		return driverClass;
	}

	/**
	 * @param driverClass the driverClass to set
	 */
	public void setDriverClass(String driverClass) {
		this.driverClass = driverClass;
	}

	/**
	 * @return the jarFilePath
	 */
	public String getJarFilePath() {
		return jarFilePath;
	}

	/**
	 * @param jarFilePath the jarFilePath to set
	 */
	public void setJarFilePath(String jarFilePath) {
		this.jarFilePath = jarFilePath;
	}

	/**
	 * @return the jdbcConfigId
	 */
	public int getJdbcConfigId() {
		// Defaults to 0 until set.
		return jdbcConfigId;
	}

	/**
	 * @param jdbcConfigId the jdbcConfigId to set
	 */
	public void setJdbcConfigId(int jdbcConfigId) {
		this.jdbcConfigId = jdbcConfigId;
	}

	/**
	 * @return the lastSelectDt
	 */
	public Timestamp getLastSelectDt() {
		// Returns the stored Timestamp itself, as getCreateDt does.
		return lastSelectDt;
	}

	/**
	 * @param lastSelectDt the lastSelectDt to set
	 */
	public void setLastSelectDt(Timestamp lastSelectDt) {
		this.lastSelectDt = lastSelectDt;
	}

	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @param password the password to set
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * @return the user
	 */
	public String getUser() {
		return user;
	}

	/**
	 * @param user the user to set
	 */
	public void setUser(String user) {
		this.user = user;
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * @return the charset
	 */
	public String getCharset() {
		// Defaults to "UTF-8" until set. setCharset accepts null, and null is returned unchanged.
		return charset;
	}

	/**
	 * @param charset the charset to set
	 */
	public void setCharset(String charset) {
		this.charset = charset;
	}
	
}
