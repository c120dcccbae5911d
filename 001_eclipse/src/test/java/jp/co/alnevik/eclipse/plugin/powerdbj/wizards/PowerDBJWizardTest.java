/*
 * These tests open the export wizard in a non-blocking WizardDialog over an in-memory HSQLDB
 * database and drive its three pages through the dialog's own Next, Back and Finish handlers.
 * Before each test the connection is opened and every stored JdbcConfig row is removed, so the
 * history counts start at zero. Widgets are found by walking the current page's control tree depth
 * first and are then picked by index. Adding a Text, Button or Table earlier on a page therefore
 * shifts the indexes these tests rely on.
 */
package jp.co.alnevik.eclipse.plugin.powerdbj.wizards;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jp.co.alnevik.eclipse.plugin.powerdbj.ExportTest;
import jp.co.alnevik.eclipse.plugin.powerdbj.Msg;
import jp.co.alnevik.eclipse.plugin.powerdbj.db.DBManager;
import jp.co.alnevik.eclipse.plugin.powerdbj.db.DBSysManager;
import jp.co.alnevik.eclipse.plugin.powerdbj.model.JdbcConfig;

/** The wizard in a WizardDialog, as Eclipse opens it, driven through its three pages (needs a display: Xvfb). */
class PowerDBJWizardTest {
	/**
	 * JUnit makes a new directory for each test; the export test writes its generated Java files
	 * here.
	 */
	@TempDir
	Path out;
	private Shell shell;
	private Dialog dialog;

	/** Presses Next, Back and Finish as the user does. */
	static class Dialog extends WizardDialog {
		/**
		 * nextPressed, backPressed and finishPressed are protected in WizardDialog; this subclass
		 * exposes them so a test can press the buttons without events.
		 */
		Dialog(Shell shell, PowerDBJWizard wizard) {
			super(shell, wizard);
			// Without this, open() would run the event loop until the dialog closed, and setup
			// would never return.
			setBlockOnOpen(false);
		}

		void next() {
			nextPressed();
		}

		void back() {
			backPressed();
		}

		void finish() {
			finishPressed();
		}
	}

	@BeforeEach
	void open() throws Exception {
		ExportTest.connect("hsql");
		// Clearing the history lets the export test expect exactly one saved setting and the
		// driver test expect none.
		DBSysManager.removeByAll(JdbcConfig.class);
		shell = new Shell(Display.getDefault());
		PowerDBJWizard wizard = new PowerDBJWizard();
		wizard.init(null, StructuredSelection.EMPTY);
		dialog = new Dialog(shell, wizard);
		dialog.open();
	}

	@AfterEach
	void close() {
		// Disposing the parent shell also disposes the dialog's shell, which is its child.
		shell.dispose();
	}

	/**
	 * The control itself is added before its children, so indexes follow the tree from the top
	 * down; the same found list is filled and returned.
	 */
	private static <T> List<T> widgets(Control control, Class<T> type, List<T> found) {
		if (type.isInstance(control)) {
			found.add(type.cast(control));
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				widgets(child, type, found);
			}
		}
		return found;
	}

	private <T> List<T> widgets(Class<T> type) {
		// Only the current page is searched, so an index such as 1 or 3 counts widgets on that
		// page alone.
		return widgets(dialog.getCurrentPage().getControl(), type, new ArrayList<>());
	}

	/** Fills page 1 with jar, driver class, URL, user, password. */
	private void page1(String... fields) {
		// The values are given in the order of the page's Text widgets; passing fewer values
		// leaves the remaining fields as they were.
		List<Text> texts = widgets(Text.class);
		for (int i = 0; i < fields.length; i++) {
			texts.get(i).setText(fields[i]);
		}
	}

	private static String hsqldbJar() {
		// This is the location of the jar or directory that holds the HSQLDB driver class on the
		// test classpath.
		return org.hsqldb.jdbc.JDBCDriver.class.getProtectionDomain().getCodeSource().getLocation().getPath();
	}

	private static void click(Button button) {
		// setSelection does not fire listeners, so the Selection event is sent by hand to run the
		// handlers a real click would run.
		button.setSelection(true);
		button.notifyListeners(SWT.Selection, null);
	}

	@Test
	void exportsTheChosenTablesAndKeepsTheSetting() {
		page1(hsqldbJar(), "org.hsqldb.jdbcDriver", "jdbc:hsqldb:mem:export", "SA", "");
		assertTrue(dialog.getCurrentPage().isPageComplete());
		dialog.next();

		// Table 0 lists the available tables, and column 1 is matched against the table names.
		Table tables = widgets(Table.class).get(0);
		for (TableItem item : tables.getItems()) {
			if (item.getText(1).equals("USER_INFO") || item.getText(1).equals("ITEM")) {
				tables.select(tables.indexOf(item));
			}
		}
		// After button 1 is clicked, the second table holds exactly the two rows selected above.
		click(widgets(Button.class).get(1));
		assertEquals(2, widgets(Table.class).get(1).getItemCount());
		dialog.next();

		IWizardPage page3 = dialog.getCurrentPage();
		// Page 3 opens with an error asking for the output directory.
		assertEquals(Msg.getInputOutputDirectory(), ((PowerDBJWizardBase) page3).getErrorMessage());
		click(widgets(Button.class).get(3));
		widgets(Text.class).get(0).setText(out.toString());
		dialog.finish();

		// USER_INFO becomes UserInfo.java and ITEM becomes Item.java.
		assertTrue(new File(out.toFile(), "UserInfo.java").isFile());
		assertTrue(new File(out.toFile(), "Item.java").isFile());
		Object[] history = DBSysManager.findByAll(JdbcConfig.class);
		assertEquals(1, history.length);
		assertEquals("jdbc:hsqldb:mem:export", ((JdbcConfig) history[0]).getUrl());
		assertNotNull(((JdbcConfig) history[0]).getLastSelectDt());
	}

	@Test
	void page2ShownAgainAsksForTheTablesAgain() {
		page1(hsqldbJar(), "org.hsqldb.jdbcDriver", "jdbc:hsqldb:mem:export", "SA", "");
		dialog.next();
		widgets(Table.class).get(0).select(0);
		click(widgets(Button.class).get(1));
		dialog.next();
		// Coming back to page 2 empties the chosen list, so Next stays blocked until tables are
		// chosen again.
		dialog.back();
		assertEquals(0, widgets(Table.class).get(1).getItemCount());
		assertEquals(Msg.getSelectExportTargetTable(), ((PowerDBJWizardBase) dialog.getCurrentPage()).getErrorMessage());
		assertFalse(dialog.getCurrentPage().canFlipToNextPage());
	}

	@Test
	void page1ReportsAnEmptyField() {
		// The URL is empty; only four values are given, so the password field keeps its initial
		// text.
		page1(hsqldbJar(), "org.hsqldb.jdbcDriver", "", "SA");
		assertEquals(Msg.getInputJdbcUrl(), ((PowerDBJWizardBase) dialog.getCurrentPage()).getErrorMessage());
		assertFalse(dialog.getCurrentPage().canFlipToNextPage());
	}

	@Test
	void page2ReportsADriverThatWillNotLoad() {
		// The class name is not in the jar, so the error shows on the page reached by Next and no
		// setting is saved.
		page1(hsqldbJar(), "org.example.NoDriver", "jdbc:hsqldb:mem:export", "SA");
		dialog.next();
		assertEquals(Msg.getErrCantLoadDriverClass(), ((PowerDBJWizardBase) dialog.getCurrentPage()).getErrorMessage());
		assertEquals(0, DBSysManager.countByAll(JdbcConfig.class));
	}
}
