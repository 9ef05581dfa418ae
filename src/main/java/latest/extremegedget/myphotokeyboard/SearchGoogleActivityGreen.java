/*
 * Search box activity that stays up only while it holds window focus and keeps the shared flag
 * KeyboardHelper.searchBoxOpen in step with its life. onCreate sets the flag and the static
 * instance. Done, back, pause and destroy each clear the flag, and losing focus finishes the
 * activity.
 */
package latest.extremegedget.myphotokeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

/**
 * A full-width window pinned to the top with the soft keyboard forced visible.
 * KeyboardHelper.searchBoxOpen is true only while it is in front.
 */
public class SearchGoogleActivityGreen extends Activity {

	/**
	 * Set in onCreate and cleared only by onBackPressed. After Done or a focus-loss finish it
	 * still refers to the finished activity.
	 */
	public static Activity instance;
	EditText searchField;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_google_search_green);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		WindowManager.LayoutParams wmlp = getWindow().getAttributes();
		wmlp.gravity = Gravity.TOP;
		wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		KeyboardHelper.searchBoxOpen = true;
		instance = this;
		searchField = findViewById(R.id.editText1);
		Button doneBtn = findViewById(R.id.DoneBtn);
		doneBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				KeyboardHelper.searchBoxOpen = false;
				finish();
		        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		            // toggleSoftInput flips the keyboard between shown and hidden rather than only
		            // showing it, so the result depends on whether the keyboard is visible at that
		            // moment.
		            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			}
		});
	}

	@Override
	protected void onDestroy() {
		KeyboardHelper.searchBoxOpen = false;
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		KeyboardHelper.searchBoxOpen = false;
		instance = null;
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);        
        
	    finish();
	    moveTaskToBack(true);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Log.d("FINISH", "FOCUS = "+hasFocus);
		// Any focus loss, such as another window coming to the front, closes the search box.
		if(!hasFocus){
			finish();
		}			
	    
	}

	@SuppressLint("NewApi")
	@Override
	protected void onPause() {
		KeyboardHelper.searchBoxOpen = false;
		super.onPause();
	}

}
