/*
 * Wizard page where the user picks which database tables to export. Each time it is shown, it
 * loads the JDBC driver from the configured jar, connects, fills a schema list and a source table,
 * and stores the connection settings. Rows move between the source table and the selected table by
 * double-click or the two buttons. Every move runs dialogChanged, which writes the selected rows
 * into the shared DBInfo and sets the page status.
 */
package jp.co.alnevik.eclipse.plugin.powerdbj.wizards;

import java.util.ArrayList;
import java.util.List;

import jp.co.alnevik.common.classloader.PBClassLoadUtil;
import jp.co.alnevik.common.swt.ChkConvSwt;
import jp.co.alnevik.eclipse.plugin.powerdbj.Msg;
import jp.co.alnevik.eclipse.plugin.powerdbj.db.DBManager;
import jp.co.alnevik.eclipse.plugin.powerdbj.model.JdbcConfig;
import jp.co.alnevik.powerql.TableProperty;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * エクスポートするテーブル選択画面
 * 
 */
public class PowerDBJWizard2SelectDB extends PowerDBJWizardBase implements MouseListener, SelectionListener{
	/** 選択情報 */
	private ISelection selection;

	/**
	 * Captured from DBInfo once at construction, so a config object later swapped in with
	 * setJdbcConfig is not seen here, though changes to this same object are.
	 */
	private final JdbcConfig jdbcConfig;
	
	private Combo schemaCombo;
	private Table table;
	private Button rightButton;
	private Table selectTable;
	private Button leftButton;
	private static final String[] TABLE_COLS = {Msg.getSchema(),Msg.getTable()};
	/**
	 * Passed with table to DBManager when its rows are filled, one name for each of table's two
	 * columns.
	 */
	private static final String[] TABLE_MODEL_COLS = {"schema", "tableName"};
	private static final int[] TABLE_COL_WIDTHS = {100, 150};
	private static final String[] SELTABLE_COLS = {Msg.getSchema(),Msg.getTable()};
	private static final int[] SELTABLE_COL_WIDTHS = {100, 150};

	public PowerDBJWizard2SelectDB(ISelection selection, DBInfo dbinfo) {
		super("PowerDBJWizard2SelectDB", dbinfo);
		jdbcConfig = dbinfo.getJdbcConfig();
		
		setTitle(Msg.getWiz2Title());
		setDescription(Msg.getWiz2Description());
		this.selection = selection;
	}

	/** {@inheritDoc} */
	public void createControl(Composite parent){
		Composite container = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		container.setLayout(layout);
		// Eleven cells come before the lists, filling two rows of five and the first cell of the
		// third. The Table title therefore sits in column two above table, and the export title in
		// column five above selectTable.
		layout.numColumns = 5;
		layout.verticalSpacing = 9;
		
		createLabel(container, Msg.getSchema());
		schemaCombo = createComboReadOnly(container);
		schemaCombo.addSelectionListener(this);
		createLabel(container);
		createLabel(container);
		createLabel(container);
		createLabel(container);
		createLabel(container, Msg.getTable());
		createLabel(container);
		createLabel(container);
		createLabel(container, Msg.getExportTargetTable());
		createLabel(container);
		
		table = createTable (container, TABLE_COLS, TABLE_COL_WIDTHS);
		
		leftButton = createButton(container, Msg.getToLeft(), this);

		rightButton = createButton(container, Msg.getToRight(), this);
		
		selectTable = createTable (container, SELTABLE_COLS, SELTABLE_COL_WIDTHS);

		// Only the source table reacts to double-click; moving rows back needs the left button.
		table.addMouseListener(this);

		initialize();
		dialogChanged();
		setControl(container);
	}
	
