/*
 * Describes one table as a Serializable bean: its schema, name, columns and indexes. The column
 * and index arrays start empty rather than null, so callers can loop over them straight away
 * unless a setter is given null.
 */
package jp.co.alnevik.powerql;

import java.io.Serializable;

/**
 * テーブル情報
 */
public class TableProperty implements Serializable {
	private static final long serialVersionUID = 1L;

	/** スキーマ名 */
	private String schema;

	/** テーブル名 */
	private String tableName;

	/** カラム情報 */
	private ColumnProperty[] columnProperties = new ColumnProperty[0];

	/** インデックス情報 */
	private IndexProperty[] indexProperties = new IndexProperty[0];

	public String getSchema() {
		return schema;
	}

	public void setSchema(String schema) {
		this.schema = schema;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public ColumnProperty[] getColumnProperties() {
		return columnProperties;
	}

	public void setColumnProperties(ColumnProperty[] columnProperties) {
		this.columnProperties = columnProperties;
	}

	public IndexProperty[] getIndexProperties() {
		return indexProperties;
	}

	public void setIndexProperties(IndexProperty[] indexProperties) {
		this.indexProperties = indexProperties;
	}
}
