package jp.co.alnevik.docbuild;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jxls.transformer.XLSTransformer;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;

/**
 * テンプレートから文書を作成します。<br>
 * TYPE_TEXT merges a Velocity template. TYPE_EXCEL transforms a jXLS template: the array
 * assigned as "tables" gets one copy of the template's sheet per element, named by its sheetName
 * and bound there as "table"; the other values are seen by every sheet.
 */
public class PBDocumentBuilder {
	public static final int TYPE_TEXT = 0;
	public static final int TYPE_EXCEL = 1;

	private final int type;
	private final String templateDir;
	private final String template;
	private final String charset;
	private final Map<String, Object> values = new HashMap<String, Object>();
	private final List<String> includeFiles = new ArrayList<String>();

	/**
	 * @param charset テンプレートと出力の文字セット (TYPE_TEXT)
	 */
	public PBDocumentBuilder(int type, String template_dir, String template, String charset) {
		this.type = type;
		this.templateDir = template_dir;
		this.template = template;
		this.charset = charset;
	}

	/**
	 * @param file 出力時に文書と同じフォルダへコピーするテンプレートフォルダのファイル
	 */
	public void addIncludeFile(String file) {
		includeFiles.add(file);
	}

	public void assign(String name, Object value) {
		values.put(name, value);
	}

	/**
	 * @param dir 出力フォルダ (無い場合は作成) 文書名はテンプレート名
	 * @throws IllegalStateException when the document cannot be written
	 */
	public void output(String dir) {
		output(dir, template);
	}

	/**
	 * @param dir 出力フォルダ (無い場合は作成)
	 * @param file_name 文書名
	 * @throws IllegalStateException when the document cannot be written
	 */
	public void output(String dir, String file_name) {
		File out = new File(dir, file_name);
		try {
			Files.createDirectories(out.getParentFile().toPath());
			if (type == TYPE_EXCEL) {
				outputExcel(out);
			} else {
				VelocityEngine engine = new VelocityEngine();
				engine.setProperty("resource.loader.file.path", templateDir);
				engine.init();
				try (Writer writer = new OutputStreamWriter(new FileOutputStream(out), charset)) {
					engine.getTemplate(template, charset).merge(new VelocityContext(values), writer);
				}
			}
			for (String file : includeFiles) {
				Files.copy(new File(templateDir, file).toPath(), new File(dir, file).toPath(),
						StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (Exception e) {
			throw new IllegalStateException("cannot write " + out + ": " + e, e);
		}
	}

	private void outputExcel(File out) throws Exception {
		List<Object> sheets = new ArrayList<Object>(Arrays.asList((Object[]) values.get("tables")));
		List<String> names = new ArrayList<String>();
		for (Object sheet : sheets) {
			names.add((String) sheet.getClass().getMethod("getSheetName").invoke(sheet));
		}
		try (InputStream in = new FileInputStream(new File(templateDir, template));
				OutputStream os = new FileOutputStream(out)) {
			Workbook book = new XLSTransformer().transformMultipleSheetsList(in, sheets, names, "table", values, 0);
			book.write(os);
		}
	}
}
