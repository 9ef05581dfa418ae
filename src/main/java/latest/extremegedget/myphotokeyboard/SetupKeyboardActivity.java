/*
 * Guides the user through enabling this app's keyboard and making SimpleGreenIME the default.
 * Button backgrounds and enabled states come from two checks: whether any enabled input method
 * belongs to this package, and whether the secure DEFAULT_INPUT_METHOD setting names
 * SimpleGreenIME. Enable opens the system input method settings and schedules a
 * KeyboardSettingsWatcher on the shared KeyboardHelper.timer every 500 ms, and Set opens the input
 * method picker. Each window focus change re-runs both checks and stops the watcher once the
 * keyboard is enabled. When the keyboard is also the default, the activity finishes with
 * RESULT_OK.
 */
package latest.extremegedget.myphotokeyboard;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;
import java.util.Timer;

public class SetupKeyboardActivity extends Activity{
	boolean keyboardEnabled;
	boolean keyboardSet;
	ImageButton enableButton, setButton;
	TextView enableText, setText;
	KeyboardSettingsWatcher keyboardTask;

	@Override
	protected void onDestroy() {			
		try {
			if (keyboardTask != null) {
				keyboardTask.cancel();
			}
		} catch (Exception e) {
		}
		System.gc();
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_set_keypad_keyboard_green);
		// Created here but only put on a timer by the enable button.
		keyboardTask = new KeyboardSettingsWatcher(getApplicationContext(), true);
		enableButton = findViewById(R.id.btnEnableKeyboard);
		setButton = findViewById(R.id.btnSetKeyboard);
		
		enableText = findViewById(R.id.textView2);		
		setText = findViewById(R.id.textView3);
		keyboardEnabled = isKeyboardEnabled();
		keyboardSet = isDefaultKeyboard();
		if(keyboardEnabled){
			enableButton.setBackgroundResource(R.drawable.enablekeyboard_press);
			setButton.setBackgroundResource(R.drawable.switchkeyboard_unpress);
		}else{
			enableButton.setBackgroundResource(R.drawable.enablekeyboard_unpress);
			setButton.setBackgroundResource(R.drawable.switchkeyboard_press);
		}
		enableButton.setEnabled(!keyboardEnabled);
		if(keyboardEnabled){
			setButton.setEnabled(!keyboardEnabled);
		}else{
			setButton.setEnabled(keyboardSet);	
		}

		enableButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
				// The return from settings is detected by onWindowFocusChanged when this window
				// regains focus.
				startActivityForResult(intent, 7);		
				// A cancelled java.util.Timer cannot take new tasks, and a TimerTask can be
				// scheduled only once. Both the shared timer and the watcher are therefore
				// replaced before scheduling. The first run comes after 500 ms, then one every 500
				// ms.
				KeyboardHelper.timer.cancel();
				KeyboardHelper.timer = null;
				KeyboardHelper.timer = new Timer();
				
				if (keyboardTask != null) {
					keyboardTask.cancel();
				}
				keyboardTask = null;
				keyboardTask = new KeyboardSettingsWatcher(getApplicationContext(), true);
				KeyboardHelper.timer.scheduleAtFixedRate(keyboardTask, 500L, 500L);
			}
		});
		setButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InputMethodManager inputMethodManager = (InputMethodManager) 
						getSystemService(Activity.INPUT_METHOD_SERVICE);

				if(inputMethodManager != null){
					inputMethodManager.showInputMethodPicker();
				}else{
					Toast.makeText(SetupKeyboardActivity.this, "Error", Toast.LENGTH_LONG).show();
				}			

			}
		});

	}

	private boolean isKeyboardEnabled(){
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		List<InputMethodInfo> inputMethodProperties = imm.getEnabledInputMethodList();
		String enabledText = inputMethodProperties.toString();
		// Matches the package name anywhere in the list's string form, so any enabled input method
		// from this package counts.
		if (enabledText.contains(getApplicationContext().getPackageName())) {
			return true;
		}
		return false;
	}

	private boolean isDefaultKeyboard() {
		ComponentName cn = new ComponentName(getApplicationContext(), SimpleGreenIME.class);
		// The setting holds a flattened component name. unflattenFromString turns it into a
		// ComponentName so it can be compared with SimpleGreenIME's.
		String defaultId = Settings.Secure.getString( getApplicationContext().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD );
		ComponentName currentDefault = ComponentName.unflattenFromString(defaultId);
		if (cn.equals(currentDefault)) {
			return true;
		}
		return false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs whenever focus changes, for example after the settings screen or the picker closes,
		// so the screen reflects changes made there.
		keyboardEnabled = isKeyboardEnabled();
		if(keyboardEnabled){
			try {
				if (keyboardTask != null) {						
					keyboardTask.cancel();
					
				}	
			} 
			catch (Exception e) {}
		}
		if(keyboardEnabled){
			enableButton.setBackgroundResource(R.drawable.enablekeyboard_press);
			setButton.setBackgroundResource(R.drawable.switchkeyboard_unpress);
		}else{
			enableButton.setBackgroundResource(R.drawable.enablekeyboard_unpress);
			setButton.setBackgroundResource(R.drawable.switchkeyboard_press);
		}
		keyboardSet = isDefaultKeyboard();
		if (!keyboardEnabled) {
			enableButton.setEnabled(!keyboardEnabled);
			
		}else{
			if (keyboardSet) {
				setResult(RESULT_OK);
				finish();				
				super.onWindowFocusChanged(hasFocus);			
			}else{				
				enableButton.setEnabled(!keyboardEnabled);
				setButton.setEnabled(!keyboardSet);
			}	
		}		
	}

	@Override
	public void onBackPressed() {
		try {
			if (keyboardTask != null) {						
				keyboardTask.cancel();
			}	
		} 
		catch (Exception e) {}
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		// TimerTask.cancel() returns true only if it stopped a pending run. On false (never
		// scheduled, already cancelled, or a one-shot that already ran), a fresh, unscheduled
		// watcher replaces it. On true, the cancelled one stays in the field.
		if(keyboardTask.cancel()==false){
			keyboardTask = new KeyboardSettingsWatcher(getApplicationContext(), true);
		}
		super.onResume();
	}
}
