// A stand-in for dkaratzas android-inapp-update (not served): the state of an update.
package eu.dkaratzas.android.inapp.update;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.model.InstallStatus;

public class InAppUpdateStatus {
    private AppUpdateInfo appUpdateInfo;
    private InstallState installState;

    void setAppUpdateInfo(AppUpdateInfo appUpdateInfo) {
        this.appUpdateInfo = appUpdateInfo;
    }

    void setInstallState(InstallState installState) {
        this.installState = installState;
    }

    /** isDownloaded: the update is downloaded and waits to be completed. */
    public boolean a() {
        int status = installState != null ? installState.installStatus()
                : appUpdateInfo != null ? appUpdateInfo.installStatus() : InstallStatus.UNKNOWN;
        return status == InstallStatus.DOWNLOADED;
    }
}
