/*
 * Single-method callback interface that is set on AppInstallReceiver through setListener.
 */
package unnamed;

/**
 * Told by AppInstallReceiver that a package was installed; the implementation asks the server to
 * raise the quota for the download task.
 */
public interface RaiseQuotaListener {

	void onAppInstalled();
}
