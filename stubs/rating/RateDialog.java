// A stand-in for the rating dialog library (stepstone app-rating, not served): a dialog with
// stars, a comment and three buttons; its answer goes to the target fragment's, or else the
// activity's, RateDialogListener.
package rating;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class RateDialog {
    /** The tag the dialog is shown under. */
    public static final String TAG = "rate_dialog";

    private final FragmentActivity activity;
    private final Bundle arguments;
    private Fragment target;
    private int requestCode;

    private RateDialog(FragmentActivity activity, Bundle arguments) {
        this.activity = activity;
        this.arguments = arguments;
    }

    /** setTargetFragment: the fragment that gets the answer. */
    public RateDialog a(Fragment target, int requestCode) {
        this.target = target;
        this.requestCode = requestCode;
        return this;
    }

    /** show */
    @SuppressWarnings("deprecation")
    public void b() {
        RateDialogFragment fragment = new RateDialogFragment();
        fragment.setArguments(arguments);
        if (target != null) {
            fragment.setTargetFragment(target, requestCode);
        }
        fragment.show(activity.getSupportFragmentManager(), TAG);
    }

    public static class Builder {
        private final Bundle arguments = new Bundle();

        public Builder setTitle(String title) {
            arguments.putString("title", title);
            return this;
        }

        public Builder setDescription(String description) {
            arguments.putString("description", description);
            return this;
        }

        public Builder setHint(String hint) {
            arguments.putString("hint", hint);
            return this;
        }

        public Builder setPositiveButtonText(String text) {
            arguments.putString("positive", text);
            return this;
        }

        public Builder setNegativeButtonText(String text) {
            arguments.putString("negative", text);
            return this;
        }

        public Builder setNeutralButtonText(String text) {
            arguments.putString("neutral", text);
            return this;
        }

        public RateDialog create(FragmentActivity activity) {
            return new RateDialog(activity, new Bundle(arguments));
        }
    }

    /** The dialog itself: stars (android.R.id.progress) and a comment (android.R.id.edit). */
    public static class RateDialogFragment extends DialogFragment {

        @SuppressWarnings("deprecation")
        private RateDialogListener listener() {
            Fragment target = getTargetFragment();
            if (target instanceof RateDialogListener) {
                return (RateDialogListener) target;
            }
            return requireActivity() instanceof RateDialogListener ? (RateDialogListener) requireActivity() : null;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Bundle args = requireArguments();
            int pad = Math.round(16 * getResources().getDisplayMetrics().density);
            LinearLayout content = new LinearLayout(requireContext());
            content.setOrientation(LinearLayout.VERTICAL);
            content.setPadding(pad, pad, pad, 0);
            TextView description = new TextView(requireContext());
            description.setText(args.getString("description"));
            content.addView(description);
            RatingBar stars = new RatingBar(requireContext());
            stars.setId(android.R.id.progress);
            stars.setNumStars(5);
            stars.setStepSize(1f);
            content.addView(stars, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            EditText comment = new EditText(requireContext());
            comment.setId(android.R.id.edit);
            comment.setHint(args.getString("hint"));
            comment.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            content.addView(comment);
            return new AlertDialog.Builder(requireContext())
                    .setTitle(args.getString("title"))
                    .setView(content)
                    .setPositiveButton(args.getString("positive"), (dialog, which) -> {
                        RateDialogListener listener = listener();
                        if (listener != null) {
                            listener.onPositiveButtonClicked((int) stars.getRating(), comment.getText().toString());
                        }
                    })
                    .setNegativeButton(args.getString("negative"), (dialog, which) -> {
                        RateDialogListener listener = listener();
                        if (listener != null) {
                            listener.onNegativeButtonClicked();
                        }
                    })
                    .setNeutralButton(args.getString("neutral"), (dialog, which) -> {
                        RateDialogListener listener = listener();
                        if (listener != null) {
                            listener.onNeutralButtonClicked();
                        }
                    })
                    .create();
        }
    }
}
