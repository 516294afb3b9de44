package zennotec.launcher.orbitui.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import zennotec.launcher.orbitui.R;

/**
 * The launcher's main and HOME activity: its main ViewPager holds the app's pages.
 */
public class MainActivity extends AppCompatActivity {
    public static MainActivity instance;
    public static ViewPager viewPager;

    /** The app's own preferences file, "Mypref". */
    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_main);
        viewPager = findViewById(R.id.mainviewpager);
    }
}
