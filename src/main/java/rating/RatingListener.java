/*
 * Single-method interface, so a lambda can serve as the listener.
 */
package rating;

/**
 * The app's answer to the rating dialog: the stars given (0 when none) and the comment.
 */
public interface RatingListener {
    void onRatingSubmitted(int rating, String feedback);
}
