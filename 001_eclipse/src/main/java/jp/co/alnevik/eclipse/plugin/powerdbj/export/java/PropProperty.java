/*
 * Wraps one ColumnProperty and adds the Java bean names used for export: a lowerCamel property
 * name plus its getter and setter names, all derived in the constructor from the column's name and
 * type. Most accessors delegate to the wrapped column, so setName or setType change the column but
 * leave property, readMethod and writeMethod as first computed; those three have their own
 * setters.
 */
package jp.co.alnevik.eclipse.plugin.powerdbj.export.java;

import java.io.Serializable;

import jp.co.alnevik.eclipse.plugin.powerdbj.export.java.util.JavaExpUtil;
import jp.co.alnevik.powerql.ColumnProperty;

/**
 * プロパティ情報
 */
public class PropProperty implements Serializable {
	private static final long serialVersionUID = 8476805179671941705L;

	/**
	 * A column named USER_ID of type Integer gives property userId, readMethod getUserId and
	 * writeMethod setUserId, while a primitive boolean column would get isUserId instead. A null
	 * or empty column name makes the name helpers throw.
	 */
	public PropProperty(ColumnProperty columnProperty) {
		this.columnProperty = columnProperty;
		
		this.property = JavaExpUtil.columnNameToProperty(this.columnProperty.getName());
		this.readMethod = 
			JavaExpUtil.propertyToReadMethod(property, columnProperty.getType());
		this.writeMethod = JavaExpUtil.propertyToWriteMethod(property);
	}

	/**
	 * Returns the empty string when the column or its type is null, otherwise the canonical class
	 * name, such as java.lang.String, or int for a primitive.
	 */
	public String getTypeName()
	{
		return columnProperty == null || columnProperty.getType() == null ?
									"" :
									columnProperty.getType().getCanonicalName();
	}
	/* ================
	 * 以下ColumnPropertyの移譲メソッド
	 * ================
	 */

	/** カラムプロパティ */
	private ColumnProperty columnProperty;

	/**
	 * These ColumnProperty delegates, down through setTypeAsDB, read or write the wrapped column
	 * directly and, unlike getTypeName, do not check it for null.
	 */
	public String getComment() {
		return columnProperty.getComment();
	}

	public Object getDefaultValue() {
		return columnProperty.getDefaultValue();
	}

	public String getName() {
		return columnProperty.getName();
	}

	public String getPrimaryKeyName() {
		return columnProperty.getPrimaryKeyName();
	}

	public int getSize() {
		return columnProperty.getSize();
	}

	public Class getType() {
		return columnProperty.getType();
	}

	public String getTypeAsDB() {
		return columnProperty.getTypeAsDB();
	}

	public boolean isForceAutoValue() {
		return columnProperty.isForceAutoValue();
	}

	public boolean isNotUseInsertSql() {
		return columnProperty.isNotUseInsertSql();
	}

	public boolean isNullable() {
		return columnProperty.isNullable();
	}

	public boolean isPrimaryKey() {
		return columnProperty.isPrimaryKey();
	}

	public void setComment(String comment) {
		columnProperty.setComment(comment);
	}

	public void setDefaultValue(Object defaultValue) {
		columnProperty.setDefaultValue(defaultValue);
	}

	public void setForceAutoValue(boolean forceAutoValue) {
		columnProperty.setForceAutoValue(forceAutoValue);
	}

	public void setName(String name) {
		columnProperty.setName(name);
	}

	public void setNullable(boolean nullable) {
		columnProperty.setNullable(nullable);
	}

	public void setPrimaryKey(boolean primaryKey) {
		columnProperty.setPrimaryKey(primaryKey);
	}

	public void setPrimaryKeyName(String primaryKeyName) {
		columnProperty.setPrimaryKeyName(primaryKeyName);
	}

	public void setSize(int size) {
		columnProperty.setSize(size);
	}

	public void setType(Class type) {
		columnProperty.setType(type);
	}

	public void setTypeAsDB(String typeAsDB) {
		columnProperty.setTypeAsDB(typeAsDB);
	}

	/** プロパティ */
	private String property;

	/**
	 * プロパティを取得します。
	 *
	 * @return プロパティ
	 */
	public String getProperty() {
		return property;
	}

	/**
	 * プロパティを設定します。
	 *
	 * @param property プロパティプロパティ。
	 */
	public void setProperty(String property) {
		// Only the stored name changes; readMethod and writeMethod keep their earlier values.
		this.property = property;
	}

	/** リードメソッド */
	private String readMethod;

	/**
	 * リードメソッドを取得します。
	 *
	 * @return リードメソッド
	 */
	public String getReadMethod() {
		return readMethod;
	}

	/**
	 * リードメソッドを設定します。
	 *
	 * @param readMethod リードメソッドプロパティ。
	 */
	public void setReadMethod(String readMethod) {
		this.readMethod = readMethod;
	}

	/** ライトメソッド */
	private String writeMethod;

	/**
	 * ライトメソッドを取得します。
	 *
	 * @return ライトメソッド
	 */
	public String getWriteMethod() {
		return writeMethod;
	}

	/**
	 * ライトメソッドを設定します。
	 *
	 * @param writeMethod ライトメソッドプロパティ。
	 */
	public void setWriteMethod(String writeMethod) {
		this.writeMethod = writeMethod;
	}
}
