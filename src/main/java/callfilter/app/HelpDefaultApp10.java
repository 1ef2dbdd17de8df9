/*
 * Shows a help screen. onCreate inflates its layout and checks each required view in turn,
 * throwing a NullPointerException that names the first missing one. It then shows the root and
 * sets the toolbar as the action bar. The button and one text view are held in a
 * HelpContentBinding. The text view gets a HelpApp10ClickListener with index 0 and the button one
 * with index 1, both holding this activity.
 */
package callfilter.app;

import android.os.Bundle;
import android.view.LayoutInflater;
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

import listeners.HelpApp10ClickListener;

import views.ChildViews;

public final class HelpDefaultApp10 extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Binding for the whole screen; its content field holds the HelpContentBinding built in
     * onCreate.
     */
    public ActivityBinding rootBinding;
    /**
     * Set from rootBinding.content and read again before each listener is attached.
     */
    public HelpContentBinding contentBinding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = getLayoutInflater();
        // Inflated without a parent; nothing is attached until setContentView below.
        View rootView = layoutInflater.inflate(R.layout.activity_help_default_app10,
                null, false);
        // missingId and missingContentId hold the ID whose lookup is in progress. If button24 and
        // textView6 are found but textView7 is not, the message below names textView7.
        int missingId = R.id.content_app10;
        View contentView = ChildViews.findChildViewById(rootView, R.id.content_app10);
        if (contentView != null) {
            int missingContentId = R.id.button24;
            Button button24 = (Button) ChildViews.findChildViewById(contentView, R.id.button24);
            if (button24 != null) {
                missingContentId = R.id.textView6;
                TextView textView6 = (TextView) ChildViews.findChildViewById(contentView, R.id.textView6);
                // textView6 must exist but is not kept; only button24 and textView7 go into the
                // binding.
                if (textView6 != null) {
                    missingContentId = R.id.textView7;
                    TextView textView7 = (TextView) ChildViews.findChildViewById(contentView, R.id.textView7);
                    if (textView7 != null) {
                        // The content view must be a ScrollView, and the root below a
                        // CoordinatorLayout, or the casts throw ClassCastException.
                        ScrollView contentRoot = (ScrollView) contentView;
                        HelpContentBinding helpContentBinding = new HelpContentBinding(button24, textView7);
                        int toolbarId = R.id.toolbar;
                        View toolbarView = ChildViews.findChildViewById(rootView, R.id.toolbar);
                        if (toolbarView != null) {
                            CoordinatorLayout coordinator = (CoordinatorLayout) rootView;
                            ActivityBinding activityBinding = new ActivityBinding(coordinator, 3, helpContentBinding);

                            rootBinding = activityBinding;
                            NullChecks.checkNotNullExpressionValue("a.root", coordinator);

                            setContentView((CoordinatorLayout) rootBinding.root);

                            HelpContentBinding contentApp10 = (HelpContentBinding) rootBinding.content;
                            NullChecks.checkNotNullExpressionValue("a.contentApp10", contentApp10);
                            contentBinding = contentApp10;
                            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

                            // contentBinding is re-read and null-checked before each listener, so
                            // an unset binding fails through NullChecks.
                            HelpContentBinding content = (contentBinding);
                            if (content == null) {
                                NullChecks.throwUninitializedPropertyAccessException("b");
                            }

                            // Index 0 goes to textView7, which the binding exposes as text, and
                            // index 1 to button24; the listener decides what each index does.
                            content.text.setOnClickListener(new HelpApp10ClickListener(this, 0));
                            content = (contentBinding);
                            if (content == null) {
                                NullChecks.throwUninitializedPropertyAccessException("b");
                            }

                            content.button.setOnClickListener(new HelpApp10ClickListener(this, 1));
                            return;
                        }

                        missingId = toolbarId;
                        // Reached only when every content view was found but the toolbar was not.
                        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));

                    }
                }
            }

            // Reached when button24, textView6 or textView7 is absent; getResourceName gives the
            // readable ID name for the message.
            throw new NullPointerException("Missing required view with ID: ".concat(contentView.getResources().getResourceName(missingContentId)));
        }

        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
    }
}
