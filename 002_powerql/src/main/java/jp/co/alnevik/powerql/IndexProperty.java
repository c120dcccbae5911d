/*
 * Holds one row of DatabaseMetaData#getIndexInfo as a Serializable bean. That call returns one row
 * per indexed column, so an index over several columns appears as several objects sharing the same
 * indexName and tableName. Each field is a plain value with a getter and setter, and nothing is
 * checked when it is set.
 */
package jp.co.alnevik.powerql;

import java.io.Serializable;

/**
 * インデックス情報 (DatabaseMetaData#getIndexInfoの1行)
 */
public class IndexProperty implements Serializable {
	private static final long serialVersionUID = 1L;

	private String schema;
	private String tableName;
	private String indexName;
	private String catalog;
	private String columnName;
	private String nonUnique;
	/**
	 * Typed short to match the TYPE column that getIndexInfo returns.
	 */
	private short type;
	private String typeName;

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

	public String getIndexName() {
		return indexName;
	}

	public void setIndexName(String indexName) {
		this.indexName = indexName;
	}

	public String getCatalog() {
		return catalog;
	}

	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getNonUnique() {
		return nonUnique;
	}

	public void setNonUnique(String nonUnique) {
		this.nonUnique = nonUnique;
	}

	public short getType() {
		return type;
	}

	public void setType(short type) {
		this.type = type;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
