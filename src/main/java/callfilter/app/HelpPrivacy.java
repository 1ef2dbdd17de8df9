/*
 * Shows a privacy help screen. onCreate inflates the layout, checks a button and four text views
 * in order, then checks the toolbar, and throws a NullPointerException naming the first view it
 * cannot find. When all are present it builds a HelpPrivacyContentBinding from the button,
 * textView3, textView5 and the number 23, and wraps it in an ActivityBinding whose root becomes
 * the content view. The toolbar becomes the action bar, and textView3, textView5 and button23 each
 * get a HelpPrivacyClickListener holding this activity, with indexes 0, 1 and 2.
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

import callfilter.app.ru.R;

import checks.NullChecks;

import holders.HelpPrivacyContentBinding;

import listeners.HelpPrivacyClickListener;

import views.ChildViews;

public final class HelpPrivacy extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Holds the root CoordinatorLayout and the HelpPrivacyContentBinding in its content field; set
     * only once every lookup succeeded.
     */
    public ActivityBinding rootBinding;
    /**
     * Taken from rootBinding.content and re-read before each of the three listeners is attached.
     */
    public HelpPrivacyContentBinding contentBinding;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent; setContentView below attaches the root.
        View rootView = this.getLayoutInflater().inflate(R.layout.activity_help_privacy,
                null, false);
        // missingId is the outer-level ID under lookup, content_privacy first and toolbar later,
        // and the final throw names it.
        int missingId = R.id.content_privacy;
        View contentView = ChildViews.findChildViewById(rootView, R.id.content_privacy);

        int missingContentId;
        if (contentView != null) {
            // Updated before every lookup, so the message names the first absent view: with
            // button23, textView2 and textView3 present but textView4 missing, it names textView4.
            missingContentId = R.id.button23;
            Button button23 = (Button) ChildViews.findChildViewById(contentView, R.id.button23);
            if (button23 != null) {
                missingContentId = R.id.textView2;
                TextView textView2 = (TextView) ChildViews.findChildViewById(contentView, R.id.textView2);
                if (textView2 != null) {
                    missingContentId = R.id.textView3;
                    TextView textView3 = (TextView) ChildViews.findChildViewById(contentView, R.id.textView3);
                    if (textView3 != null) {
                        // textView2 and textView4 only have to exist; neither is stored in the
                        // binding.
                        missingContentId = R.id.textView4;
                        TextView textView4 = (TextView) ChildViews.findChildViewById(contentView, R.id.textView4);
                        if (textView4 != null) {
                            missingContentId = R.id.textView5;
                            TextView textView5 = (TextView) ChildViews.findChildViewById(contentView, R.id.textView5);
                            if (textView5 != null) {
                                // The content view must be a ScrollView or this cast throws
                                // ClassCastException.
                                ScrollView contentRoot = (ScrollView) contentView;
                                HelpPrivacyContentBinding helpPrivacyContentBinding = new HelpPrivacyContentBinding(button23, textView3, textView5, 23);
                                int toolbarId = R.id.toolbar;
                                View toolbarView = ChildViews.findChildViewById(rootView, R.id.toolbar);
                                if (toolbarView != null) {
                                    // The layout root must be a CoordinatorLayout, as
                                    // setContentView below receives it through rootBinding.root.
                                    CoordinatorLayout coordinator = (CoordinatorLayout) rootView;
                                    ActivityBinding activityBinding = new ActivityBinding(coordinator, 5, helpPrivacyContentBinding);
                                    rootBinding = activityBinding;

                                    NullChecks.checkNotNullExpressionValue("a.root", coordinator);
                                    this.setContentView((CoordinatorLayout) rootBinding.root);

                                    HelpPrivacyContentBinding contentPrivacy = (HelpPrivacyContentBinding) rootBinding.content;
                                    NullChecks.checkNotNullExpressionValue("a.contentPrivacy", contentPrivacy);
                                    contentBinding = contentPrivacy;
                                    this.setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

                                    // contentBinding is re-read and null-checked before each
                                    // listener, so an unset binding fails through NullChecks.
                                    HelpPrivacyContentBinding privacy = (contentBinding);
                                    if (privacy == null) {
                                        NullChecks.throwUninitializedPropertyAccessException("b");

                                    }
                                    ((TextView) privacy.textView3).setOnClickListener(new HelpPrivacyClickListener(this, 0));
                                    privacy = (contentBinding);
                                    if (privacy == null) {
                                        NullChecks.throwUninitializedPropertyAccessException("b");

                                    }
                                    ((TextView) privacy.textView5).setOnClickListener(new HelpPrivacyClickListener(this, 1));
                                    privacy = (contentBinding);
                                    if (privacy == null) {
                                        NullChecks.throwUninitializedPropertyAccessException("b");

                                    }
                                    ((Button) privacy.button23).setOnClickListener(new HelpPrivacyClickListener(this, 2));
                                    // The throw statements below run only after a failed lookup.
                                    return;
                                }

                                missingId = toolbarId;
                                // Reached only when every content view was found but the toolbar
                                // was not.
                                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
                            }
                        }
                    }
                }
            }

            // Reached when button23 or any of textView2 to textView5 is absent; getResourceName
            // turns the ID into its readable package:type/entry name.
            throw new NullPointerException("Missing required view with ID: ".concat(contentView.getResources().getResourceName(missingContentId)));


        }

        // Reached only when content_privacy itself is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));

    }
}
