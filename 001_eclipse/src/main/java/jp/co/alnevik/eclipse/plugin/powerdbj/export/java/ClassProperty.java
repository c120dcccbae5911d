/*
 * Wraps a TableProperty for code export, deriving an UpperCamel class name from the table name and
 * one PropProperty per column. Schema, table name, column and index accessors pass straight
 * through to the wrapped TableProperty. className and properties are computed once in the
 * constructor and then held here, so later setTableName or setColumnProperties calls do not update
 * them.
 */
package jp.co.alnevik.eclipse.plugin.powerdbj.export.java;

import java.io.Serializable;

import jp.co.alnevik.eclipse.plugin.powerdbj.export.java.util.JavaExpUtil;
import jp.co.alnevik.powerql.ColumnProperty;
import jp.co.alnevik.powerql.IndexProperty;
import jp.co.alnevik.powerql.TableProperty;

/**
 * ClassのProperty
 *
 */
public class ClassProperty implements Serializable{
	private static final long serialVersionUID = 8173622437143078631L;

	private String className;

	/**
	 * The table field is assigned first because the name derivation reads through it; a table
	 * named ORDER_ITEM, for example, yields the class name OrderItem.
	 */
	public ClassProperty(TableProperty table) {
		this.tableProperty = table;
		
		// クラス名を作成
		this.className = JavaExpUtil.tableNameToClassName(tableProperty.getTableName());
		
		// The array has the same length and order as the table's columns, so properties[i] always
		// describes getColumnProperties()[i].
		properties = new PropProperty[table.getColumnProperties().length];
		
		for (int i=0; i < properties.length; i++){
			properties[i] = new PropProperty(table.getColumnProperties()[i]);
		}
	}

	/* ==========================
	 * 以下getter
	 * ========================== */

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public ColumnProperty[] getColumnProperties() {
		return tableProperty.getColumnProperties();
	}

	public IndexProperty[] getIndexProperties() {
		return tableProperty.getIndexProperties();
	}

	public String getSchema() {
		return tableProperty.getSchema();
	}

	public String getTableName() {
		return tableProperty.getTableName();
	}

	public void setColumnProperties(ColumnProperty[] columnProperties) {
		this.tableProperty.setColumnProperties(columnProperties);
	}

	public void setIndexProperties(IndexProperty[] indexProperties) {
		this.tableProperty.setIndexProperties(indexProperties);
	}

	public void setSchema(String schema) {
		this.tableProperty.setSchema(schema);
	}

	public void setTableName(String tableName) {
		this.tableProperty.setTableName(tableName);
	}

	/** テーブルプロパティ */
	private TableProperty tableProperty;

	/** プロパティプロパティ */
	private PropProperty[] properties;

	/**
	 * プロパティプロパティを取得します。
	 *
	 * @return プロパティプロパティ
	 */
	public PropProperty[] getProperties() {
		return properties;
	}

	/**
	 * プロパティプロパティを設定します。
	 *
	 * @param properties プロパティプロパティプロパティ。
	 */
	public void setProperties(PropProperty[] properties) {
		this.properties = properties;
	}

}
