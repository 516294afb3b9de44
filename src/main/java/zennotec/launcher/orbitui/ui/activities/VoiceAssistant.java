/*
 * Either forwards to an assistant app picked in settings and finishes, or runs a listen-and-act
 * cycle itself. listen checks the microphone permission and recogniser availability, then starts a
 * SpeechRecognizer whose callbacks on this activity update the status text. The first recognised
 * phrase goes to handleCommand, which launches a matching app or starts a web search and replies
 * through setStatus and, when sound is allowed, TextToSpeech. The recogniser and the speech engine
 * are released in onDestroy.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.dispatch.RunnableTask;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.ActionClickListener2;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.ThemeUtils;

/**
 * The launcher's voice assistant. When an assistant app was picked in settings (assistant_pkg)
 * that app is opened instead. Otherwise it listens once and acts on what was said: "open X" or
 * "launch X" opens the app named X, anything else is searched on the web. Replies are spoken
 * while the assistant sound is on and the screen is not muted.
 */
public class VoiceAssistant extends AppCompatActivity implements RecognitionListener, TextToSpeech.OnInitListener {
    /**
     * Sent with the microphone permission request and checked in onRequestPermissionsResult to
     * recognise its answer.
     */
    public static final int AUDIO_REQUEST = 141;

    public TextView statusText;
    /**
     * Read once from is_muted in onCreate; reply checks it before speaking.
     */
    public boolean muted;
    /**
     * Created on the first listen that has permission, then reused for later listens.
     */
    public SpeechRecognizer recognizer;
    /**
     * onInit sets this to null when the engine fails to start, and reply then skips speaking.
     */
    public TextToSpeech speech;
    public SharedPreferences prefs;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        getWindow().setStatusBarColor(Color.BLACK);
        prefs = MainActivity.getSharedPreferences(this);
        // When another assistant opens, return stops onCreate before any view, recogniser or
        // speech engine is created.
        if (openChosenAssistant()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_voice_assistant);
        statusText = findViewById(R.id.assistant_status);
        statusText.setTypeface(ThemeUtils.getTypeface(this));
        muted = prefs.getBoolean("is_muted", false);
        ImageView muteButton = findViewById(R.id.assistant_mute);
        muteButton.setImageResource(muted ? R.drawable.ic_muted : R.drawable.ic_sound);
        muteButton.setOnClickListener(new ActionClickListener2(this, muteButton, prefs, 3));
        findViewById(R.id.assistant_mic).setOnClickListener(v -> listen());
        findViewById(R.id.assistant_close).setOnClickListener(v -> finish());
        // The engine reports readiness through onInit; listen starts right away without waiting
        // for it.
        speech = new TextToSpeech(this, this);
        listen();
    }

    /** Opens the assistant app picked in settings; false when none is picked or it is gone. */
    public final boolean openChosenAssistant() {
        String chosen = prefs.getString("assistant_pkg", "");
        // An empty value, the default, means no assistant was picked.
        if (chosen == null || chosen.isEmpty()) {
            return false;
        }
        // VOICE_COMMAND is tried before ASSIST, and the first action the chosen package can handle
        // is launched in a new task.
        for (String action : new String[]{"android.intent.action.VOICE_COMMAND", "android.intent.action.ASSIST"}) {
            Intent intent = new Intent(action).setPackage(chosen);
            if (!getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
                startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return true;
            }
        }
        return false;
    }

    public final void listen() {
        // Without the permission it only asks; onRequestPermissionsResult calls listen again once
        // it is granted.
        if (ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.RECORD_AUDIO"}, AUDIO_REQUEST);
            return;
        }
        if (!SpeechRecognizer.isRecognitionAvailable(this)) {
            setStatus(getString(R.string.assistant_unavailable));
            return;
        }
        if (recognizer == null) {
            recognizer = SpeechRecognizer.createSpeechRecognizer(this);
            recognizer.setRecognitionListener(this);
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // The free-form model suits open-ended phrases; the outcome arrives in onResults or
        // onError.
        recognizer.startListening(intent);
        setStatus(getString(R.string.assistant_listening));
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == AUDIO_REQUEST) {
            // A denied or cancelled request, where grantResults is empty, shows the no-microphone
            // status.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                listen();
            } else {
                setStatus(getString(R.string.assistant_no_mic));
            }
        }
    }

    /** Shows a status line on the main thread. */
    public final void setStatus(String text) {
        runOnUiThread(new RunnableTask(this, 21, text));
    }

    /** Acts on one spoken command and says what it does. */
    public final void handleCommand(String command) {
        // "Open Chrome " is trimmed to "Open Chrome", lowercased to "open chrome", and the name
        // becomes "chrome". A web search keeps the original letter case.
        String text = command.trim();
        String lower = text.toLowerCase(Locale.ROOT);
        for (String verb : new String[]{"open ", "launch "}) {
            // Only the first matching verb is used; once a verb matches, return skips the web
            // search even when no app is found.
            if (lower.startsWith(verb)) {
                String name = lower.substring(verb.length()).trim();
                ResolveInfo app = findApp(name);
                if (app != null) {
                    reply(getString(R.string.assistant_opening, app.loadLabel(getPackageManager())));
                    // A matched app without a launch intent is announced, but nothing opens.
                    Intent launch = getPackageManager().getLaunchIntentForPackage(app.activityInfo.packageName);
                    if (launch != null) {
                        startActivity(launch);
                    }
                } else {
                    reply(getString(R.string.assistant_no_app, name));
                }
                return;
            }
        }
        reply(getString(R.string.assistant_searching, text));
        // Needs an app that handles ACTION_WEB_SEARCH; without one startActivity throws and the
        // unavailable status is shown.
        Intent search = new Intent(Intent.ACTION_WEB_SEARCH);
        search.putExtra("query", text);
        try {
            startActivity(search);
        } catch (Exception e) {
            setStatus(getString(R.string.assistant_unavailable));
        }
    }

    /** The launchable app whose label matches name, exactly or else by its start. */
    public final ResolveInfo findApp(String name) {
        // Labels are lowercased with Locale.ROOT to match the already lowercased name. An exact
        // label returns at once; otherwise the first label that starts with name, in query order,
        // is kept. With Calendar listed before Calculator, "cal" returns Calendar, and an empty
        // name never prefix-matches.
        PackageManager pm = getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = pm.queryIntentActivities(main, 0);
        ResolveInfo prefix = null;
        for (ResolveInfo app : apps) {
            String label = app.loadLabel(pm).toString().toLowerCase(Locale.ROOT);
            if (label.equals(name)) {
                return app;
            }
            if (prefix == null && !name.isEmpty() && label.startsWith(name)) {
                prefix = app;
            }
        }
        return prefix;
    }

    public final void reply(String text) {
        setStatus(text);
        // Speaking needs a working engine, the screen not muted, and isVoiceAssistantSoundOn,
        // which defaults to on.
        if (speech != null && !muted && prefs.getBoolean("isVoiceAssistantSoundOn", true)) {
            // The pitch is 0.8 for the male setting, which is the default, and 1.2 otherwise;
            // QUEUE_FLUSH drops any reply still being spoken.
            speech.setPitch(prefs.getBoolean("isVoiceAssistantMale", true) ? 0.8f : 1.2f);
            speech.speak(text, TextToSpeech.QUEUE_FLUSH, null, "assistant_reply");
        }
    }

    @Override
    public final void onInit(int status) {
        if (status != TextToSpeech.SUCCESS) {
            speech = null;
        }
    }

    @Override
    public final void onResults(Bundle results) {
        // Only the first entry, the recogniser's best guess, is used.
        ArrayList<String> heard = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (heard == null || heard.isEmpty()) {
            setStatus(getString(R.string.assistant_not_heard));
            return;
        }
        handleCommand(heard.get(0));
    }

    @Override
    public final void onError(int error) {
        // Every error code shows the same not-heard status.
        setStatus(getString(R.string.assistant_not_heard));
    }

    @Override
    public final void onReadyForSpeech(Bundle params) {
    }

    @Override
    public final void onBeginningOfSpeech() {
    }

    @Override
    public final void onRmsChanged(float rmsdB) {
    }

    @Override
    public final void onBufferReceived(byte[] buffer) {
    }

    @Override
    public final void onEndOfSpeech() {
        setStatus(getString(R.string.assistant_thinking));
    }

    @Override
    public final void onPartialResults(Bundle partialResults) {
    }

    @Override
    public final void onEvent(int eventType, Bundle params) {
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Either object may be null here, for example when onCreate forwarded to another assistant
        // or the speech engine failed to start.
        if (recognizer != null) {
            recognizer.destroy();
        }
        if (speech != null) {
            speech.shutdown();
        }
    }
}
