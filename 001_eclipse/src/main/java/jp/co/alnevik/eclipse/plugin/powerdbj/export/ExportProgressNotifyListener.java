/*
 * Callback that receives a progress message and a percentage during an export.
 */
package jp.co.alnevik.eclipse.plugin.powerdbj.export;

public interface ExportProgressNotifyListener {

	void progressNotify(String progress_message, int percent);

}
