/*
 * Serializable bean holding a single schema name, set and read through its accessors.
 */
package jp.co.alnevik.powerql;

import java.io.Serializable;

/**
 * スキーマ情報
 */
public class SchemaProperty implements Serializable {
	private static final long serialVersionUID = 1L;

	/** スキーマ名 */
	private String schemaName;

	public String getSchemaName() {
		return schemaName;
	}

	public void setSchemaName(String schemaName) {
		this.schemaName = schemaName;
	}
}
