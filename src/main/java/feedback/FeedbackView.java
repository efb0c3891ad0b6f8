package feedback;

import android.content.Context;
import android.widget.LinearLayout;

import com.peltevex.launcherios.R;

/**
 * The feedback form: one text field, feedback_content.
 */
public class FeedbackView extends LinearLayout {
    public FeedbackView(Context context) {
        super(context);
        inflate(context, R.layout.feedback_view, this);
    }
}
