/*
 * Shows modal SWT message boxes parented to the current display's active shell: warn returns the
 * pressed button's code, and confirm returns true only when Yes is pressed.
 */
package jp.co.alnevik.eclipse.common;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;

public class MsgSwt {

	public static int warn(String msg) {
		MessageBox msgbox = new MessageBox(
				Display.getCurrent().getActiveShell());
		msgbox.setMessage(msg);
		return msgbox.open();
	}
	public static boolean confirm(String msg) {
		MessageBox msgbox = new MessageBox(
				Display.getCurrent().getActiveShell(),
				SWT.YES | SWT.NO);
		msgbox.setMessage(msg);
		return msgbox.open() == SWT.YES;
	}
}
