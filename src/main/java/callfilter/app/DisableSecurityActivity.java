/*
 * Shows a screen of five buttons, each wired to its own click listener, and stores an end time
 * under the key "disable" when disableSecurityFor is called. onCreate inflates the layout and
 * looks up each required child in turn, throwing a NullPointerException that names the first one
 * it cannot find. Once every view is present it wraps the buttons in a ContentSecurityBinding
 * inside an ActivityBinding, shows the root and sets the toolbar up with an up arrow. It then
 * gives each button a DisableSecurityClickListener built from this activity and an index from 0 to
 * 4. disableSecurityFor saves the end time, shows a toast and opens MainActivity.
 */
package callfilter.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import bindings.ActivityBinding;
import bindings.ContentSecurityBinding;

import callfilter.app.ru.R;

import checks.NullChecks;

import listeners.DisableSecurityClickListener;

import views.ChildViews;

public final class DisableSecurityActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Binding for the whole layout, set only once onCreate has found every required view; its
     * content field holds the ContentSecurityBinding.
     */
    public ActivityBinding rootBinding;
    /**
     * Direct reference to the five-button binding; onCreate reads it again before attaching each
     * listener.
     */
    public ContentSecurityBinding contentBinding;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated with no parent, so no parent layout parameters apply and nothing is attached
        // until setContentView below.
        View rootView = this.getLayoutInflater().inflate(R.layout.activity_disable_security,
                null, false);

        // missingId holds the outer-level ID being looked up, so the final throw names the absent
        // view: content_security here, or toolbar once that lookup fails.
        int missingId = R.id.content_security;
        View contentView = ChildViews.findChildViewById(rootView, R.id.content_security);

        if (contentView != null) {
            // missingContentId moves forward before each lookup; if button27 and button28 are
            // found but button29 is not, it still holds button29 and the exception below names
            // that view.
            int missingContentId = R.id.button27;
            Button button27 = (Button) ChildViews.findChildViewById(contentView, R.id.button27);
            if (button27 != null) {
                missingContentId = R.id.button28;
                Button button28 = (Button) ChildViews.findChildViewById(contentView, R.id.button28);
                if (button28 != null) {
                    missingContentId = R.id.button29;
                    Button button29 = (Button) ChildViews.findChildViewById(contentView, R.id.button29);
                    if (button29 != null) {
                        missingContentId = R.id.button30;
                        Button button30 = (Button) ChildViews.findChildViewById(contentView, R.id.button30);
                        if (button30 != null) {
                            missingContentId = R.id.button31;
                            Button button31 = (Button) ChildViews.findChildViewById(contentView, R.id.button31);
                            if (button31 != null) {
                                missingContentId = R.id.textView11;
                                // textView11 only has to exist; it is not passed into the binding.
                                TextView textView11 = (TextView) ChildViews.findChildViewById(contentView, R.id.textView11);
                                if (textView11 != null) {
                                    // The content view must be a ConstraintLayout, or this cast
                                    // throws ClassCastException.
                                    ConstraintLayout contentRoot = (ConstraintLayout) contentView;
                                    ContentSecurityBinding contentSecurityBinding = new ContentSecurityBinding(button27, button28, button29, button30, button31);

                                    int toolbarId = R.id.toolbar;
                                    View toolbarView = ChildViews.findChildViewById(rootView, R.id.toolbar);

                                    if (toolbarView != null) {
                                        // The inflated root must be a CoordinatorLayout for this
                                        // cast to succeed.
                                        CoordinatorLayout coordinator = (CoordinatorLayout) rootView;
                                        ActivityBinding activityBinding = new ActivityBinding(coordinator, 2, contentSecurityBinding);

                                        rootBinding = activityBinding;
                                        NullChecks.checkNotNullExpressionValue("a.root", coordinator);
                                        setContentView((CoordinatorLayout) rootBinding.root);

                                        ContentSecurityBinding contentSecurity = (ContentSecurityBinding) rootBinding.content;
                                        NullChecks.checkNotNullExpressionValue("a.contentSecurity", contentSecurity);
                                        contentBinding = contentSecurity;
                                        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
                                        Toolbar mToolbar = findViewById(R.id.toolbar);
                                        NullChecks.checkNotNullExpressionValue("findViewById(R.id.toolbar)", mToolbar);
                                        setSupportActionBar(mToolbar);
                                        // getSupportActionBar can return null, so each display
                                        // option is applied only when an action bar exists; the up
                                        // arrow enabled here is what onOptionsItemSelected
                                        // handles.
                                        ActionBar actionBar = getSupportActionBar();
                                        if (actionBar != null) {
                                            actionBar.setDisplayHomeAsUpEnabled(true);
                                        }

                                        ActionBar actionBar1 = getSupportActionBar();
                                        if (actionBar1 != null) {
                                            actionBar1.setDisplayShowHomeEnabled(true);
                                        }

                                        // contentBinding is re-read and null-checked before every
                                        // button, so an unset binding fails through NullChecks
                                        // rather than as a plain NullPointerException.
                                        ContentSecurityBinding security = (contentBinding);
                                        if (security == null) {
                                            NullChecks.throwUninitializedPropertyAccessException("b");
                                        }
                                        // Each button gets a separate listener holding this
                                        // activity and a fixed index, 0 for button27 up to 4 for
                                        // button31; the listener decides what each index means.
                                        security.button27.setOnClickListener(new DisableSecurityClickListener(this, 0));
                                        security = (contentBinding);
                                        if (security == null) {
                                            NullChecks.throwUninitializedPropertyAccessException("b");

                                        }
                                        security.button28.setOnClickListener(new DisableSecurityClickListener(this, 1));
                                        security = (contentBinding);
                                        if (security == null) {
                                            NullChecks.throwUninitializedPropertyAccessException("b");

                                        }
                                        security.button29.setOnClickListener(new DisableSecurityClickListener(this, 2));
                                        security = contentBinding;
                                        if (security == null) {
                                            NullChecks.throwUninitializedPropertyAccessException("b");

                                        }
                                        security.button30.setOnClickListener(new DisableSecurityClickListener(this, 3));
                                        security = contentBinding;
                                        if (security == null) {
                                            NullChecks.throwUninitializedPropertyAccessException("b");

                                        }
                                        security.button31.setOnClickListener(new DisableSecurityClickListener(this, 4));
                                        // Returning here skips the throw statements below, which
                                        // run only after a failed lookup.
                                        return;
                                    }

                                    missingId = toolbarId;
                                    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
                                }
                            }
                        }
                    }
                }
            }

            // Reached when any button or textView11 is absent; getResourceName turns the numeric
            // ID into its package:type/entry name for the message.
            throw new NullPointerException("Missing required view with ID: ".concat(contentView.getResources().getResourceName(missingContentId)));
        }

        // Reached only when content_security itself is absent, since every other path has already
        // returned or thrown.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        NullChecks.checkNotNullParameter("item", item);
        // android.R.id.home is the item the up arrow sends. The activity closes, but the item is
        // still passed to the superclass and its result is returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    // Stores the moment until which protection stays off, then returns to the main screen.
    public final void disableSecurityFor(long  time) {
            // time is a duration in milliseconds added to the current clock: a time of 3600000 at
            // a clock of 1000 stores 3601000. A time near Long.MAX_VALUE overflows the sum and
            // wraps to a negative value.
            long newTime = System.currentTimeMillis() + time;
            // MODE_PRIVATE keeps the "Settings" file to this app, and the application context ties
            // the preferences to the app rather than to this activity.
            SharedPreferences prefs = getApplicationContext().getSharedPreferences("Settings", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = null;
            if (null != prefs) {
                editor = prefs.edit();
            }
        // Without an editor nothing is written, but the toast and the start of MainActivity below
        // still happen.
        if (null != editor) {
                editor.putLong("disable", newTime);
            }
        if (null != editor) {
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so this call does not wait for storage.
                editor.apply();
            }
            Toast toast = Toast.makeText(getApplicationContext(),getString(R.string.sDisableSecurityToast),Toast.LENGTH_SHORT);
                    toast.show();
            // MainActivity is started on top; this activity is not finished here, so it stays in
            // the back stack.
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
    }
}
