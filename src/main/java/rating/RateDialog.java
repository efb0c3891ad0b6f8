package rating;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.peltevex.launcherios.R;

import feedback.FeedbackView;
import prefs.AppCategoryResolver;

/**
 * Asks the user to rate the app with stars. At or above the threshold it opens the app's store
 * page and is never shown again (SHOW_NEVER); below it asks for feedback by email.
 */
public class RateDialog {
    public static final String SHOW_NEVER = "SHOW_NEVER";
    private final Context context;
    private final float threshold;
    private final AlertDialog dialog;

    private RateDialog(Builder builder) {
        context = builder.context;
        threshold = builder.threshold;
        View view = View.inflate(context, R.layout.dialog_rating, null);
        RatingBar stars = view.findViewById(R.id.rating_bar);
        dialog = new AlertDialog.Builder(context).setIcon(R.mipmap.ic_launcher).setTitle(R.string.rate_title)
                .setView(view).setCancelable(builder.cancelable).create();
        stars.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (fromUser) {
                    onRated(rating);
                }
            }
        });
    }

    public void show() {
        dialog.show();
    }

    void onRated(float rating) {
        dialog.dismiss();
        if (rating >= threshold) {
            AppCategoryResolver.putString(context, SHOW_NEVER, "true");
            openStorePage();
        } else {
            showFeedback();
        }
    }

    private void openStorePage() {
        String id = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + id)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    private void showFeedback() {
        final View form = new FeedbackView(context);
        new AlertDialog.Builder(context).setTitle(R.string.feedback_subject).setView(form)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    String text = ((EditText) form.findViewById(R.id.feedback_content)).getText().toString();
                    Intent send = new Intent(Intent.ACTION_SEND).setType("text/email")
                            .putExtra(Intent.EXTRA_EMAIL, context.getString(R.string.feedback_mail).split(";"))
                            .putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.feedback_subject))
                            .putExtra(Intent.EXTRA_TEXT, text);
                    context.startActivity(Intent.createChooser(send, context.getString(R.string.feedback_title))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }).show();
    }

    public static class Builder {
        /** Told of the user's answer; the dialog acts on it itself. */
        public interface Listener {
        }

        private final Context context;
        private float threshold = 4f;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setThreshold(float threshold) {
            this.threshold = threshold;
            return this;
        }

        public Builder setListener(Listener listener) {
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public RateDialog build() {
            return new RateDialog(this);
        }
    }
}
