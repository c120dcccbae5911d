/*
 * Appends the selected rows of one SWT table to another, copying every column's text, and removes
 * a table's selected rows.
 */
package jp.co.alnevik.common.swt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * SWTウィジェット間の変換
 */
public class ChkConvSwt {
	private ChkConvSwt() {
	}

	/**
	 * fromの選択行を、全カラムのテキストと共にtoへ追加します。
	 */
	public static void addSelectItem(Table from, Table to) {
		TableItem[] items = from.getSelection();
		for (int i = 0; i < items.length; i++) {
			// A table without columns still has text at index 0, so at least one cell is copied.
			String[] texts = new String[Math.max(1, from.getColumnCount())];
			for (int j = 0; j < texts.length; j++) {
				texts[j] = items[i].getText(j);
			}
			new TableItem(to, SWT.NONE).setText(texts);
		}
	}

	/**
	 * 選択行を削除します。
	 */
	public static void deleteSelectItem(Table table) {
		table.remove(table.getSelectionIndices());
	}
}
