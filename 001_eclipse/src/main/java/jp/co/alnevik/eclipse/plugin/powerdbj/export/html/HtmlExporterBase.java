/*
 * Shared HTML export in which each subclass supplies only a template file name. export fills that
 * template, taken from the html subfolder of the base template directory, with the selected
 * tables. It then writes the result to the given path in Shift_JIS with the pbdoc.css file
 * included.
 */
package jp.co.alnevik.eclipse.plugin.powerdbj.export.html;

import jp.co.alnevik.docbuild.PBDocumentBuilder;
import jp.co.alnevik.eclipse.plugin.powerdbj.Msg;
import jp.co.alnevik.eclipse.plugin.powerdbj.export.ExporterBase;
import jp.co.alnevik.eclipse.plugin.powerdbj.model.JdbcConfig;
import jp.co.alnevik.powerql.TableProperty;

public abstract class HtmlExporterBase extends ExporterBase{
	/**
	 * Resolved once at class load from ExporterBase's template directory.
	 */
	protected final static String TEMPLATE_HTML_DIR = TEMPLATE_DIR+"html/";
	protected final static String CSS ="pbdoc.css";
	protected final static String CHARSET="Shift_JIS";
	
	public String export(JdbcConfig jdbcConfig, TableProperty[] selectTables, String path, String template_file) {
		PBDocumentBuilder builder = createHtmlDocBuilder(template_file, CHARSET);
		builder.addIncludeFile(CSS);

		setTitle(builder, Msg.getAllTableDefHtmlTitle());
		
		// This runs before the tables are assigned and output, so whatever it loads is present
		// when the template renders.
		readTableDefinitions(selectTables);
		builder.assign("tables", selectTables);
		builder.output(path);

		// Returns the output path it was given, not a path built from the template.
		return path;
	}

	protected PBDocumentBuilder createHtmlDocBuilder(String template, String charset ){
		return createDocBuilder(PBDocumentBuilder.TYPE_TEXT,TEMPLATE_HTML_DIR, template, charset);
	}

}