	/**
	 * Runs every time the page becomes visible. If the driver class cannot be loaded, it returns
	 * at once and leaves the selected list as it was. Any other outcome, including a connection
	 * failure, clears the selected list; a connection asks for the tables again.
	 */
	private void onActiveInit() {
		Class drivercls = null;
		try {
			drivercls = PBClassLoadUtil.loadClassFromJar(
					jdbcConfig.getJarFilePath(), jdbcConfig.getDriverClass());
		} catch (ClassNotFoundException e) {
			updateStatus(Msg.getErrCantLoadDriverClass());
			return;
		}
		selectTable.removeAll();
		try {
			DBManager.connect(drivercls, jdbcConfig.getUrl(),
					jdbcConfig.getUser(), jdbcConfig.getPassword());
			
			// The combo is cleared before refilling because this runs on every showing, and the
			// blank entry at index 0 means no schema filter in updateTable.
			schemaCombo.removeAll();
			schemaCombo.add("");
			DBManager.findSysAllSchemaToSwtComboBox(schemaCombo);

			// Reached only when connect and the schema lookup return without throwing.
			insertOrUpdateJdbcConfig(jdbcConfig);

			updateTable();
		} catch (RuntimeException e){
			updateStatus(Msg.getErrCantConnectDatabase());
			return;
		}
		
		dialogChanged();
	}
	
	private void updateTable(){
		// Index 0 is the blank entry and -1 means nothing is chosen; both pass % rather than a
		// schema name.
		String schema = schemaCombo.getSelectionIndex() >= 1 ? schemaCombo.getText() : "%";
		table.removeAll();
		DBManager.findSysTableBySchemaToSwtTable(table, TABLE_MODEL_COLS, schema);
	}
	
	/**
	 * Tests if the current workbench selection is a suitable container.
	 */
	private void initialize() {
		if (selection != null && !selection.isEmpty()
				&& selection instanceof IStructuredSelection) {
			IStructuredSelection ssel = (IStructuredSelection) selection;
			if (ssel.size() > 1)
				return;
			Object obj = ssel.getFirstElement();
			if (obj instanceof IResource) {
				IContainer container;
				if (obj instanceof IContainer)
					container = (IContainer) obj;
				else
					container = ((IResource) obj).getParent();
			}
		}
	}

	private void dialogChanged() {
		// With no selected rows, the page shows a prompt and DBInfo keeps whatever tables it held
		// before.
		if (selectTable.getItemCount() == 0) {
			updateStatus(Msg.getSelectExportTargetTable());
			return;
		}
		setSelectTable();
		updateStatus(null);
	}
	
	/**
	 * 選択テーブルを設定
	 */
	private void setSelectTable() {
		List list = new ArrayList();
		for(int i = 0; i < selectTable.getItemCount(); i++){
			TableItem item = selectTable.getItem(i);
			// Each entry carries only the schema and table name, read from columns 0 and 1; no
			// column or index details are filled in here.
			TableProperty tp = new TableProperty();
			tp.setSchema(item.getText(0));
			tp.setTableName(item.getText(1));
			list.add(tp);
		}
		
		getDbinfo().setSelectTables((TableProperty[])list.toArray(new TableProperty[0]));
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Hiding the page does nothing, so the connection and lists refresh only when the page is
		// shown again.
		if (visible){
			onActiveInit();
		}
	}

	@Override
	public void mouseDoubleClick(MouseEvent e) {
		tableToSelectTable();
	}

	@Override
	public void mouseDown(MouseEvent e) {
	}
	
	private void selectTableToTable(){
		ChkConvSwt.addSelectItem(selectTable, table);
		ChkConvSwt.deleteSelectItem(selectTable);
		dialogChanged();
	}

	private void tableToSelectTable(){
		ChkConvSwt.addSelectItem(table, selectTable);
		ChkConvSwt.deleteSelectItem(table);
		dialogChanged();
	}
	
	@Override
	public void mouseUp(MouseEvent e) {
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		// The schema combo and both buttons share this one listener, so the event source picks the
		// action.
		if (e.getSource() == schemaCombo) {
			updateTable();
		} else if (e.getSource() == rightButton){
			tableToSelectTable();
		} else if (e.getSource() == leftButton){
			selectTableToTable();
		}
		
	}
	
}
