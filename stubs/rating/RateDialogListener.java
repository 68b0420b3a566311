// A stand-in for the rating dialog library (stepstone app-rating, not served): the listener that
// the dialog's target fragment, or else its activity, implements.
package rating;

public interface RateDialogListener {
    void onPositiveButtonClicked(int rating, String comment);

    void onNegativeButtonClicked();

    void onNeutralButtonClicked();
}
