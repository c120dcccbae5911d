package jp.co.alnevik.eclipse.plugin.powerdbj.wizards;

import java.io.Serializable;

import jp.co.alnevik.eclipse.plugin.powerdbj.model.JdbcConfig;
import jp.co.alnevik.powerql.TableProperty;

/**
 * ビルド情報を格納するビーン
 */
public class DBInfo implements Serializable {
	/**
	 * Fixes the serialized form of this bean; changing it breaks reading previously serialized
	 * instances.
	 */
	private static final long serialVersionUID = -1354128990845358289L;

	/** 既存のJDBC構成情報*/
	private JdbcConfig jdbcConfig = new JdbcConfig();
	
	/** 終了 */
	private boolean finish;
	
	/** 選択したテーブル一覧*/
	private TableProperty[] selectTables = new TableProperty[0];
	
	/** 選択したエクスポートタイプ */
	private int exportType;
	
	/** エクスポートタイプ名 */
	private String exportTypeName;
	
	/** 出力先 */
	private String outputPath;

	/**
	 * @return the jdbcConfig
	 */
	public JdbcConfig getJdbcConfig() {
		// Starts as an empty JdbcConfig rather than null. PowerDBJWizard2SelectDB keeps the
		// instance it gets in its constructor, so a later setJdbcConfig is not seen by that page.
		return jdbcConfig;
	}

	/**
	 * @param jdbcConfig the jdbcConfig to set
	 */
	public void setJdbcConfig(JdbcConfig jdbcConfig) {
		this.jdbcConfig = jdbcConfig;
	}

	/**
	 * @return the finish
	 */
	public boolean isFinish() {
		return finish;
	}

	/**
	 * @param finish the finish to set
	 */
	public void setFinish(boolean finish) {
		this.finish = finish;
	}

	/**
	 * @return the selectTables
	 */
	public TableProperty[] getSelectTables() {
		// Starts as an empty array, not null. When the table selection page fills it, each entry
		// carries only a schema and a table name.
		return selectTables;
	}

	/**
	 * @param selectTables the selectTables to set
	 */
	public void setSelectTables(TableProperty[] selectTables) {
		this.selectTables = selectTables;
	}

	/**
	 * @return the exportType
	 */
	public int getExportType() {
		return exportType;
	}

	/**
	 * @param exportType the exportType to set
	 */
	public void setExportType(int exportType) {
		this.exportType = exportType;
	}

	/**
	 * @return the exportTypeName
	 */
	public String getExportTypeName() {
		return exportTypeName;
	}

	/**
	 * @param exportTypeName the exportTypeName to set
	 */
	public void setExportTypeName(String exportTypeName) {
		this.exportTypeName = exportTypeName;
	}

	/**
	 * @return the outputPath
	 */
	public String getOutputPath() {
		return outputPath;
	}

	/**
	 * @param outputPath the outputPath to set
	 */
	public void setOutputPath(String outputPath) {
		this.outputPath = outputPath;
	}
	
}
