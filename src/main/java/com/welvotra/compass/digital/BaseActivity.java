/*
 * Base for the app's activities: every screen gets the locale-wrapped context, the same onCreate
 * sequence and unbinding in onDestroy, while subclasses only supply a layout id and initContent.
 * The rating dialog reports back through RateDialogListener; submit is forwarded only to
 * subclasses that also implement RatingListener, and the other two buttons just dismiss the dialog
 * by its tag.
 */
package com.welvotra.compass.digital;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.welvotra.compass.digital.utils.DebugLog;

import com.welvotra.compass.digital.utils.LanguageHelper;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import rating.RateDialog;
import rating.RateDialogListener;
import rating.RatingDialogFactory;
import rating.RatingListener;

/**
 * Shared set-up of the app's screens: window, layout, ButterKnife binding (through the
 * *_ViewBinding classes), then the screen's own content.
 */
public abstract class BaseActivity extends AppCompatActivity implements RateDialogListener {

    /**
     * Set in onCreate and null before that, which is why onDestroy checks it.
     */
    private Unbinder unbinder;

    /** Every screen shows the language chosen in Settings. */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageHelper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // configureWindow comes before setContentView because some window settings take effect
        // only before content exists; binding must follow setContentView so the ids can be found,
        // and initContent runs last so the bound fields are already set.
        configureWindow();
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        initContent(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            // Releases the bound views and click listeners, which would otherwise keep the
            // destroyed activity reachable.
            unbinder.unbind();
        }
        super.onDestroy();
    }

    /** Runs before the layout is set. */
    protected void configureWindow() {
    }

    protected abstract int getLayoutId();

    protected abstract void initContent(Bundle savedInstanceState);

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showMessage(int messageRes) {
        showToast(getString(messageRes));
    }

    /** The rating dialog: stars, a comment, and submit, cancel and later buttons. */
    public RateDialog.Builder getRateDialogBuilder() {
        return new RateDialog.Builder()
                .setTitle(getString(R.string.lbl_rate_title))
                .setDescription(getString(R.string.lbl_rate_description))
                .setHint(getString(R.string.lbl_rate_hint))
                .setPositiveButtonText(getString(R.string.lbl_rate_submit))
                .setNegativeButtonText(getString(R.string.lbl_cancel))
                .setNeutralButtonText(getString(R.string.lbl_rate_later));
    }

    /** The same dialog, answering this activity's RatingListener. */
    public RatingDialogFactory getRatingDialogFactory() {
        return new RatingDialogFactory(getRateDialogBuilder());
    }

    /** Closes the rating dialog if it is still shown. */
    public void hideDialog() {
        // Finds the dialog by RateDialog.TAG and does nothing when none is shown;
        // dismissAllowingStateLoss closes it even after the state was saved.
        Fragment dialog = getSupportFragmentManager().findFragmentByTag(RateDialog.TAG);
        if (dialog instanceof DialogFragment) {
            ((DialogFragment) dialog).dismissAllowingStateLoss();
        }
    }

    /** A comment given with a good rating, which goes to the store: it is only logged. */
    public void handleFeedback(String feedback) {
        DebugLog.logMessage("feedback", feedback);
    }

    @Override
    public void onPositiveButtonClicked(int rating, String comment) {
        // Activities without RatingListener ignore submit, and this method leaves the dialog open.
        if (this instanceof RatingListener) {
            ((RatingListener) this).onRatingSubmitted(rating, comment);
        }
    }

    @Override
    public void onNegativeButtonClicked() {
        // Cancel and later both only dismiss the dialog; no rating is recorded.
        hideDialog();
    }

    @Override
    public void onNeutralButtonClicked() {
        hideDialog();
    }
}
