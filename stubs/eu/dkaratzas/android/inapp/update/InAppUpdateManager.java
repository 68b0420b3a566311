// A stand-in for dkaratzas android-inapp-update (not served): checks for an update through
// Google's app-update library (com.google.android.play:app-update), starts its flow and tells the
// handler the update's state or the error.
package eu.dkaratzas.android.inapp.update;

import android.content.IntentSender;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.common.api.ApiException;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

public class InAppUpdateManager implements LifecycleEventObserver {

    public interface InAppUpdateHandler {
        void onInAppUpdateError(int code, Throwable error);

        void onInAppUpdateStatus(InAppUpdateStatus status);
    }

    private final AppCompatActivity activity;
    private final int requestCode;
    private final AppUpdateManager appUpdateManager;
    private final InAppUpdateStatus status = new InAppUpdateStatus();
    private Constants.UpdateMode mode = Constants.UpdateMode.FLEXIBLE;
    private boolean resumeUpdates = true;
    private InAppUpdateHandler handler;

    private final InstallStateUpdatedListener installListener = state -> {
        status.setInstallState(state);
        reportStatus();
    };

    private InAppUpdateManager(AppCompatActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
        appUpdateManager = AppUpdateManagerFactory.create(activity);
        activity.getLifecycle().addObserver(this);
    }

    public static InAppUpdateManager Builder(AppCompatActivity activity, int requestCode) {
        return new InAppUpdateManager(activity, requestCode);
    }

    /** resumeUpdates: on resume, report a downloaded update and resume an immediate one. */
    public InAppUpdateManager z(boolean resumeUpdates) {
        this.resumeUpdates = resumeUpdates;
        return this;
    }

    public InAppUpdateManager mode(Constants.UpdateMode mode) {
        this.mode = mode;
        return this;
    }

    /**
     * useCustomNotification: the handler tells the user of a downloaded update. This stand-in has
     * no notification of its own, so the handler is always told.
     */
    public InAppUpdateManager E(boolean useCustomNotification) {
        return this;
    }

    public InAppUpdateManager handler(InAppUpdateHandler handler) {
        this.handler = handler;
        return this;
    }

    /** checkForAppUpdate: asks the store and starts the update flow when one is available. */
    public void p() {
        if (mode == Constants.UpdateMode.FLEXIBLE) {
            appUpdateManager.registerListener(installListener);
        }
        appUpdateManager.getAppUpdateInfo()
                .addOnSuccessListener(info -> {
                    status.setAppUpdateInfo(info);
                    if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                            && info.isUpdateTypeAllowed(updateType())) {
                        startUpdate(info);
                    } else {
                        reportStatus();
                    }
                })
                .addOnFailureListener(e -> reportError(e instanceof ApiException
                        ? ((ApiException) e).getStatusCode() : Constants.UPDATE_ERROR_CHECK_FAILED, e));
    }

    /** completeUpdate: installs a downloaded flexible update and restarts the app. */
    public void s() {
        appUpdateManager.completeUpdate();
    }

    private int updateType() {
        return mode == Constants.UpdateMode.FLEXIBLE ? AppUpdateType.FLEXIBLE : AppUpdateType.IMMEDIATE;
    }

    private void startUpdate(AppUpdateInfo info) {
        try {
            appUpdateManager.startUpdateFlowForResult(info, updateType(), activity, requestCode);
        } catch (IntentSender.SendIntentException e) {
            reportError(Constants.UPDATE_ERROR_CHECK_FAILED, e);
        }
    }

    private void reportStatus() {
        if (handler != null) {
            handler.onInAppUpdateStatus(status);
        }
    }

    private void reportError(int code, Throwable error) {
        if (handler != null) {
            handler.onInAppUpdateError(code, error);
        }
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME && resumeUpdates) {
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(info -> {
                status.setAppUpdateInfo(info);
                if (info.installStatus() == InstallStatus.DOWNLOADED) {
                    reportStatus();
                } else if (mode == Constants.UpdateMode.IMMEDIATE && info.updateAvailability()
                        == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    startUpdate(info);
                }
            });
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            appUpdateManager.unregisterListener(installListener);
        }
    }
}
