/*
 * Shows a second help screen built the same way as its sibling help activities. onCreate inflates
 * the layout and walks through the required views one by one, throwing a NullPointerException
 * naming the first absent one. It then attaches the root, installs the toolbar and fills a
 * HelpContentBinding with button25 and textView9. Clicks on that text view and that button each go
 * to a HelpApp79ClickListener holding this activity, with index 0 and index 1 respectively.
 */
package callfilter.app;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import bindings.ActivityBinding;
import bindings.HelpContentBinding;

import callfilter.app.ru.R;

import checks.NullChecks;

import listeners.HelpApp79ClickListener;

import views.ChildViews;

public final class HelpDefaultApp79 extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;
    /**
     * Holds the root CoordinatorLayout and, in its content field, the HelpContentBinding; assigned
     * only after every lookup succeeded.
     */
    public ActivityBinding rootBinding;
    /**
     * Copied from rootBinding.content and re-read before each listener is attached.
     */
    public HelpContentBinding contentBinding;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = this.getLayoutInflater().inflate(R.layout.activity_help_default_app79,
                null, false);
        // missingId starts at content_79 and switches to toolbar just before that throw, so each
        // failure message names the lookup that failed.
        int missingId = R.id.content_79;
        View contentView = ChildViews.findChildViewById(rootView, R.id.content_79);
        int missingContentId;
        if (contentView != null) {
            // Moved forward before each lookup: if button25 is found but textView8 is not,
            // missingContentId still holds textView8 when the exception below is built.
            missingContentId = R.id.button25;
            Button button25 = (Button) ChildViews.findChildViewById(contentView, R.id.button25);
            if (button25 != null) {
                missingContentId = R.id.textView8;
                TextView textView8 = (TextView) ChildViews.findChildViewById(contentView, R.id.textView8);
                // textView8 is required to exist but is not stored; the binding only receives
                // button25 and textView9.
                if (textView8 != null) {
                    missingContentId = R.id.textView9;
                    TextView textView9 = (TextView) ChildViews.findChildViewById(contentView, R.id.textView9);
                    if (textView9 != null) {
                        // A content root that is not a ScrollView makes this cast throw
                        // ClassCastException.
                        ScrollView contentRoot = (ScrollView) contentView;
                        HelpContentBinding helpContentBinding = new HelpContentBinding(button25, textView9);
                        int toolbarId = R.id.toolbar;
                        View toolbarView = ChildViews.findChildViewById(rootView, R.id.toolbar);
                        if (toolbarView != null) {
                            // The inflated layout root must be a CoordinatorLayout for this cast
                            // and setContentView below.
                            CoordinatorLayout coordinator = (CoordinatorLayout) rootView;
                            ActivityBinding activityBinding = new ActivityBinding(coordinator, 4, helpContentBinding);
                            rootBinding = activityBinding;
                            NullChecks.checkNotNullExpressionValue("a.root", coordinator);
                            this.setContentView((CoordinatorLayout) rootBinding.root);
                            HelpContentBinding content79 = (HelpContentBinding) rootBinding.content;
                            NullChecks.checkNotNullExpressionValue("a.content79", content79);
                            contentBinding = content79;
                            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
                            // contentBinding is read and null-checked before each listener is
                            // attached.
                            HelpContentBinding content = contentBinding;
                            if (content == null) {
                                NullChecks.throwUninitializedPropertyAccessException("b");
                            }
                            // The text view gets index 0 and button25 index 1; both listeners keep
                            // a reference to this activity.
                            content.text.setOnClickListener(new HelpApp79ClickListener(this, 0));
                            content = contentBinding;
                            if (content == null) {
                                NullChecks.throwUninitializedPropertyAccessException("b");
                            }
                            content.button.setOnClickListener(new HelpApp79ClickListener(this, 1));
                            return;
                        }
                        missingId = toolbarId;
                        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
                    }
                }
            }

            // Reached when button25, textView8 or textView9 is missing; getResourceName expands
            // the numeric ID into its readable name.
            throw new NullPointerException("Missing required view with ID: ".concat(contentView.getResources().getResourceName(missingContentId)));
        }

        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));

    }
}
