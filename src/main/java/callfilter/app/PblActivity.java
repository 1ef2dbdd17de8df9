/*
 * Shows and edits the state of a downloadable call list, keeping it in the private "Settings"
 * preferences under the keys clName, clStatus, clDate, clAuto, clOnline and clOffline. onCreate
 * builds a binding over the layout's views and fills in the name and status via refreshStatus and
 * restoreSwitches. It then wires the switches, links and load button to listener objects, and
 * handles an incoming view intent that asks to set a list by id. startListLoad either resets
 * everything for an empty name or hands the name to a ListLoadTask run through a background
 * coroutine. onResume repeats the refresh so preference changes show up when the screen returns.
 */
package callfilter.app;

import activitybinding.PblBinding;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import async.CoroutineDispatchers;
import async.CoroutineLauncher;

import callfilter.app.ru.R;

import com.google.android.material.switchmaterial.SwitchMaterial;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import listload.ListLoadTask;

import pbl.ListLoadJob;
import pbl.PblActivityClickListener;
import pbl.PblActivitySwitchListener;
import pbl.SetListJob;

import views.ChildViews;

public final class PblActivity extends AppCompatActivity {

    public static final int INITIAL_STATE = 0;

    /**
     * View references for this screen, assigned in onCreate and read by the status, switch and
     * load methods and by ListLoadTask; it is null before onCreate, so those methods must not run
     * earlier.
     */
    public PblBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pbl);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        ActionBar ab2 = getSupportActionBar();
        if (ab2 != null) {
            ab2.setDisplayShowHomeEnabled(true);
        }

        // The layout is inflated a second time, detached, so its views can be checked one by one;
        // setContentView(root) below replaces the first content view, so the binding points at the
        // views actually shown.
        View view = getLayoutInflater().inflate(R.layout.activity_pbl, null, false);
        // id of the first required view that could not be found
        int missingId = R.id.editTextText;
        ScrollView root = null;
        PblBinding b = null;
        // Each lookup is preceded by storing its id in missingId, so a failed lookup leaves the id
        // of the first absent view; if textStatus is missing, the nesting stops there and the
        // exception names textStatus. textView10 through textView46 only have to exist and are not
        // kept in the binding.
        EditText editTextText = (EditText) ChildViews.findChildViewById(view, R.id.editTextText);
        if (editTextText != null) {
            missingId = R.id.loadList;
            Button loadList = (Button) ChildViews.findChildViewById(view, R.id.loadList);
            if (loadList != null) {
                missingId = R.id.switchAutoUpdate;
                SwitchMaterial switchAutoUpdate = (SwitchMaterial) ChildViews.findChildViewById(view, R.id.switchAutoUpdate);
                if (switchAutoUpdate != null) {
                    missingId = R.id.switchOffline;
                    SwitchMaterial switchOffline = (SwitchMaterial) ChildViews.findChildViewById(view, R.id.switchOffline);
                    if (switchOffline != null) {
                        missingId = R.id.switchOnline;
                        SwitchMaterial switchOnline = (SwitchMaterial) ChildViews.findChildViewById(view, R.id.switchOnline);
                        if (switchOnline != null) {
                            missingId = R.id.textStatus;
                            TextView textStatus = (TextView) ChildViews.findChildViewById(view, R.id.textStatus);
                            if (textStatus != null) {
                                missingId = R.id.textStatus2;
                                TextView textStatus2 = (TextView) ChildViews.findChildViewById(view, R.id.textStatus2);
                                if (textStatus2 != null) {
                                    missingId = R.id.textView10;
                                    if ((TextView) ChildViews.findChildViewById(view, R.id.textView10) != null) {
                                        missingId = R.id.textView30;
                                        if ((TextView) ChildViews.findChildViewById(view, R.id.textView30) != null) {
                                            missingId = R.id.textView43;
                                            if ((TextView) ChildViews.findChildViewById(view, R.id.textView43) != null) {
                                                missingId = R.id.textView44;
                                                if ((TextView) ChildViews.findChildViewById(view, R.id.textView44) != null) {
                                                    missingId = R.id.textView45;
                                                    if ((TextView) ChildViews.findChildViewById(view, R.id.textView45) != null) {
                                                        missingId = R.id.textView46;
                                                        if ((TextView) ChildViews.findChildViewById(view, R.id.textView46) != null) {
                                                            missingId = R.id.textView50;
                                                            TextView textView50 = (TextView) ChildViews.findChildViewById(view, R.id.textView50);
                                                            if (textView50 != null) {
                                                                missingId = R.id.textView51;
                                                                TextView textView51 = (TextView) ChildViews.findChildViewById(view, R.id.textView51);
                                                                if (textView51 != null) {
                                                                    // Reached only when all fifteen lookups succeed, so
                                                                    // b stays null on any failure; the cast requires the
                                                                    // layout root to be a ScrollView.
                                                                    root = (ScrollView) view;
                                                                    b = new PblBinding();
                                                                    b.editTextText = editTextText;
                                                                    b.loadList = loadList;
                                                                    b.switchAutoUpdate = switchAutoUpdate;
                                                                    b.switchOffline = switchOffline;
                                                                    b.switchOnline = switchOnline;
                                                                    b.textStatus = textStatus;
                                                                    b.textStatus2 = textStatus2;
                                                                    b.textView50 = textView50;
                                                                    b.textView51 = textView51;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if (b == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        }

        binding = b;
        setContentView(root);

        // Both run only after binding is set because they write into its views.
        refreshStatus();
        restoreSwitches();

        boolean isSubscribed = false;
        SharedPreferences settings = getApplicationContext().getSharedPreferences("Settings", Context.MODE_PRIVATE);
        if (settings != null) {
            // the stored flag is read but not used: available settings count as subscribed
            settings.getBoolean("isSubscribed", false);
            isSubscribed = true;
        }
        // When not subscribed, the online and auto-update switches are cleared and their stored
        // flags are reset to false.
        if (!isSubscribed) {
            ((SwitchMaterial) b.switchOnline).setChecked(false);
            ((SwitchMaterial) b.switchAutoUpdate).setChecked(false);
            setOfflineMode(false);
            setAutoUpdate(false);
        }

        // SWITCHES ACTIONS

        ((SwitchMaterial) b.switchAutoUpdate).setOnCheckedChangeListener(new PblActivitySwitchListener(this, 0));

        ((TextView) b.textView50).setOnClickListener(new PblActivityClickListener(this, 0));
        ((TextView) b.textView51).setOnClickListener(new PblActivityClickListener(this, 1));

        ((SwitchMaterial) b.switchOnline).setOnCheckedChangeListener(new PblActivitySwitchListener(this, 1));

        ((SwitchMaterial) b.switchOffline).setOnCheckedChangeListener(new PblActivitySwitchListener(this, 2));

        ((Button) b.loadList).setOnClickListener(new PblActivityClickListener(this, 2));

        // Only an ACTION_VIEW intent whose data has the last path segment "set" and a non-null id
        // query parameter launches a SetListJob for that id on the background dispatcher; any
        // other intent is ignored.
        Intent i = getIntent();
        if (i != null) {
            String action = i.getAction();
            Uri data = i.getData();

            if (Intent.ACTION_VIEW.equals(action) && data != null) {
                String segment = data.getLastPathSegment();
                if ("set".equals(segment)) {
                    String id = data.getQueryParameter("id");
                    if (id != null) {
                        CoroutineLauncher.launch(CoroutineLauncher.scopeOf(CoroutineDispatchers.background),
                                new SetListJob(this, id, null));
                    }
                }
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        // The up arrow enabled in onCreate arrives as android.R.id.home and closes the screen;
        // every item is still passed to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        // Re-reads preferences so the status text, the list date and the switches reflect values
        // written while the screen was not in front.
        super.onResume();
        refreshStatus();
        restoreSwitches();
    }

    // --------- SWITCH ACTIONS --------- //

    public final void startListLoad(final String loadListName) {
        // loadListName must not be null, since its length is read first; the button is disabled
        // while this runs and is re-enabled on both paths.
        Button loadlist = (Button) binding.loadList;
        loadlist.setEnabled(false);
        // An empty name switches the list off: the status shows disabled with the empty-name
        // reason, and the clAuto, clOffline and clOnline flags become false. All three switches
        // are unchecked, the stored list's files are removed, and the saved state becomes an empty
        // name with status 0.
        if (loadListName.length() == 0) {
            String status = getString(R.string.disabled)
                    + " ("
                    + getString(R.string.empty_list_name)
                    + ")";
            ((TextView) binding.textStatus).setText(status);
            loadlist.setEnabled(true);
            setAutoUpdate(false);
            SharedPreferences settings = getSharedPreferences("Settings", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = null;
            if (settings != null) editor = settings.edit();
            if (editor != null) editor.putBoolean("clOffline", false);
            if (editor != null) editor.apply();
            setOfflineMode(false);
            ((SwitchMaterial) binding.switchAutoUpdate).setChecked(false);
            ((SwitchMaterial) binding.switchOnline).setChecked(false);
            ((SwitchMaterial) binding.switchOffline).setChecked(false);
            // The old name must be read before saveListState overwrites clName, otherwise the
            // previous list's files could no longer be located and would stay on disk.
            String currentListName = "";
            SharedPreferences settings2 = getSharedPreferences("Settings", Context.MODE_PRIVATE);
            if (settings2 != null) currentListName = settings2.getString("clName", "");
            if (currentListName == null) currentListName = "";
            if (!currentListName.equals("")) {
                deleteListFiles(currentListName);
            }
            saveListState("", 0);
        }
        else {
            // A non-empty name goes to ListLoadTask together with this activity and the binding,
            // and runs through ListLoadJob on the background scope; the button is re-enabled as
            // soon as the launch call returns.
            ListLoadTask loader = new ListLoadTask(this, loadListName, this, binding);
            CoroutineLauncher.launch(CoroutineLauncher.scopeOf(CoroutineDispatchers.background), new ListLoadJob(loader, null));
            loadlist.setEnabled(true);
        }
    }

    /**
     * Only ever checks switches: a stored true checks the matching switch, while a false or
     * missing key leaves that switch's current state untouched. clAuto drives the auto-update
     * switch, clOnline the online switch and clOffline the offline switch.
     */
    public final void restoreSwitches() {
        SharedPreferences settings = getSharedPreferences("Settings", Context.MODE_PRIVATE);
        boolean isAutoUpdate = false;
        if (settings != null) isAutoUpdate = settings.getBoolean("clAuto", false);
        if (isAutoUpdate) ((SwitchMaterial) binding.switchAutoUpdate).setChecked(true);

        boolean isOfflineMode = false;
        if (settings != null) isOfflineMode = settings.getBoolean("clOnline", false);
        if (isOfflineMode) ((SwitchMaterial) binding.switchOnline).setChecked(true);
        
        boolean isOnlineMode = false;
        if (settings != null) isOnlineMode = settings.getBoolean("clOffline", false);
        if (isOnlineMode) ((SwitchMaterial) binding.switchOffline).setChecked(true);
    }

    /**
     * Persists the flag under clAuto, the key restoreSwitches reads; apply updates the in-memory
     * preferences at once and writes to disk later.
     */
    public final void setAutoUpdate(final boolean isAutoUpdate) {
        SharedPreferences settings = getSharedPreferences("Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = null;
        if (settings != null) editor = settings.edit();
        if (editor != null) editor.putBoolean("clAuto", isAutoUpdate);
        if (editor != null) editor.apply();
    }

    /**
     * Stores the flag under clOnline, the key restoreSwitches uses for the online switch.
     */
    public final void setOfflineMode(final boolean isOnlineMode) {
        SharedPreferences settings = getSharedPreferences("Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = null;
        if (settings != null) editor = settings.edit();
        if (editor != null) editor.putBoolean("clOnline", isOnlineMode);
        if (editor != null) editor.apply();
    }

    /**
     * Records the list name, its status code and the current time formatted with the
     * dateTimeFormat string in the default locale. refreshStatus shows the name in the edit field,
     * shows 0 as disabled, 1 as loaded and enabled and 2 as error, and shows the time below.
     */
    public final void saveListState(final String listName, final int status) {
        SharedPreferences settings = getSharedPreferences("Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = null;
        if (settings != null) editor = settings.edit();
        String currentDate = new SimpleDateFormat(getString(R.string.dateTimeFormat), Locale.getDefault()).format(new Date());
        if (editor != null) editor.putString("clName", listName);
        if (editor != null) editor.putString("clDate", currentDate);
        if (editor != null) editor.putInt("clStatus", status);
        if (editor != null) editor.apply();
    }

    /**
     * Removes the two files a list occupies in the app's files directory; for the name spam these
     * are spam.txt and spam_index.txt, and a file that is absent is skipped.
     */
    public final void deleteListFiles(final String name) {
        String path = this.getFilesDir().toString();
        File list = new File(path+"/"+name+".txt");
        File index = new File(path+"/"+name+"_index.txt");
        if (list.exists()) list.delete();
        if (index.exists()) index.delete();
    }

    /**
     * Uses the stored clStatus unless a list name is set and either of its two files is missing,
     * which forces error (2). For example, clName blocked with clStatus 1 but no blocked_index.txt
     * displays error. Any status other than 0, 1 or 2 leaves the status text unchanged.
     */
    public final void refreshStatus() {
        SharedPreferences settings = getSharedPreferences("Settings", Context.MODE_PRIVATE);
        String listname = "";
        int status = 0;
        if (settings != null) {
            listname = settings.getString("clName", "");
        }
        if (listname == null) listname = "";
        ((EditText) binding.editTextText).setText(listname);
        if (settings != null) {
            status = settings.getInt("clStatus", 0);
        }
        if (!listname.equals("")) {
            String path = this.getFilesDir().toString();
            File list = new File(path + "/" + listname + ".txt");
            File index = new File(path + "/" + listname + "_index.txt");
            if (!list.exists() | !index.exists()) status = 2;
        }
        if (status == 0) ((TextView) binding.textStatus).setText(getString(R.string.disabled));
        if (status == 1) ((TextView) binding.textStatus).setText(getString(R.string.loaded_and_enabled));
        if (status == 2) ((TextView) binding.textStatus).setText(getString(R.string.error));
        String listdate = "";
        if (settings != null) {
            listdate = settings.getString("clDate", "");
        }
        if (listdate == null) listdate = "";
        ((TextView) binding.textStatus2).setText(listdate);
    }
}
