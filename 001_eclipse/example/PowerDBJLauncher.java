package jp.co.alnevik.eclipse.plugin.powerdbj.example;

import java.io.File;

import jp.co.alnevik.eclipse.plugin.powerdbj.db.DBManager;
import jp.co.alnevik.eclipse.plugin.powerdbj.db.DBSysManager;
import jp.co.alnevik.eclipse.plugin.powerdbj.wizards.PowerDBJWizard;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Example launcher, not part of the plug-in: does Eclipse's part of File > Export, opening the
 * export wizard in a WizardDialog against the plug-in folder that the build lays out.
 */
public class PowerDBJLauncher {
	public static void main(String[] args) {
		if (System.getProperty("eclipse.home.location") == null) {
			System.setProperty("eclipse.home.location", new File("target/eclipse").toURI().toString());
		}
		Display display = new Display();
		Shell shell = new Shell(display);
		PowerDBJWizard wizard = new PowerDBJWizard();
		wizard.init(null, StructuredSelection.EMPTY);
		new WizardDialog(shell, wizard).open();
		DBManager.close();
		DBSysManager.close();
		display.dispose();
	}
}
