/*
 * Wraps a RateDialog.Builder so that callers get one Prompt per activity; nothing shows until
 * show() is called.
 */
package rating;

import androidx.fragment.app.FragmentActivity;

/**
 * Makes the rating dialog of an activity; the activity's RatingListener gets the answer.
 */
public class RatingDialogFactory {

    public interface Prompt {
        void show();
    }

    private final RateDialog.Builder builder;

    public RatingDialogFactory(RateDialog.Builder builder) {
        this.builder = builder;
    }

    public Prompt create(FragmentActivity activity) {
        // The dialog is built once per create call; each show() on the returned Prompt calls b on
        // that same dialog.
        return builder.create(activity)::b;
    }
}
