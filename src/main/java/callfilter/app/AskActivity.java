package callfilter.app;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import callfilter.app.ru.R;

/** Opened from the question notification: shows the number it asks about. */
public final class AskActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView question = new TextView(this);
        question.setText(getString(R.string.sAskActionTitle, getIntent().getStringExtra("phone")));
        setContentView(question);
    }
}
