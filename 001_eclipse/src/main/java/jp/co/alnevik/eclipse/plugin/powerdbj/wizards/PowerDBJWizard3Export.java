/*
 * Last wizard page: four radio buttons choose the export type, and a text field with a folder
 * browser chooses the output folder. Every edit or selection writes the selected type number, its
 * name and the folder in Unix form into the shared DBInfo; the page is complete once the folder is
 * non-empty.
 */
package jp.co.alnevik.eclipse.plugin.powerdbj.wizards;

import jp.co.alnevik.eclipse.common.PBFileUtil;
import jp.co.alnevik.eclipse.plugin.powerdbj.Msg;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Text;

/**
 * エクスポートの種類と出力先の選択画面
 */
public class PowerDBJWizard3Export extends PowerDBJWizardBase implements ModifyListener, SelectionListener {
	/** Button i exports type i + 1 (export.typeN). */
	private static final String[] TYPE_NAMES = { Msg.getExportType1Name(), Msg.getExportType2Name(),
			Msg.getExportType3Name(), Msg.getExportType4Name() };
	/**
	 * Description shown beside each button, in TYPE_NAMES order.
	 */
	private static final String[] TYPE_EXPS = { Msg.getExportType1Exp(), Msg.getExportType2Exp(),
			Msg.getExportType3Exp(), Msg.getExportType4Exp() };
	private final Button[] typeButtons = new Button[TYPE_NAMES.length];
	private Text dirText;
	private Button browseButton;

	public PowerDBJWizard3Export(DBInfo dbinfo) {
		super("PowerDBJWizard3Export", dbinfo);
		setTitle(Msg.getWiz3Title());
		setDescription(Msg.getWiz3Description());
	}

	/** {@inheritDoc} */
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		container.setLayout(new GridLayout(3, false));
		// The grid has three columns: the heading spans all of them, and each later row holds a
		// radio button plus its description spanning the other two.
		createLabel(container, Msg.getSelectExportType()).setLayoutData(span(3));
		for (int i = 0; i < typeButtons.length; i++) {
			typeButtons[i] = new Button(container, SWT.RADIO);
			typeButtons[i].setText(TYPE_NAMES[i]);
			typeButtons[i].addSelectionListener(this);
			createLabel(container, TYPE_EXPS[i]).setLayoutData(span(2));
		}
		// Preselecting the first button lets the dialogChanged call below record type 1 before any
		// click.
		typeButtons[0].setSelection(true);
		// createText fills two cells with a label and field; the browse button takes the third.
		dirText = createText(container, Msg.getOutputDir(), SWT.NONE, this);
		browseButton = createButton(container, Msg.getBrowse(), this);
		dialogChanged();
		setControl(container);
	}

	private static GridData span(int columns) {
		GridData data = new GridData();
		data.horizontalSpan = columns;
		return data;
	}

	private void dialogChanged() {
		for (int i = 0; i < typeButtons.length; i++) {
			if (typeButtons[i].getSelection()) {
				// Button index i maps to type i + 1, the numbering createExporter expects; the
				// third button sets type 3.
				getDbinfo().setExportType(i + 1);
				getDbinfo().setExportTypeName(TYPE_NAMES[i]);
			}
		}
		getDbinfo().setOutputPath(PBFileUtil.toUnixPath(dirText.getText()));
		updateStatus(dirText.getText().length() == 0 ? Msg.getInputOutputDirectory() : null);
	}

	public void modifyText(ModifyEvent e) {
		dialogChanged();
	}

	public void widgetSelected(SelectionEvent e) {
		if (e.getSource() == browseButton) {
			String path = new DirectoryDialog(getShell()).open();
			if (path != null) {
				dirText.setText(path);
			}
		}
		// Radio clicks come here too, so switching type updates DBInfo.
		dialogChanged();
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}
}
