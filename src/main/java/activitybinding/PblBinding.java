/*
 * Holds the custom-list screen's views as public fields set from outside; the button handler reads
 * the list name from editTextText and SetListJob writes to it.
 */
package activitybinding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.switchmaterial.SwitchMaterial;

/** The custom-list screen's views. */
public final class PblBinding {
    public EditText editTextText;
    public Button loadList;
    public SwitchMaterial switchAutoUpdate;
    public SwitchMaterial switchOffline;
    public SwitchMaterial switchOnline;
    public TextView textStatus;
    public TextView textStatus2;
    public TextView textView50;
    public TextView textView51;
}
