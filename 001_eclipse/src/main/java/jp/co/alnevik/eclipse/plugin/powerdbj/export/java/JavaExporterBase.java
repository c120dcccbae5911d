/*
 * Generates one Java source file per chosen table: after all table definitions are read, each
 * table becomes a ClassProperty merged through the Velocity template into <class name>.java under
 * path, in the JDBC setting's charset.
 */
package jp.co.alnevik.eclipse.plugin.powerdbj.export.java;

import jp.co.alnevik.docbuild.PBDocumentBuilder;
import jp.co.alnevik.eclipse.plugin.powerdbj.export.ExporterBase;
import jp.co.alnevik.eclipse.plugin.powerdbj.model.JdbcConfig;
import jp.co.alnevik.powerql.TableProperty;

/**
 * Java出力の基底クラス: テーブルごとに <クラス名>.java
 */
public abstract class JavaExporterBase extends ExporterBase {
	protected final static String TEMPLATE_JAVA_DIR = TEMPLATE_DIR + "java/";

	public String export(JdbcConfig jdbcConfig, TableProperty[] selectTables, String path, String template_file) {
		readTableDefinitions(selectTables);
		for (int i = 0; i < selectTables.length; i++) {
			ClassProperty cls = new ClassProperty(selectTables[i]);
			// A new builder per table keeps each file's assigned values apart.
			PBDocumentBuilder builder = createDocBuilder(PBDocumentBuilder.TYPE_TEXT, TEMPLATE_JAVA_DIR, template_file,
					jdbcConfig.getCharset());
			// Templates refer to the class by the name "cls".
			builder.assign("cls", cls);
			builder.output(path, cls.getClassName() + ".java");
		}
		return path;
	}
}
