/*
 * Holds the description of one table column as a Serializable bean: its name, Java and database
 * types, size, nullability, default, key and comment. POQLStandardDAO builds one for each bean
 * property, setting only the name, type, primary key and nullable, and passes the array to
 * createTable when the table is missing. Any field that is not set keeps its Java default.
 */
package jp.co.alnevik.powerql;

import java.io.Serializable;

/**
 * カラム情報
 */
public class ColumnProperty implements Serializable {
	/**
	 * Fixed at 1 so that instances serialized before keep deserializing.
	 */
	private static final long serialVersionUID = 1L;

	/** カラム名 */
	private String name;

	/** Javaの型 */
	private Class type;

	/** DBの型名 */
	private String typeAsDB;

	/** サイズ */
	private int size;

	/** NULL可 */
	private boolean nullable = true;

	/** デフォルト値 */
	private Object defaultValue;

	/** 主キー */
	private boolean primaryKey;

	/** 主キー名 */
	private String primaryKeyName;

	/** コメント */
	private String comment;

	/** 値を自動で設定する */
	private boolean forceAutoValue;

	/** INSERT文に使用しない */
	private boolean notUseInsertSql;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Class getType() {
		return type;
	}

	public void setType(Class type) {
		this.type = type;
	}

	public String getTypeAsDB() {
		return typeAsDB;
	}

	public void setTypeAsDB(String typeAsDB) {
		this.typeAsDB = typeAsDB;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	/**
	 * nullable starts as true, so a column is nullable unless it is set false, as POQLStandardDAO
	 * does for the key column.
	 */
	public boolean isNullable() {
		return nullable;
	}

	public void setNullable(boolean nullable) {
		this.nullable = nullable;
	}

	public Object getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(Object defaultValue) {
		this.defaultValue = defaultValue;
	}

	public boolean isPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(boolean primaryKey) {
		this.primaryKey = primaryKey;
	}

	public String getPrimaryKeyName() {
		return primaryKeyName;
	}

	public void setPrimaryKeyName(String primaryKeyName) {
		this.primaryKeyName = primaryKeyName;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public boolean isForceAutoValue() {
		return forceAutoValue;
	}

	public void setForceAutoValue(boolean forceAutoValue) {
		this.forceAutoValue = forceAutoValue;
	}

	public boolean isNotUseInsertSql() {
		return notUseInsertSql;
	}
}
