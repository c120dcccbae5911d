package jp.co.alnevik.eclipse.plugin.powerdbj.export.excel;

import java.io.Serializable;

import jp.co.alnevik.powerql.ColumnProperty;
import jp.co.alnevik.powerql.IndexProperty;
import jp.co.alnevik.powerql.TableProperty;

/**
 * Wraps a TableProperty and adds a sheet name. Table setters write through to the wrapped
 * property.
 */
public class SheetTableProperty implements Serializable {
	private static final long serialVersionUID = 5689409333936896114L;
	private TableProperty tableProperty;

	/** シート名 （テーブル名） */
	private String sheetName;


	/**
	 * property and its table name must be non-null, or matches throws.
	 */
	public SheetTableProperty(TableProperty property) {
		tableProperty = property;
		// Only names made of ASCII letters, digits and underscore become the sheet name. Any other
		// name falls back to Object's default toString, class name plus hash.
		if(tableProperty.getTableName().matches("^[a-zA-Z0-9_]+$")){
			sheetName = tableProperty.getTableName();
		}else{
			sheetName = toString();
		}
	}
	/**
	 * Return the sheetName
	 * 
	 * @return String
	 */
	public String getSheetName() {
		return sheetName;
	}

	/**
	 * Set the sheetName.
	 * 
	 * @param sheetName
	 *            String
	 */
	public void setSheetName(String sheetName) {
		this.sheetName = sheetName;
	}

	/**
	 * @see jp.co.alnevik.powerql.TableProperty#getColumnProperties()
	 * @return
	 */
	public ColumnProperty[] getColumnProperties() {
		return tableProperty.getColumnProperties();
	}

	/**
	 * @see jp.co.alnevik.powerql.TableProperty#getIndexProperties()
	 * @return
	 */
	public IndexProperty[] getIndexProperties() {
		return tableProperty.getIndexProperties();
	}

	/**
	 * @see jp.co.alnevik.powerql.TableProperty#getSchema()
	 * @return
	 */
	public String getSchema() {
		return tableProperty.getSchema();
	}

	/**
	 * @see jp.co.alnevik.powerql.TableProperty#getTableName()
	 * @return
	 */
	public String getTableName() {
		return tableProperty.getTableName();
	}

	/**
	 * @see jp.co.alnevik.powerql.TableProperty#setColumnProperties(jp.co.alnevik.powerql.ColumnProperty[])
	 * @param columnProperties
	 */
	public void setColumnProperties(ColumnProperty[] columnProperties) {
		tableProperty.setColumnProperties(columnProperties);
	}

	/**
	 * @see jp.co.alnevik.powerql.TableProperty#setIndexProperties(jp.co.alnevik.powerql.IndexProperty[])
	 * @param indexProperties
	 */
	public void setIndexProperties(IndexProperty[] indexProperties) {
		tableProperty.setIndexProperties(indexProperties);
	}

	/**
	 * @see jp.co.alnevik.powerql.TableProperty#setSchema(java.lang.String)
	 * @param schema
	 */
	public void setSchema(String schema) {
		tableProperty.setSchema(schema);
	}

	/**
	 * @see jp.co.alnevik.powerql.TableProperty#setTableName(java.lang.String)
	 * @param tableName
	 */
	public void setTableName(String tableName) {
		// The sheet name was fixed at construction and does not follow this change.
		tableProperty.setTableName(tableName);
	}

	/**
	 * Return the tableProperty
	 * 
	 * @return TableProperty
	 */
	public TableProperty getTableProperty() {
		return tableProperty;
	}

	/**
	 * Set the tableProperty.
	 * 
	 * @param tableProperty
	 *            TableProperty
	 */
	public void setTableProperty(TableProperty tableProperty) {
		// sheetName is kept, even if the new property's table name differs.
		this.tableProperty = tableProperty;
	}
}
