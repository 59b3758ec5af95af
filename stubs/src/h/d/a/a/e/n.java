/*
 * Stand-in for the update library's UpdateStrategy (h.d.a.a.e.n): whether the update dialog, the
 * download progress and the install dialog are shown.
 */
package h.d.a.a.e;

public interface n {
    /** Offer the update in a dialog (else download it at once). */
    boolean isShowUpdateDialog(h.d.a.a.h.b update);

    /** Show the download's progress through the DownloadNotifier. */
    boolean isShowDownloadDialog();

    /** Install as soon as the file is checked (else offer it in the install dialog). */
    boolean isAutoInstall();
}
