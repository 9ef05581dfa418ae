/*
 * Draws and drives a custom input-method keyboard on top of KeyboardView. onDraw repaints every
 * key with themed nine-patch backgrounds, special-key icons and labels, either in a chosen
 * typeface or as FancyFonts text, then overlays fading stars and a swipe trail. Touch moves over
 * the 33-key layout collect key labels into typedText, using hit boxes recorded during the
 * previous draw, and build trail paths; on release the letters are handed to
 * KeyboardHelper.swipeLetters. Key previews and a long-press character picker are shown through
 * popups held statically in KeyboardHelper, which initPreview creates when they are still null.
 * Most decisions read static state of KeyboardHelper and SimpleGreenIME (language index, shift,
 * fancy-font and preview flags) at the moment of the call, so changes there take effect on the
 * next draw or event.
 */
package latest.extremegedget.myphotokeyboard;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.Keyboard.Key;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sparkle.Star;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Applies to the whole class, so calls that need a newer API level are not flagged; initPreview
 * and showCharPopup still branch on Build.VERSION.SDK_INT before calling setBackground.
 */
@SuppressLint("NewApi")
public class MyKeypadKeyboardView extends KeyboardView {

	  /**
	   * Pixel offset added to the view's window position only at the moment positionPreview first
	   * builds windowLocation; changing it after that moment has no effect on later previews.
	   */
	  int                      offsetX;
	  /**
	   * Vertical counterpart of offsetX, added to windowLocation[1] in the same single caching
	   * step.
	   */
	  int                      offsetY;
	  /**
	   * Screen Y of this view, cached together with windowLocation; positionPreview adds it to the
	   * preview's Y to test whether the preview would start above the top of the screen.
	   */
	  int                      windowScreenY;
	  /**
	   * Last preview X from positionPreview, in window coordinates and taken before the sideways
	   * shift for previews near the screen top. showCharPopup reuses it as the picker's X, so the
	   * picker appears where the most recent preview was placed; it stays 0 until a preview has
	   * been positioned.
	   */
	  int                      popupX;
	  /**
	   * Last preview Y, stored at the same point as popupX (before the downward shift) and reused
	   * by showCharPopup as the picker's Y.
	   */
	  int                      popupY;

  
  /**
   * Static, so every instance shares it; in this class each star is advanced, drawn and removed by
   * drawStars once its alpha reaches 0, and nothing here adds stars, so the list must be filled
   * from outside for anything to appear.
   */
  public static ArrayList<Star> stars = new ArrayList<Star>();
  /**
   * Replaced by a fresh RedrawHandler on every drawStars call, so it holds the handler created by
   * the latest draw.
   */
  private RedrawHandler redrawHandler = new RedrawHandler();

  /**
   * Handler bound to the looper of the thread that creates it; its only job is to invalidate the
   * outer view when a message arrives, which drawStars uses to keep the star animation moving
   * without touch input.
   */
  class RedrawHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
      // Any message, whatever its what value, triggers a redraw; scheduleRedraw only ever sends
      // what 0.
      MyKeypadKeyboardView.this.invalidate();
    }

    /**
     * Collapses repeated requests: pending what-0 messages of this same handler instance are
     * removed before a new one is queued, so several calls with 100 in a row leave one invalidate
     * about 100 ms after the last call. Messages already queued by an earlier RedrawHandler
     * instance are not touched.
     */
    public void scheduleRedraw(long delay) {
      removeMessages(0);
      sendMessageDelayed(obtainMessage(0), delay);
    }
  };

 
  /**
   * Twenty-six small hint strings for 33-key layouts; onDraw gives the n-th key reaching its
   * default drawing branch symbols[n], so the fifth such key shows "5" and keys after the 26th get
   * no hint.
   */
  String[]          symbols              = { "1", "2", "3", "4", "5", "6", "7",
      "8", "9", "0", "@", "#", "$", "&", "*", "-", "+", "(", ")", "!", "\"",
      "'", ":", ";", "/", "?" };
  /**
   * Paint for the symbol hints; applyStyle gives it the same typeface as textPaint and a size of
   * key_small_text_size plus half of keypadTextSize.
   */
  Paint             smallTextPaint       = new Paint();

  /**
   * Working stroke width for drawTrail; reset to 5 at the start of each trail draw and grown from
   * path to path once seven or more paths exist.
   */
  float             strokeWidth;
  
  /**
   * Stroke paint for the swipe trail, built once by initTrailPaint in each constructor; its color
   * is KeyboardHelper.swipeColor at that moment, while its width is set per path in drawTrail.
   */
  private Paint     trailPaint;
  /**
   * Static list of the file names in the font directory under KeyboardHelper.filesPath, rebuilt
   * from disk on every applyStyle call; it is separate from KeyboardHelper.fontFiles, which
   * applyStyle indexes for asset fonts.
   */
  public static ArrayList<String> fontFiles = new ArrayList<String>();
  /**
   * Trail segment built during the latest ACTION_MOVE; ACTION_UP resets it and clears trailPaths.
   */
  private Path      currentPath;
  /**
   * With touchDownX, the starting point of the next trail segment: set on ACTION_DOWN, then moved
   * to the latest touch point after each segment, so consecutive segments join end to start.
   */
  private float     touchDownY;
  /**
   * X coordinate paired with touchDownY, updated at the same moments.
   */
  private float     touchDownX;
  /**
   * Key whose character picker was shown last; the click handlers of the first eight picker
   * buttons read it when clicked, not when created, so they use whatever key the latest
   * showCharPopup stored.
   */
  private Key       popupKey             = null;
  
  /**
   * Connection the picker buttons commit text into; only handleKey assigns it, so handleKey must
   * have run with a live connection before a picker button is clicked.
   */
  InputConnection   inputConnection;
  /**
   * Y of the last arrow, space or done key met in onDraw's key loop, rewritten on every draw.
   */
  int               lastSpecialKeyY;
  

  /**
   * Context from the constructor; applyStyle's asset-font branch, initPreview, drawStars and
   * showCharPopup read it, which is why both constructors assign it before calling applyStyle.
   */
  Context           context              = null;
  /**
   * showCharPopup assigns butt9 through butt20 to it in turn, so after a call it holds butt20.
   */
  private Button    lastButton           = null;
  /**
   * Key that picker buttons nine to twenty report to handleWordCommit; like popupKey it is read at
   * click time.
   */
  private Key       lastButtonKey        = null;


  /**
   * Ten preview background ids; both constructors pick one by KeyboardHelper.builtInThemePosition,
   * and setKeyDrawables can later replace the chosen drawable.
   */
  int[]             previewBgIds         = { R.drawable.preview_bg20,
      R.drawable.preview_bg10, R.drawable.preview_bg30, R.drawable.preview_bg40,
      R.drawable.preview_bg50, R.drawable.preview_bg60, R.drawable.preview_bg70,
      R.drawable.preview_bg80, R.drawable.preview_bg90, R.drawable.preview_bg100 };

  
  /**
   * Pointer count of the latest touch event; onDraw draws the trail only when it is 1 and
   * otherwise clears swipeWordPending, and the move handler stops collecting letters while it is
   * not 1.
   */
  int               pointerCount;
  /**
   * Field initialisers run before the constructor body, so both flags start from
   * KeyboardHelper.swipeEnabled as it is at construction; applyStyle then overwrites trailEnabled
   * according to the language.
   */
  boolean           trailEnabled         = KeyboardHelper.swipeEnabled;
  /**
   * True while the current gesture counts as a swipe; set and cleared key by key during
   * ACTION_MOVE and checked on ACTION_UP before the letters are handed over.
   */
  boolean           swipeActive          = KeyboardHelper.swipeEnabled;

  
  /**
   * Both lists are reloaded from getKeyboard() at the start of each onDraw, so they are null until
   * the first draw; onLongPress uses allKeys.size() to detect the 33-key layout, while
   * onTouchEvent and handleKey walk keys.
   */
  List<Key>         allKeys              = null;
  List<Key>         keys                 = null;
  
  /**
   * Background for unpressed keys and for every character-picker button; one instance serves all
   * keys, so onDraw moves its bounds to each key before drawing.
   */
  NinePatchDrawable keyNormalBg;
  /**
   * Pressed-key background, bounded to each key alongside keyNormalBg and drawn instead of it
   * while key.pressed is true.
   */
  NinePatchDrawable keyPressedBg;
  /**
   * Icon drawables for the special keys: the constructors load untinted defaults, and
   * setKeyDrawables replaces them and tints them with textColor.
   */
  NinePatchDrawable enterBg;
  NinePatchDrawable backBg;
  /**
   * Drawn for KEYCODE_SHIFT while SimpleGreenIME.shiftOn is false; shiftOnBg is drawn otherwise
   * and for code -978903.
   */
  NinePatchDrawable shiftOffBg;
  NinePatchDrawable shiftOnBg;
  NinePatchDrawable spaceBg;
  int               pendingFlag          = 0;
  /**
   * Background of the shared preview TextView, applied by initPreview.
   */
  Drawable          previewBg;
  /**
   * Preview text color; stays white until setKeyDrawables copies KeyboardHelper.previewTextColor
   * and reapplies it through initPreview.
   */
  int               previewTextColor     = Color.WHITE;
  /**
   * Label color; both constructors copy KeyboardHelper.textColor before applyStyle so the paints
   * get it, and setKeyDrawables refreshes it, tints the icons with it and uses it for picker
   * button text.
   */
  int               textColor            = Color.WHITE;
  /**
   * Size of the last key drawn through onDraw's default branch.
   */
  int               keyWidth             = 0;
  int               keyHeight            = 0;

  
  /**
   * Trail segments, oldest first; the move handler drops the oldest whenever more than 25 exist
   * before adding, which keeps it at 26 or fewer, and ACTION_UP clears it.
   */
  ArrayList<Path>   trailPaths           = new ArrayList<Path>();
  /**
   * Bounding box of the current trail segment, seeded by initTrailBounds from the segment's start
   * and end and widened by extendTrail for each historical sample.
   */
  private final RectF trailBounds        = new RectF();
  /**
   * Multiplier for trail stroke widths; the one-argument constructor leaves it at 1, the
   * two-argument constructor picks 0.25, 0.5 or 1 from the screen width.
   */
  private float     trailScale           = 1f;
  
  /**
   * Size of the last normal key recorded in onDraw; the swipe hit test uses this one size for
   * every entry in keyXs/keyYs, so keys of other sizes are tested with the same box.
   */
  int               hitWidth             = 0;
  int               hitHeight            = 0;
  /**
   * Top-left corners of normal keys in draw order: entry k belongs to the k-th key that reached
   * onDraw's default branch and passed isNormalKey. The constructors size it for 126 such keys.
   */
  int[]             keyXs                = null;
  int[]             keyYs                = null;
  /**
   * Window position of this view plus offsetX/offsetY, and null until positionPreview first runs.
   */
  int[]             windowLocation       = null;
  /**
   * Added to every preview's Y in positionPreview; it starts at 0.
   */
  int               previewYOffset       = 0;
  int               keySpacing           = 0;
  int               keysPerRow           = 0;

  
  /**
   * Main label paint: applyStyle sets its color, alignment and typeface, and onDraw sets its text
   * size per key and may switch its typeface to the default, so that state carries over from one
   * key to the next.
   */
  Paint             textPaint            = new Paint();
  /**
   * Centred paint using the fancyfont.ttf asset, loaded again on each applyStyle call; onDraw uses
   * it only to draw an empty string before the comma key's label.
   */
  Paint             fancyTextPaint       = new Paint();
  /**
   * Typeface chosen by applyStyle, null while none has been loaded, which the paints treat as the
   * default; showPreview and showPreviewChar also put it on the preview text.
   */
  Typeface          keyTypeface          = null;
  String[]          labels               = null;
  /**
   * Labels collected during the current swipe, in order and without immediate repeats; onLongPress
   * reads its length to decide whether a swipe is under way, and ACTION_UP hands it over and
   * empties it.
   */
  String            typedText            = new String();
  NinePatchDrawable arrow2Bg;
  NinePatchDrawable arrow1Bg;
  NinePatchDrawable arrow4Bg;
  NinePatchDrawable arrow3Bg;
  /**
   * Theme preferences, opened only by the two-argument constructor, so this stays null for views
   * built with the one-argument constructor.
   */
  public SharedPreferences prefs;

  /**
   * Code-only constructor: the same setup as the attribute constructor but without prefs and
   * without the screen-width trail scale, so trailScale stays 1. textColor and context are
   * assigned before applyStyle, and the drawables before initPreview, because those methods read
   * them.
   */
  public MyKeypadKeyboardView(Context context) {
    super(context, null);
    this.textColor = KeyboardHelper.textColor;
    this.context = context;
    this.applyStyle();
    this.initTrailPaint();

    // Hit-box tables plus a label array; onDraw writes one keyXs/keyYs slot per normal key, so a
    // layout can hold at most 126 such keys.
    keyXs = new int[126];
    keyYs = new int[126];
    labels = new String[500];
    // Each of these resources must be a nine-patch image, or the cast throws ClassCastException
    // during construction.
    keyNormalBg = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.key_unpresed20);
    keyPressedBg = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.key_presed20);
    // builtInThemePosition indexes previewBgIds, so it must stay between 0 and 9.
    previewBg = this.getResources().getDrawable(previewBgIds[KeyboardHelper.builtInThemePosition]);
    shiftOffBg = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.btn_shift_off20);
    shiftOnBg = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.btn_shift_on20);
    spaceBg = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.btn_space20);
    backBg = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.btn_back20);
    enterBg = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.btn_enter20);
    arrow2Bg = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.arrow_2);
    arrow1Bg = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.arrow_1);
    arrow4Bg = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.arrow_4);
    arrow3Bg = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.arrow_3);
    // Called last so the preview TextView gets the previewBg and previewTextColor set above.
    this.initPreview();
  }

  /**
   * Constructor used when inflating from XML; it runs the same setup as the one-argument
   * constructor, also opens the theme preferences, and scales the trail to the screen width.
   */
  public MyKeypadKeyboardView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.textColor = KeyboardHelper.textColor;
    this.context = context;
    // Private-mode preferences file named by KeyboardHelper.themePrefsName.
    prefs = context
        .getSharedPreferences(KeyboardHelper.themePrefsName, Context.MODE_PRIVATE);
    this.applyStyle();
    this.initTrailPaint();

    keyXs = new int[126];
    keyYs = new int[126];
    labels = new String[500];
    keyNormalBg = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.key_unpresed20);
    keyPressedBg = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.key_presed20);
    previewBg = this.getResources().getDrawable(previewBgIds[KeyboardHelper.builtInThemePosition]);
    shiftOffBg = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.btn_shift_off20);
    shiftOnBg = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.btn_shift_on20);
    spaceBg = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.btn_space20);
    backBg = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.btn_back20);
    enterBg = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.btn_enter20);
    arrow2Bg = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.arrow_2);
    arrow1Bg = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.arrow_1);
    arrow4Bg = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.arrow_4);
    arrow3Bg = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.arrow_3);
    this.initPreview();

    
    // Width thresholds traced: screenWidth 320 gives 0.25, 480 gives 0.5 and 720 gives 1;
    // drawTrail multiplies stroke widths by this value.
    if (KeyboardHelper.screenWidth < 330) {
    	
    	this.trailScale = .25f;
    } else if (KeyboardHelper.screenWidth < 490) {
    	
    	this.trailScale = .5f;
    } else {
    	
    	this.trailScale = 1f;
    }

  }

/**
 * Pixels trimmed from the left edge of the shift, backspace and delete icons in onDraw; applyStyle
 * sets it.
 */
int leftInset =0;

  
  /**
   * Recomputes style settings from KeyboardHelper and SimpleGreenIME: the icon inset, the font
   * file list, the key typeface, the three text paints and whether the trail is enabled, then asks
   * for a redraw. Both constructors call it before loading drawables; it needs only context and
   * textColor to be set already.
   */
  public void applyStyle() {
    // Every listed density yields an inset of 0; any density outside the list leaves leftInset as
    // it was, which is 0 on the first call.
    int dpi = getResources().getDisplayMetrics().densityDpi;
    
    switch (dpi) {
      case DisplayMetrics.DENSITY_LOW: 
        this.leftInset = 0;
        break;
      case DisplayMetrics.DENSITY_MEDIUM:
        this.leftInset = 0;
        break;
      case DisplayMetrics.DENSITY_HIGH:
        this.leftInset = 0;
        break;
      case DisplayMetrics.DENSITY_XHIGH:
        this.leftInset = 0;
        break;
        
      case DisplayMetrics.DENSITY_XXHIGH:  
    	this.leftInset = 0;
        break;
        
      case DisplayMetrics.DENSITY_XXXHIGH:  
      	this.leftInset = 0;
          break;
    }
    
    DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
    int screenWidth = displaymetrics.widthPixels;
    int screenHeight =displaymetrics.heightPixels;
    
    // Only very large screens in suggestion languages get an inset: a 1080 x 2340 pixel display
    // qualifies and receives whatever KeyboardHelper.dpToPx returns for 10, while 720 x 1280 keeps
    // the 0 set above. The inner test repeats the outer one.
    if (screenWidth > 1000 && screenHeight > 1900 &&KeyboardHelper.isLanguageWithSuggestions() ) {
    	  if((screenWidth > 1000 && screenHeight > 1900) ) {
    		  this.leftInset = KeyboardHelper.dpToPx(getContext(),10);
    	  }
    }
    

    // The directory is created first so that listing it has a directory to read; its file names
    // become the fontFiles list.
    File file = new File(KeyboardHelper.filesPath + "/font");
	  
	  if (!file.exists()) {
	  
		  file.mkdirs();
	  }
	  
	  fontFiles=new ArrayList<String>(Arrays.asList(file.list()));
	  
	  
  	// Style 0 means the default typeface for both paints, in every mode.
  	if(KeyboardHelper.fontStyle == 0) {
  		smallTextPaint.setTypeface(Typeface.DEFAULT );
  		textPaint.setTypeface(Typeface.DEFAULT );
  	
  	} else {
		
		// While auto-correct, fancyFontMode and fancyFontOn are all on, the default typeface is
		// kept, because labels in that mode are drawn from FancyFonts text.
		if(KeyboardHelper.isLanguageWithAutoCorrect() && SimpleGreenIME.fancyFontMode && KeyboardHelper.fancyFontOn) {
      		 textPaint.setTypeface(Typeface.DEFAULT );
       		 smallTextPaint.setTypeface(Typeface.DEFAULT );
      		
      	} else if(KeyboardHelper.isLanguageWithAutoCorrect() && SimpleGreenIME.fancyFontMode && !KeyboardHelper.fancyFontOn) {
      		
				// Indexes past the end wrap back once: with 20 font names, fontStyle 23 loads
				// entry 3. Names starting with "/system" load as files, others as asset paths. Any
				// failure here, including an index still out of range, is printed and leaves
				// keyTypeface as it was.
				if(KeyboardHelper.fontStyle > KeyboardHelper.allFontNames.size()-1) { 
					try {
					if(KeyboardHelper.allFontNames.get(KeyboardHelper.fontStyle-(KeyboardHelper.allFontNames.size())).startsWith("/system")) {
						keyTypeface =Typeface.createFromFile(KeyboardHelper.allFontNames.get(KeyboardHelper.fontStyle-(KeyboardHelper.allFontNames.size())));
	                } else {
	                	keyTypeface = Typeface.createFromAsset(getContext().getAssets(), KeyboardHelper.allFontNames.get(KeyboardHelper.fontStyle-(KeyboardHelper.allFontNames.size())));
	                }
					} catch (Exception e) {
					e.printStackTrace();
					}
				} else {
					// In-range styles load directly by index; this load sits outside any try, so a
					// failure here propagates out of applyStyle and out of the calling
					// constructor.
					if( KeyboardHelper.allFontNames.get(KeyboardHelper.fontStyle).startsWith("/system")) {
						 keyTypeface =Typeface.createFromFile( KeyboardHelper.allFontNames.get(KeyboardHelper.fontStyle));
	                } else {
	                	keyTypeface = Typeface.createFromAsset(getContext().getAssets(), KeyboardHelper.allFontNames.get(KeyboardHelper.fontStyle));
	                }
				}
	        
      		 // If nothing was loaded, keyTypeface can still be null here; setting a null typeface
      		 // on a Paint clears it back to the default.
      		 textPaint.setTypeface(keyTypeface);
      		 smallTextPaint.setTypeface(keyTypeface);
      	}else {
      		
      		
      		 // Logs the selected style index at error level under the tag "CurruntFont".
      		 Log.e("CurruntFont",  " "+KeyboardHelper.fontStyle);
	        if (KeyboardHelper.fontStyle == 0) {
	          
	        	textPaint.setTypeface(Typeface.DEFAULT);
	          
	        	smallTextPaint.setTypeface(Typeface.DEFAULT);
	         
	        } else {
	          // Here the style indexes KeyboardHelper.fontFiles, a static array there, not this
	          // class's fontFiles list; the entry is read as an asset path.
	          keyTypeface = Typeface.createFromAsset(this.context.getAssets(),
	              KeyboardHelper.fontFiles[KeyboardHelper.fontStyle]);
	        }
	        
	        
	        textPaint.setTypeface(keyTypeface);
	        smallTextPaint.setTypeface(keyTypeface);
	        
      	}
        
      }
  	
  	
    // Comma companion paint: key_text_size plus 15 pixels, centred, filled, and in the current
    // textColor.
    fancyTextPaint.setTextAlign(Paint.Align.CENTER);
    fancyTextPaint.setTextSize(getResources().getDimension(R.dimen.key_text_size)+15);
    fancyTextPaint.setAntiAlias(true);
    fancyTextPaint.setColor(textColor);
    fancyTextPaint.setStrokeWidth(1);
    fancyTextPaint.setStyle(Paint.Style.FILL);
    fancyTextPaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fancyfont.ttf"));
    
    smallTextPaint.setTextAlign(Paint.Align.CENTER);
    // Size traced: key_small_text_size 12 px and keypadTextSize 6 give 15 px.
    smallTextPaint.setTextSize(getResources().getDimension(R.dimen.key_small_text_size)+KeyboardHelper.keypadTextSize/2);
    smallTextPaint.setAntiAlias(true);
    smallTextPaint.setColor(textColor);
    smallTextPaint.setStrokeWidth(1);
    smallTextPaint.setStyle(Paint.Style.FILL);
    // textPaint gets no text size here; onDraw sets one for each key.
    textPaint.setTextAlign(Paint.Align.CENTER);
    textPaint.setColor(textColor);
    textPaint.setStyle(Paint.Style.FILL);
    textPaint.setAntiAlias(true);

    
    // The trail is allowed only for languages 0, 1 and 2. For all others, the chained assignment
    // also clears the global swipeWordPending flag.
    if (KeyboardHelper.currentLang == 0
        || KeyboardHelper.currentLang == 1
        || KeyboardHelper.currentLang == 2) {
      this.trailEnabled = KeyboardHelper.swipeEnabled;
    } else {
      this.trailEnabled = KeyboardHelper.swipeWordPending = false;
    }

    // Redraws with the new paints and flags.
    this.invalidate();
  }
  
  /**
   * Membership test over a fixed set of 33 language indices; it reads KeyboardHelper.currentLang
   * at each call, so it always reflects the current language.
   */
  public boolean isAlphaLayout() {
    
    return (KeyboardHelper.currentLang == 0
	          || KeyboardHelper.currentLang == 1
	          || KeyboardHelper.currentLang == 2
	          || KeyboardHelper.currentLang == 4
	          || KeyboardHelper.currentLang == 5
	          || KeyboardHelper.currentLang == 6
	          || KeyboardHelper.currentLang == 7
	          || KeyboardHelper.currentLang == 8
	          || KeyboardHelper.currentLang == 9
	          || KeyboardHelper.currentLang == 10
	          || KeyboardHelper.currentLang == 11
	          || KeyboardHelper.currentLang == 12
	          || KeyboardHelper.currentLang == 14
	          || KeyboardHelper.currentLang == 15
	          || KeyboardHelper.currentLang == 18
	          || KeyboardHelper.currentLang == 19
	          || KeyboardHelper.currentLang == 20
	          || KeyboardHelper.currentLang == 24
	          || KeyboardHelper.currentLang == 25
	          || KeyboardHelper.currentLang == 26
	          || KeyboardHelper.currentLang == 28
	          || KeyboardHelper.currentLang == 29
	          || KeyboardHelper.currentLang == 30
	          || KeyboardHelper.currentLang == 31
	          || KeyboardHelper.currentLang == 32
	          || KeyboardHelper.currentLang == 33
	          || KeyboardHelper.currentLang == 34
	          || KeyboardHelper.currentLang == 35
	          || KeyboardHelper.currentLang == 36
	          || KeyboardHelper.currentLang == 38
	          || KeyboardHelper.currentLang == 39
	          || KeyboardHelper.currentLang == 40
	          || KeyboardHelper.currentLang == 42);

  }
  
  /**
   * Lets KeyboardView draw first, then paints every key again on top: background, then either a
   * special-key icon or the label text, while recording hit boxes of normal keys. After the loop
   * come the stars and, under the conditions below, the trail. The hit boxes recorded here are
   * what the next ACTION_MOVE tests against.
   */
  @SuppressLint("DefaultLocale")
  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // symbolIndex counts keys reaching the default branch, for the symbol hints; count counts
    // normal keys, for the hit-box tables.
    int symbolIndex = 0;
    int count = 0;
    this.keys = null;
    // Reloaded on each draw so both lists follow whatever keyboard is currently set on the view.
    this.keys = getKeyboard().getKeys();
    this.allKeys = getKeyboard().getKeys();

    for (Key key : keys) {
       // Both backgrounds are shared by all keys, so their bounds move to each key before drawing;
       // only one of the two is drawn per key.
       keyNormalBg.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
       keyPressedBg.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
       if (key.pressed) {
        keyPressedBg.draw(canvas);
      } else {
        keyNormalBg.draw(canvas);
      }

      // Only the first code picks the branch; every case except default draws an icon and stops,
      // so those keys get no label text and no hit box.
      switch (key.codes[0]) {
        case -978903:
          // Code -978903 always shows the shift-on icon, whatever the shift flags say.
          shiftOnBg.setBounds(key.x +this.leftInset, key.y, key.x + key.width, key.y + key.height);
          shiftOnBg.draw(canvas);
          break;
        case -2264:
          backBg.setBounds(key.x +this.leftInset, key.y, key.x + key.width, key.y + key.height);
          backBg.draw(canvas);
          break;
        case -2258: 
          arrow3Bg.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
          arrow3Bg.draw(canvas);
          lastSpecialKeyY = key.y;
          break;
        case -2255: 
          arrow1Bg.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
          arrow1Bg.draw(canvas);
          lastSpecialKeyY = key.y;
          break;  
        case -2253: 
          arrow2Bg.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
          arrow2Bg.draw(canvas);
          lastSpecialKeyY = key.y;
          break;
        case -2251: 
          arrow4Bg.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
          arrow4Bg.draw(canvas);
          lastSpecialKeyY = key.y;
          break;
        case Keyboard.KEYCODE_SHIFT:

          // Which shift drawable is shown follows shiftOn, not the keyboard's own shift
          // state.
          if (SimpleGreenIME.shiftOn == false) {
            shiftOffBg.setBounds(key.x +this.leftInset, key.y, key.x + key.width, key.y + key.height);
            shiftOffBg.draw(canvas);
          } else {
            shiftOnBg.setBounds(key.x +this.leftInset, key.y, key.x + key.width, key.y + key.height);
            shiftOnBg.draw(canvas);
          }

          break;
        // Space bar, character code 32.
        case 32:
          spaceBg.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
          spaceBg.draw(canvas);
          lastSpecialKeyY = key.y;
          break;
        case Keyboard.KEYCODE_DELETE:
          backBg.setBounds(key.x +this.leftInset, key.y, key.x + key.width, key.y + key.height);
          backBg.draw(canvas);
          break;
        case Keyboard.KEYCODE_DONE:
          enterBg.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
          enterBg.draw(canvas);
          lastSpecialKeyY = key.y;
          break;
        // Every remaining key gets label text and, if isNormalKey accepts it, a hit box.
        default:

          this.keyWidth = key.width;
          this.keyHeight = key.height;

          // draw key UI
          
          if (keys.size() == 33 && supportsLongPressInput()) {
            // Hints appear only on 33-key layouts of long-press languages, placed key_small_text_x
            // in from the key's right edge and key_small_text_y down from its top.
            if (symbolIndex < symbols.length) {
              canvas.drawText(symbols[symbolIndex], key.x + key.width
                  - (int) getResources().getDimension(R.dimen.key_small_text_x),
                  key.y + (int) getResources().getDimension(R.dimen.key_small_text_y),
                  this.smallTextPaint);
              
            }
          }
          
          // Counted for every default-branch key, whether or not a hint was drawn, so the hint
          // index follows key order.
          symbolIndex++;
          // Keys without a label skip all text drawing but can still get a hit box below.
          if (key.label != null) {
            // this one does the letters
            if (hasSmallLabels()) {
              // Text size by label: "?123" uses key_text_size, "sym" uses keysym_text_size, and
              // every other label adds keypadTextSize to key_text_size. In the ready state every
              // label is then reset to key_text_size minus the pixel value
              // KeyboardHelper.dpToPixels gives for 3.
              if(key.label.toString().equals("?123") ) {
            	  textPaint.setTextSize((int) getResources().getDimension(R.dimen.key_text_size));
              }else if(key.label.toString().equals("sym") ) {
            	  textPaint.setTextSize((int) getResources().getDimension(R.dimen.keysym_text_size));
              }  else {
            	  textPaint.setTextSize((int) getResources().getDimension(R.dimen.key_text_size)+KeyboardHelper.keypadTextSize);
              }
            	
            if (KeyboardHelper.ready) {
            	  textPaint.setTextSize((int) getResources().getDimension(R.dimen.key_text_size)- KeyboardHelper.dpToPixels(getResources(), 3));
            }
                          
            // Label case: upper case while shift is on for suggestion languages, otherwise
            // lower case. In the ready state the label is always kept as written.
            String labelText = "";
            // The label case here reads KeyboardHelper.shiftOn, whereas the fancy mapping below,
            // the shift icon and the previews read the separate SimpleGreenIME.shiftOn.
            if (KeyboardHelper.shiftOn
                && KeyboardHelper.isLanguageWithSuggestions()) {
              if(KeyboardHelper.ready) {
            	 
            	  labelText = key.label.toString();
              }else {
              
              labelText = key.label.toString().toUpperCase();
            }
            } else {

              labelText = key.label.toString().toLowerCase();
              if(KeyboardHelper.ready) {
              labelText = key.label.toString();
              }
            }

            // Fancy mode: each code of the key is mapped through FancyFonts. While shift is
            // on, 32 is subtracted first. That is the ASCII lower-to-upper offset, so 'a'
            // (97) is looked up as 'A' (65).
            if (KeyboardHelper.isLanguageWithAutoCorrect()
                && SimpleGreenIME.fancyFontMode && KeyboardHelper.fancyFontOn) {

          
              // Built up across the key's codes and drawn once, after the last code.
              String fancyText="";
              for (int i = 0; i < key.codes.length; i++) {
              
                  int fancyCode=0;
                  if (SimpleGreenIME.shiftOn) {
                      fancyCode = key.codes[i] - 32;
                   } else {
                	   fancyCode=key.codes[i];
                   }   
            	  
                 // Traced for a single code 97 with shift off: 97 is looked up, its mapped text
                 // (or 'a' when the font cannot render it) becomes fancyText, and it is drawn at i
                 // == 0, the last index.
                 if(FancyFonts.fontMap.containsKey(fancyCode) ) {
                
                 
                	 String str = FancyFonts.fontMap.get(fancyCode);
                    
                     // If the device font cannot render the mapped text, the raw character is used
                     // instead, upper-cased while shift is on.
                     if (FontUtils.hasFont (context, str)) {
                    	 
                    	 fancyText = fancyText + str;
                     } else {
                    	 
                      char label = (char) key.codes[i];
                      if (SimpleGreenIME.shiftOn) {
                        label = Character.toUpperCase(label);
                      }
                      fancyText = fancyText + label;
                     }
                     
                     // Drawn only at the last code, so a multi-code key whose codes all map shows
                     // their texts joined into one string.
                     if(i == key.codes.length-1)  {
                         canvas.drawText(fancyText, key.x + (key.width / 2),
                                 key.y + key.height / 2 + (int) getResources().getDimension(R.dimen.text_top_margin),
                                          this.textPaint);
                     }
                 } else {
                	 
                   // A code with no mapping draws the plain label instead; the comma under
                   // fancyFontMode draws an empty string with fancyTextPaint and then the label 12
                   // pixels lower.
                   if (key.codes[0] == 44 && KeyboardHelper.isLanguageWithAutoCorrect() && SimpleGreenIME.fancyFontMode) {
                	  
                		  canvas.drawText( "", key.x
                		          + (key.width / 2), key.y + key.height / 2,
                		          this.fancyTextPaint);
                		      canvas.drawText(labelText, key.x + (key.width / 2),
                		          key.y + key.height / 2 + (int) getResources().getDimension(R.dimen.text_top_margin)+12, this.textPaint);
                	  } else {
                   
                	   canvas.drawText(labelText, key.x + (key.width / 2),
        		          key.y + key.height / 2 + (int) getResources().getDimension(R.dimen.text_top_margin),
        		          this.textPaint);
                	}
                	 // Restarts the text from the label, so if a later code of the same key maps,
                	 // the label plus that mapped text is drawn over the label already on the
                	 // canvas.
                	 fancyText = labelText;
               }
              
              }
            
            } else {
        	  // Without fancy mapping the same comma rule applies: its label sits 12 pixels lower
        	  // than the others.
        	  if (key.codes[0] == 44 && KeyboardHelper.isLanguageWithAutoCorrect() && SimpleGreenIME.fancyFontMode) {
            	  canvas.drawText( "", key.x
            		    + (key.width / 2), key.y + key.height / 2,
            		    fancyTextPaint);
            		  canvas.drawText(labelText, key.x + (key.width / 2),
            		    key.y + key.height / 2 + (int) getResources().getDimension(R.dimen.text_top_margin)+12,this.textPaint);
            	  } else {
             

              canvas.drawText(labelText, key.x + (key.width / 2),
                  key.y + key.height / 2 + (int) getResources().getDimension(R.dimen.text_top_margin),
                  this.textPaint);
            }
        	 
            }
              
              
// ================== Draw non small size keys ===========================================
              
              
            } else {
              // Layouts with larger labels: "?123" uses key123_text_size rather than
              // key_text_size, and the other size rules match the branch above.
              if(key.label.toString().equals("?123") ) {
            	  textPaint.setTextSize((int) getResources().getDimension(R.dimen.key123_text_size));
              } else if(key.label.toString().equals("sym") ) {
            	  textPaint.setTextSize((int) getResources().getDimension(R.dimen.keysym_text_size));
              } else {
            	  textPaint.setTextSize((int) getResources().getDimension(R.dimen.key_text_size)+KeyboardHelper.keypadTextSize);
              } 
              
              if(KeyboardHelper.ready) {
            	  textPaint.setTextSize((int) getResources().getDimension(R.dimen.key_text_size) - KeyboardHelper.dpToPixels(getResources(), 3));
              }
              
              // Forces the default typeface on the shared paint, which keeps it for later keys and
              // later draws until applyStyle sets the key font again.
              textPaint.setTypeface(Typeface.DEFAULT );
              String labelText = "";

              // Labels are upper-cased only with shift on, a suggestion language and the ready
              // state off; otherwise they are drawn as written, with no lower-casing.
              if (KeyboardHelper.shiftOn
                  && KeyboardHelper.isLanguageWithSuggestions()) {
            	  if(KeyboardHelper.ready) {
            		  labelText = key.label.toString();
                	  
                  } else {
                  labelText = key.label.toString().toUpperCase();
                  }
              } else {
                labelText = key.label.toString();
                 if(KeyboardHelper.ready) {
                	 labelText = key.label.toString();
                 }
              }
              
              canvas.drawText(labelText, key.x + (key.width / 2),
            
                  key.y + key.height / 2 + (int) getResources().getDimension(R.dimen.text_top_margin),
                  this.textPaint);

            }
          }
          
          // Index k of keyXs/keyYs is the k-th normal default-branch key. onTouchEvent walks keys
          // in the same order, skips the same icon codes and counts only normal keys, so a code
          // added to one switch must be added to the other to keep the indexes aligned.
          // hitWidth/hitHeight end up as the last such key's size.
          if (isNormalKey(key)) {
            keyXs[count] = key.x;
            keyYs[count] = key.y;
            hitHeight = key.height;
            hitWidth = key.width;
            count++;
          }
          
          break;
      }
    }

    // Stars go over the keys, and the trail over the stars.
    this.drawStars(canvas);
    
    // The trail is drawn only on the 33-key layout, for a single pointer, and when autoCapOverride
    // is off. A second finger clears the swipeWordPending flag.
    if (this.trailEnabled && keys.size() == 33 && SimpleGreenIME.autoCapOverride == false) {
      if (pointerCount == 1) {
        this.drawTrail(canvas);
      } else {
        KeyboardHelper.swipeWordPending = false;
      }
    }
}
  
  /**
   * Paths are drawn oldest first. With fewer than 7 paths every path uses 15 times trailScale.
   * From 7 on, widths start at 5 and grow by trailScale per path while the width is at most 17: at
   * scale 1 the paths get 5, 6, up to 17, then 18 for every later path; at scale 0.5 they get 5,
   * 5.5, up to 17.5 and stay there. The starting 5 is not scaled.
   */
  private void drawTrail(Canvas canvas) {
    strokeWidth = 5;
    
    for (int i = 0; i < this.trailPaths.size(); i++) {
      if (this.trailPaths.size() < 7) {
        this.trailPaint.setStrokeWidth(15f * this.trailScale);
        canvas.drawPath(this.trailPaths.get(i), this.trailPaint);
      } else {
        this.trailPaint.setStrokeWidth(strokeWidth);
        canvas.drawPath(this.trailPaths.get(i), this.trailPaint);
        if (strokeWidth <= 17) {
          strokeWidth = strokeWidth + (1f * this.trailScale);
        }
      }
    }
  }

  /**
   * @return true if key labels of this layout are drawn with the selected key font.
   */
  private boolean hasSmallLabels() {
  
	  // showPreview and showPreviewChar repeat this language set inline as a chain of != tests, so
	  // they give the preview the key font exactly when this returns true; the three lists must
	  // change together.
	  return    (KeyboardHelper.currentLang == 0
	          || KeyboardHelper.currentLang == 1
	          || KeyboardHelper.currentLang == 2
	          || KeyboardHelper.currentLang == 5
	          || KeyboardHelper.currentLang == 6
	          || KeyboardHelper.currentLang == 7
	          || KeyboardHelper.currentLang == 8
	          || KeyboardHelper.currentLang == 9
	          || KeyboardHelper.currentLang == 10
	          || KeyboardHelper.currentLang == 11
	          || KeyboardHelper.currentLang == 12
	          || KeyboardHelper.currentLang == 18
	          || KeyboardHelper.currentLang == 19
	          || KeyboardHelper.currentLang == 20
	          || KeyboardHelper.currentLang == 24
	          || KeyboardHelper.currentLang == 25
	          || KeyboardHelper.currentLang == 26
	          || KeyboardHelper.currentLang == 28
	          || KeyboardHelper.currentLang == 29
	          || KeyboardHelper.currentLang == 30
	          || KeyboardHelper.currentLang == 33
	          || KeyboardHelper.currentLang == 34
	          || KeyboardHelper.currentLang == 35
	          || KeyboardHelper.currentLang == 36
	          || KeyboardHelper.currentLang == 42
	          || KeyboardHelper.currentLang == 47
	          || KeyboardHelper.currentLang == 48 );

  }
  

  /**
   * Languages where a long press on a layout other than the 33-key one opens the picker built from
   * the key's popup characters; for other languages that long press sends the key's own code.
   */
  private boolean hasPopupChars() {

    return    KeyboardHelper.currentLang == 3
          || KeyboardHelper.currentLang == 8
          || KeyboardHelper.currentLang == 10
          || KeyboardHelper.currentLang == 12
          || KeyboardHelper.currentLang == 26
          || KeyboardHelper.currentLang == 27
          || KeyboardHelper.currentLang == 31
          || KeyboardHelper.currentLang == 35
          || KeyboardHelper.currentLang == 38;


  }
  
  @Override
  protected boolean onLongPress(Key key) {
    // Closes the tap preview first so it does not stay over the picker or the long-press preview.
    this.dismissPreview();
    // At least two collected swipe letters mark a swipe in progress (swiping). In that case no
    // popup is opened for 33-key layouts, and only the first popup character is appended to
    // typedText.
    if (this.typedText.length() < 2) {
      KeyboardHelper.swiping = false;
    } else {
      KeyboardHelper.swiping = true;
    }
    // Shift, delete, done, space and the listed function codes do nothing here but still pass
    // through the alternating return at the end.
    switch (key.codes[0]) {
      case -978903:
      case -6003:
      case -6002:
      case -2831:
      case -2830:
      case -2264:
      case Keyboard.KEYCODE_DELETE:
      case Keyboard.KEYCODE_DONE:
      case Keyboard.KEYCODE_SHIFT:
      case 32:
        break;

      default:
    // On the 33-key layout only long-press languages react; for the rest the long press changes
    // nothing but the return flag.
    if (this.allKeys.size() == 33) {

      if (this
          .supportsLongPressInput()) {

        try {
          // Not swiping: several popup characters open the picker when previews are on, and a
          // single one is previewed if enabled and sent as a key code. A null or empty popup
          // string throws, and the catch sends the key's own first code instead; both catch
          // branches send that same code.
          if (!KeyboardHelper.swiping) {
            CharSequence chars = key.popupCharacters;
            // if string size is only one, output the character
            try {
              // Traced: popupCharacters "1" previews '1' and sends code 49; a three-character
              // string opens a three-button picker.
              if (chars.length() > 1) {
                String[] items = new String[chars.length()];
                for (int i = 0; i < chars.length(); i++) {
                  items[i] = "" + chars.charAt(i);
                }
                this.dismissPreview();
                if (KeyboardHelper.previewEnabled) {
                  this.showCharPopup(key, 10, 10, items.length, items);
                  // This break leaves the switch, so the typedText append below runs only while
                  // swiping or when a multi-character popup was not shown because previews are
                  // off.
                  break;
                }
              } else {
                // single char

                char c = chars.charAt(0);
                if (KeyboardHelper.previewEnabled) {
                  this.showPreviewChar(key, c);
                }
                this.getOnKeyboardActionListener().onKey(c, null);
                break;

              }
            } catch (Exception e) {
              if (KeyboardHelper.isLanguageWithAutoCorrect()
                  && !(key.codes[0] == 44 && SimpleGreenIME.fancyFontMode)) {
                this.getOnKeyboardActionListener().onKey(key.codes[0], null);

              } else {
                this.getOnKeyboardActionListener().onKey(key.codes[0], null);

              }
              break;
            }
          }

          // Adds the first popup character to the swipe letters; a null or empty popup string is
          // swallowed by the empty catch.
          this.typedText += key.popupCharacters.charAt(0);
        } catch (Exception e) {
        }


      }
    } else {

      if (KeyboardHelper.isLanguageWithAutoCorrect()) {

        // A comma (code 44) while fancyFontMode is set does nothing on long press under
        // auto-correct languages.
        if (key.codes[0] == 44 && SimpleGreenIME.fancyFontMode) {

        } else {

          // A present but empty popup string sends the key's own code, as does a null one through
          // the catch; with characters present and previews off, nothing is sent at all.
          if (this.hasPopupChars()) {
            try {
              CharSequence chars = key.popupCharacters;

              if (chars.length() < 1) {
                this.getOnKeyboardActionListener().onKey(key.codes[0], null);
              } else {

                String[] items = new String[chars.length()];
                for (int i = 0; i < chars.length(); i++) {
                  items[i] = "" + chars.charAt(i);
                  // For suggestion languages, the popup choices follow the current case state:
                  // upper case while shift is on, lower case otherwise. Other languages
                  // keep the characters as written.
                  if (KeyboardHelper.isLanguageWithSuggestions()
                      && SimpleGreenIME.shiftOn) {
                    items[i] = items[i].toUpperCase();
                  } else if (KeyboardHelper.isLanguageWithSuggestions()
                      && !SimpleGreenIME.shiftOn) {
                    items[i] = items[i].toLowerCase();
                  }
                }

                this.dismissPreview();
                if (KeyboardHelper.previewEnabled) {
                  this.showCharPopup(key, 10, 10, items.length, items);
                }
              }
            } catch (Exception e) {
              this.getOnKeyboardActionListener().onKey(key.codes[0], null);

            }
          } else {
            this.getOnKeyboardActionListener().onKey(key.codes[0], null);

          }

        }

      } else {

        // Languages without auto-correct follow the same popup rules as above, minus the comma
        // exception.
        if (this.hasPopupChars()) {
          try {
            CharSequence chars = key.popupCharacters;

            if (chars.length() < 1) {
              this.getOnKeyboardActionListener().onKey(key.codes[0], null);
            } else {

              String[] items = new String[chars.length()];
              for (int i = 0; i < chars.length(); i++) {
                items[i] = "" + chars.charAt(i);
                if (KeyboardHelper.isLanguageWithSuggestions()
                    && SimpleGreenIME.shiftOn) {
                  items[i] = items[i].toUpperCase();
                } else if (KeyboardHelper.isLanguageWithSuggestions()
                    && !SimpleGreenIME.shiftOn) {
                  items[i] = items[i].toLowerCase();
                }
              }

              this.dismissPreview();
              
              if (KeyboardHelper.previewEnabled) {
                this.showCharPopup(key, 10, 10, items.length, items);
              }
            }
          } catch (Exception e) {
            this.getOnKeyboardActionListener().onKey(key.codes[0], null);

          }
        } else {
          this.getOnKeyboardActionListener().onKey(key.codes[0], null);

        }

      }
    }
        break;
    }

    // The return value alternates between calls. When consumeLongPress is set, it is cleared and true is
    // returned, telling KeyboardView the long press was consumed. Otherwise consumeLongPress is set and false
    // is returned.
    if (KeyboardHelper.consumeLongPress) {
      KeyboardHelper.consumeLongPress = false;
      return true;
    } else {
      KeyboardHelper.consumeLongPress = true;
      return false;
    }

  }



  /**
   * Layouts whose long press feeds the popup characters into the input.
   * 
   * @return true/false
   */
  private boolean supportsLongPressInput() {
    // Differs from hasSmallLabels: it adds 13, 15, 22, 41, 43 and 45 and leaves out 8, 10, 12, 26,
    // 35, 47 and 48.
    return (KeyboardHelper.currentLang == 0
	          || KeyboardHelper.currentLang == 1
	          || KeyboardHelper.currentLang == 2
	          || KeyboardHelper.currentLang == 5
	          || KeyboardHelper.currentLang == 6
	          || KeyboardHelper.currentLang == 7
	          || KeyboardHelper.currentLang == 9
	          || KeyboardHelper.currentLang == 11
	          || KeyboardHelper.currentLang == 13
	          || KeyboardHelper.currentLang == 15
	          || KeyboardHelper.currentLang == 18
	          || KeyboardHelper.currentLang == 19
	          || KeyboardHelper.currentLang == 20
	          || KeyboardHelper.currentLang == 22
	          || KeyboardHelper.currentLang == 24
	          || KeyboardHelper.currentLang == 25
	          || KeyboardHelper.currentLang == 28
	          || KeyboardHelper.currentLang == 29
	          || KeyboardHelper.currentLang == 30
	          || KeyboardHelper.currentLang == 33
	          || KeyboardHelper.currentLang == 34
	          || KeyboardHelper.currentLang == 36
	          || KeyboardHelper.currentLang == 41
	          || KeyboardHelper.currentLang == 42
	          || KeyboardHelper.currentLang == 43
	          || KeyboardHelper.currentLang == 45);

  }

  /**
   * Shows the tap preview for key: its label, cased by SimpleGreenIME.shiftOn for suggestion
   * languages, in bold default type or the key font, then placed with 30 (portrait) or 40
   * (landscape) pixels added to the key height and 10 to the width. key.label must be non-null, or
   * the call throws before anything is shown.
   */
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  private void showPreview(Key key, int keyCode) {

    if (KeyboardHelper.isLanguageWithSuggestions()
        && SimpleGreenIME.shiftOn) {
      KeyboardHelper.keyPreviewText.setText(key.label.toString().toUpperCase());
    } else if (KeyboardHelper.isLanguageWithSuggestions()
        && !SimpleGreenIME.shiftOn) {
      KeyboardHelper.keyPreviewText.setText(key.label.toString().toLowerCase());
    } else {
      KeyboardHelper.keyPreviewText.setText(key.label.toString());
    }

    // The negation of hasSmallLabels: languages whose keys use the key font get it in the preview
    // too, all others bold default type.
    if (KeyboardHelper.currentLang != 0
        && KeyboardHelper.currentLang != 1
        && KeyboardHelper.currentLang != 2
        && KeyboardHelper.currentLang != 5
        && KeyboardHelper.currentLang != 6
        && KeyboardHelper.currentLang != 7
        && KeyboardHelper.currentLang != 8
        && KeyboardHelper.currentLang != 9
        && KeyboardHelper.currentLang != 10
        && KeyboardHelper.currentLang != 11
        && KeyboardHelper.currentLang != 12
        && KeyboardHelper.currentLang != 18
        && KeyboardHelper.currentLang != 19
        && KeyboardHelper.currentLang != 20
        && KeyboardHelper.currentLang != 24
        && KeyboardHelper.currentLang != 25
        && KeyboardHelper.currentLang != 26
        && KeyboardHelper.currentLang != 28
        && KeyboardHelper.currentLang != 29
        && KeyboardHelper.currentLang != 30
        && KeyboardHelper.currentLang != 33
        && KeyboardHelper.currentLang != 34
        && KeyboardHelper.currentLang != 35
        && KeyboardHelper.currentLang != 36
        && KeyboardHelper.currentLang != 42
        && KeyboardHelper.currentLang != 47
        && KeyboardHelper.currentLang != 48) {
      KeyboardHelper.keyPreviewText.setTypeface(Typeface.DEFAULT_BOLD);
    } else {
    	KeyboardHelper.keyPreviewText.setTypeface(keyTypeface);
    }

    if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
      positionPreview(KeyboardHelper.keyPreviewText, key, 30, 10);
    } else {
      positionPreview(KeyboardHelper.keyPreviewText, key, 40, 10);
    }

  }

  /**
   * Sizes the preview from the measured text or the key width plus padding, centres it over the
   * key, converts to window coordinates, moves it aside and down when it would start above the
   * screen top, then moves or shows the shared previewPopup. A null key does nothing.
   */
  private void positionPreview(TextView pv, Key key, int bottomPadding, int extraSize) {

    if (key != null) {

      // Measured without limits so the width reflects the whole text.
      pv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
          MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
      // Traced with key x 100, y 200, width 60, height 80, measured text width 50, no padding,
      // extraSize 10 and bottomPadding 30: width max(50, 60) + 10 = 70, height 110, x 100 - (70 -
      // 60) / 2 = 95, y 200 - 110 + 0 = 90, before the window offset.
      final int popupWidth = Math.max(pv.getMeasuredWidth(),
          key.width + pv.getPaddingLeft() + pv.getPaddingRight())
          + extraSize;
      final int popupHeight = key.height + bottomPadding;

      int popupX = key.x - (popupWidth - key.width) / 2;
      int popupY = key.y - popupHeight + previewYOffset;

      // window location is looked up once and then reused
      if (this.windowLocation == null) {
        this.windowLocation = new int[2];
        this.getLocationInWindow(this.windowLocation);
        // The offsets are folded in here only, once, when the cache is built.
        this.windowLocation[0] += offsetX;
        this.windowLocation[1] += offsetY;
        int[] screenLocation = new int[2];
        this.getLocationOnScreen(screenLocation);
        this.windowScreenY = screenLocation[1];
      }

      popupX += this.windowLocation[0];
      popupY += this.windowLocation[1];

      // Saved before the screen-top correction; showCharPopup places the picker at these values.
      this.popupX = popupX;
      this.popupY = popupY;

      // If the preview would start above the screen, it moves 2.5 key widths towards the middle of
      // the view (150 pixels for a 60-pixel key) and down by its own height, so it sits beside the
      // key instead of above it.
      if (this.windowScreenY + popupY < 0) {
        if (key.x + key.width <= this.getWidth() / 2) {
          popupX += (int) (key.width * 2.5);

        } else {
          popupX -= (int) (key.width * 2.5);

        }
        popupY += popupHeight;
      }

      // An already visible preview is moved with a further 5 pixels left and 20 up that the first
      // showAtLocation does not apply.
      if (KeyboardHelper.previewPopup.isShowing()) {
        KeyboardHelper.previewPopup.update(popupX - 5, popupY - 20, popupWidth, popupHeight);
      } else {
        KeyboardHelper.previewPopup.setWidth(popupWidth);
        KeyboardHelper.previewPopup.setHeight(popupHeight);
        KeyboardHelper.previewPopup.showAtLocation(this, Gravity.NO_GRAVITY, popupX, popupY + 0);
      }

    }
  }
  
  
  /**
   * Previews one popup character exactly as given, with no case change, using showPreview's font
   * rule and 15 extra pixels of width instead of 10.
   */
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  private void showPreviewChar(Key key, char popupChar) {

    
    KeyboardHelper.keyPreviewText.setText("" + popupChar);

    if (KeyboardHelper.currentLang != 0
        && KeyboardHelper.currentLang != 1
        && KeyboardHelper.currentLang != 2
        && KeyboardHelper.currentLang != 5
        && KeyboardHelper.currentLang != 6
        && KeyboardHelper.currentLang != 7
        && KeyboardHelper.currentLang != 8
        && KeyboardHelper.currentLang != 9
        && KeyboardHelper.currentLang != 10
        && KeyboardHelper.currentLang != 11
        && KeyboardHelper.currentLang != 12
        && KeyboardHelper.currentLang != 18
        && KeyboardHelper.currentLang != 19
        && KeyboardHelper.currentLang != 20
        && KeyboardHelper.currentLang != 24
        && KeyboardHelper.currentLang != 25
        && KeyboardHelper.currentLang != 26
        && KeyboardHelper.currentLang != 28
        && KeyboardHelper.currentLang != 29
        && KeyboardHelper.currentLang != 30
        && KeyboardHelper.currentLang != 33
        && KeyboardHelper.currentLang != 34
        && KeyboardHelper.currentLang != 35
        && KeyboardHelper.currentLang != 36
        && KeyboardHelper.currentLang != 42
        && KeyboardHelper.currentLang != 47
        && KeyboardHelper.currentLang != 48) {
      KeyboardHelper.keyPreviewText.setTypeface(Typeface.DEFAULT_BOLD);
    } else {
    	KeyboardHelper.keyPreviewText.setTypeface(keyTypeface);
    }

    // Same portrait and landscape heights as showPreview.
    if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
      positionPreview(KeyboardHelper.keyPreviewText, key, 30, 15);
    } else {
      positionPreview(KeyboardHelper.keyPreviewText, key, 40, 15);
    }

  }

  /**
   * Records the input connection the picker buttons use, then decides whether keyCode gets a tap
   * preview. A preview appears only for codes outside the listed function codes and only while
   * langChangeFlag is 0, 2, 3 or 4; code 97 with flag 1, for instance, shows nothing.
   */
  public void handleKey(int keyCode, InputConnection ic) {
    
      this.inputConnection = ic;
    
    // -1 gets no preview. Delete closes any open preview.
    if (keyCode == -1) {
    } else if (keyCode == Keyboard.KEYCODE_DELETE) {
      try {
        // Failures while closing the preview are ignored.
        this.dismissPreview();
      } catch (Exception e) {
      }
    } else if (keyCode == -978903 || keyCode == Keyboard.KEYCODE_DONE || keyCode == 32
    		|| keyCode == -2830 || keyCode == -2831 || keyCode == -6002 || keyCode == -6003
    		|| keyCode == -1762 || keyCode == -1763 || keyCode == -1764 || keyCode == -1765
    		|| keyCode == -97890 || keyCode == -9789001 || keyCode == -972550 || keyCode == -978901
    		|| keyCode == -978902 || keyCode == -9789020 || keyCode == -99255 || keyCode == -97255
    		|| keyCode == -2250 || keyCode == -2251 || keyCode == -2252 || keyCode == -2264
    		|| keyCode == -2253 || keyCode == -2254 || keyCode == -2255 || keyCode == -2256
    		|| keyCode == -2257 || keyCode == -2258 || keyCode == -2259 || keyCode == -2260
    		|| keyCode == -2261 || keyCode == -2262 || keyCode == -2263 ) {
      // no preview for space, enter and function keys
    } else {

      // Walks the keys from the last draw, so onDraw must have loaded them before this runs. Every
      // key whose first code matches gets showPreview; with duplicates, the last match decides
      // where the shared popup ends up.
      for (Key k : keys) {
        if (k.codes[0] == keyCode) {
          if (KeyboardHelper.langChangeFlag == 0 || KeyboardHelper.langChangeFlag == 2
              || KeyboardHelper.langChangeFlag == 3 || KeyboardHelper.langChangeFlag == 4) {
            this.showPreview(k, keyCode);
          }
        }
      }
      
    }
  }

 
  /**
   * Tracks swipe gestures before passing every event on to KeyboardView. The body sits in a try
   * with an empty catch, so a failure in the swipe logic still lets super.onTouchEvent process the
   * key press.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {

    try {
    	
      // Index of the pointer the action refers to; for ACTION_MOVE it is 0, so moves follow the
      // first pointer.
      final int action = event.getActionIndex();
      pointerCount = event.getPointerCount();

      event.getPointerId(action);
      // px/py and x/y hold the same coordinates; px/py feed the trail and x/y the hit test.
      float px = event.getX(action);
      float py = event.getY(action);
      float x = event.getX(action);
      float y = event.getY(action);
      
      // ACTION_CANCEL and the extra-pointer actions are not handled here, so typedText and
      // trailPaths stay as they are until the next ACTION_UP.
      switch (event.getActionMasked()) {
        // Starts the first trail segment at the touch point; typedText is cleared on ACTION_UP,
        // not here.
        case MotionEvent.ACTION_DOWN:
          touchDownX = px;
          touchDownY = py;

          break;

        // Hit-tests the touch point against every normal key recorded by the last onDraw and
        // appends the key's label unless typedText already ends with it. Traced over h, e, l, l,
        // o: "h", "he", "hel", the second l is skipped as a repeat, then "helo".
        case MotionEvent.ACTION_MOVE:
          try {
            int index = 0;
	            // index advances only for normal keys while one pointer is down, following the
	            // order in which onDraw filled keyXs/keyYs.
	            for (Key key : this.keys) {
	                switch (key.codes[0]) {
	                case -978903: continue;
	                case -6003: continue;
	                case -6002: continue;
	                case -2831: continue;
	                case -2830: continue;
	                case Keyboard.KEYCODE_DELETE: continue;
	                case Keyboard.KEYCODE_DONE: continue;
	                case Keyboard.KEYCODE_SHIFT: continue;
	                case 32: continue;
	                case -2264: continue;
	                case -2258: continue;
	                case -2255: continue;
	                case -2253: continue;
	                case -2251: continue;
	              }
	              try {
	                if (this.isNormalKey(key)) {
	                  // A second finger turns off swiping and drops any pending swipe word for
	                  // this event.
	                  if (this.pointerCount != 1) {
	                    this.swipeActive = false;
	                    KeyboardHelper.swipeWordPending = false;
	                  } else {
	                    // Set for every normal key examined and cleared below only when the hit
	                    // key starts typedText, so after the loop it reflects the last normal key;
	                    // a first letter found on the final normal key leaves no trail segment for
	                    // that event.
	                    this.swipeActive = true;
	                    
	                      // Every box uses the shared hitWidth/hitHeight from onDraw, with its
	                      // edges included.
	                      if (x >= this.keyXs[index] && x <= this.keyXs[index] + this.hitWidth
	                          && y >= this.keyYs[index] && y <= this.keyYs[index] + this.hitHeight) {
	                          // An empty typedText, or one containing the text "null", counts as
	                          // the start of a swipe.
	                          if (this.typedText != null && !this.typedText.contains("null")
	                              && this.typedText.length() > 0) {
	                            if (this.typedText.endsWith(key.label.toString())) {
	                              // do nothing
	                              
	                            } else {
	                              this.typedText += key.label;
	                              
	                              // Each newly added letter closes the tap preview.
	                              this.dismissPreview();
	           
	                            }
	                          } else {

	                            // The first letter of a swipe clears any pending swipe word and is
	                            // then added.
	                            this.swipeActive = false;
	                            KeyboardHelper.swipeWordPending = false;
	                            this.typedText += key.label;
	                            
	                          }
	                      }
	                    index++;
	                  }
	                }
	              } catch (Exception e2) {
	                // An exception for one key, such as one without a label, clears swiping for
	                // that key, and the loop carries on with the next.
	                this.swipeActive = false;
	              }
	            }

          // Builds one trail segment per move event, from the previous point through the event's
          // batched historical samples to the current point, so fast movement still gives a
          // continuous line. Trace: previous (10, 10), samples (12, 11) and (15, 13), current (18,
          // 14) give the path 10,10 to 12,11 to 15,13 to 18,14, and (18, 14) becomes the next
          // start.
          if (this.pointerCount == 1 && this.swipeActive) {
           
            KeyboardHelper.swiping = true;
            // Keeps the list at 26 or fewer by dropping the oldest before adding.
            if (this.trailPaths.size() > 25) {

              this.trailPaths.remove(0);
            }
            initTrailBounds(px, py);
            this.currentPath = new Path();
            this.currentPath.moveTo(this.touchDownX, this.touchDownY);
            int N = event.getHistorySize();
            for (int i = 0; i < N; i++) {
              float hx = event.getHistoricalX(i);
              float hy = event.getHistoricalY(i);
              extendTrail(hx, hy);
              this.currentPath.lineTo(hx, hy);
            }
            this.touchDownX = px;
            this.touchDownY = py;
            this.currentPath.lineTo(this.touchDownX, this.touchDownY);
            this.trailPaths.add(this.currentPath);
          }
          } catch (Exception e22) {
            this.swipeActive = false;
          }

          // Redraws on every move so the trail and pressed states stay current.
          this.invalidate();
          break;

        case MotionEvent.ACTION_UP:
          try {

            // When a swipe ends, the collected letters are handed over through swipeLetters. Only
            // strings of at least 2 letters also turn on the swipeWordPending flag.
            if (this.pointerCount == 1 && this.swipeActive) {
              
              // The swipe is over once the finger lifts.
              KeyboardHelper.swiping = false;

              // Traced: "he" sets swipeLetters to "he" and swipeWordPending to trailEnabled, while
              // a lone "h" hands nothing over.
              if (this.typedText.length() > 1) {
                KeyboardHelper.swipeWordPending = this.trailEnabled;
                KeyboardHelper.swipeLetters = this.typedText;
              }
              
              // Cleared even when too short to hand over, so the next swipe starts empty.
              this.typedText = "";
              this.invalidate();

              // After a tap without any trail segment currentPath can be null; the exception is
              // ignored and trailPaths is then not cleared here.
              try {
                this.currentPath.reset();
                this.trailPaths.clear();
              } catch (Exception e2) {
              }

              // The swipe word stays pending only for the 33-key layout with the trail enabled.
              if (this.keys.size() != 33 || !trailEnabled) {
                KeyboardHelper.swipeWordPending = false;
              }
            }
          } catch (Exception e) {

            // Any failure ends the gesture state: no pending word, swiping off, trail cleared.
            KeyboardHelper.swipeWordPending = false;
            this.swipeActive = false;

            try {
              this.currentPath.reset();
              this.trailPaths.clear();
            } catch (Exception e2) {
            }

            this.invalidate();
          }
          
          // Every release, swipe or not, schedules a preview dismissal and redraw 25 ms later on
          // the current thread's looper, after super.onTouchEvent below has handled the release.
          new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            
              MyKeypadKeyboardView.this.dismissPreview();
              MyKeypadKeyboardView.this.invalidate();
            }

          }, 25);

          break;

      }
    } catch (Exception e) {
    }
    // KeyboardView always receives the event, so key presses, long presses and releases keep
    // working; its result is returned unchanged.
    return super.onTouchEvent(event);
  }

  /**
   * Dismisses the shared preview only if it is showing, then redraws every key so the area it
   * covered is repainted.
   */
  public void dismissPreview() {
    if (KeyboardHelper.previewPopup.isShowing()) {

      KeyboardHelper.previewPopup.dismiss();
    

      this.invalidateAllKeys();

    }

  }

  /**
   * Hides the character picker; exceptions, such as a picker that was never created, are ignored.
   */
  public void dismissPopup() {

    try {
      if (KeyboardHelper.charPickerPopup.isShowing()) {

        KeyboardHelper.charPickerPopup.dismiss();
      }
    } catch (Exception e) {
    }
  }

  /**
   * False for the listed codes, including the positive 978907; keys failing this get no hit box in
   * onDraw and are passed over by the swipe hit test.
   */
  private boolean isNormalKey(Key key) {
    return !(key.codes[0] == -2830
        || key.codes[0] == -2831 || key.codes[0] == -5000
        || key.codes[0] == -6002 || key.codes[0] == -6003 || key.codes[0] == -1762
        || key.codes[0] == -1763 || key.codes[0] == -1764 || key.codes[0] == -1765
        || key.codes[0] == 978907 || key.codes[0] == -97890
        || key.codes[0] == -9789001 || key.codes[0] == -972550 || key.codes[0] == -978903
        || key.codes[0] == -99255 || key.codes[0] == -97255 || key.codes[0] == -978901 
        || key.codes[0] == -978902 || key.codes[0] == -9789020);
  }

 
  /**
   * Widens trailBounds to cover (x, y); initTrailBounds must seed the box first. The else-ifs
   * suffice because a point cannot lie both left and right of a box whose left is at most its
   * right.
   */
  private void extendTrail(float x, float y) {
    if (x < this.trailBounds.left) {
      this.trailBounds.left = x;
    } else if (x > this.trailBounds.right) {
      this.trailBounds.right = x;
    }
    if (y < this.trailBounds.top) {
      this.trailBounds.top = y;
    } else if (y > this.trailBounds.bottom) {
      this.trailBounds.bottom = y;
    }
  }

  /**
   * Seeds the box from the segment start and the current point: start (40, 90) and point (20, 100)
   * give left 20, right 40, top 90, bottom 100.
   */
  private void initTrailBounds(float x, float y) {
    this.trailBounds.left = Math.min(this.touchDownX, x);
    this.trailBounds.right = Math.max(this.touchDownX, x);
    this.trailBounds.top = Math.min(this.touchDownY, y);
    this.trailBounds.bottom = Math.max(this.touchDownY, y);
  }

  /**
   * Round joins and caps make consecutive segments read as one continuous stroke; the width is set
   * per path in drawTrail.
   */
  private void initTrailPaint() {
    this.trailPaint = new Paint();
    this.trailPaint.setAntiAlias(true);
    this.trailPaint.setStyle(Paint.Style.STROKE);
    this.trailPaint.setStrokeJoin(Paint.Join.ROUND);
    this.trailPaint.setStrokeCap(Paint.Cap.ROUND);
    this.trailPaint.setStrokeMiter(40f);
    this.trailPaint.setColor(KeyboardHelper.swipeColor);
    
  }

  /**
   * Replaces every key drawable and the preview background, recolours the paints, tints the
   * special-key icons and reapplies the preview styling. The colors come from
   * KeyboardHelper.textColor and previewTextColor, not from the arguments.
   */
  public void setKeyDrawables(NinePatchDrawable keyNormal,
                              NinePatchDrawable keyPressed,
                              int flag,
                              NinePatchDrawable space, 
                              NinePatchDrawable shiftoff, 
                              NinePatchDrawable shifton, 
                              NinePatchDrawable back,
                              NinePatchDrawable enter, 
                              Drawable previewBackground, 
                              NinePatchDrawable arrow2, 
                              NinePatchDrawable arrow1, 
                              NinePatchDrawable arrow4, 
                              NinePatchDrawable arrow3) {
    this.keyNormalBg = keyNormal;
    this.keyPressedBg = keyPressed;
    this.backBg = back;
    this.enterBg = enter;
    this.shiftOffBg = shiftoff;
    this.shiftOnBg = shifton;
    this.spaceBg = space;
    this.arrow2Bg = arrow2;
    this.arrow1Bg = arrow1;
    this.arrow4Bg = arrow4;
    this.arrow3Bg = arrow3;
    this.textColor = KeyboardHelper.textColor;
    this.previewTextColor = KeyboardHelper.previewTextColor;
    this.previewBg = previewBackground;
    this.textPaint.setColor(KeyboardHelper.textColor);
    this.smallTextPaint.setColor(KeyboardHelper.textColor);

    // SRC_IN paints each icon's opaque pixels in textColor and keeps its shape; the key
    // backgrounds are left untinted. A null icon stops the remaining tints, and the exception is
    // ignored.
    try {
    	this.shiftOnBg.setColorFilter(new PorterDuffColorFilter(this.textColor,PorterDuff.Mode.SRC_IN));  
    	this.shiftOffBg.setColorFilter(new PorterDuffColorFilter(this.textColor,PorterDuff.Mode.SRC_IN)); 
      this.spaceBg.setColorFilter(new PorterDuffColorFilter(this.textColor,PorterDuff.Mode.SRC_IN));  
      this.enterBg.setColorFilter(new PorterDuffColorFilter(this.textColor,PorterDuff.Mode.SRC_IN));  
      this.backBg.setColorFilter(new PorterDuffColorFilter(this.textColor,PorterDuff.Mode.SRC_IN));  
      this.arrow2Bg.setColorFilter(new PorterDuffColorFilter(this.textColor,PorterDuff.Mode.SRC_IN));  
      this.arrow1Bg.setColorFilter(new PorterDuffColorFilter(this.textColor,PorterDuff.Mode.SRC_IN));  
      this.arrow4Bg.setColorFilter(new PorterDuffColorFilter(this.textColor,PorterDuff.Mode.SRC_IN));  
      this.arrow3Bg.setColorFilter(new PorterDuffColorFilter(this.textColor,PorterDuff.Mode.SRC_IN));  
     
    } catch (Exception e) {
    }
    
    // Reapplies the new preview background and preview text color to the shared preview view.
    this.initPreview();
    // Redraws with the new drawables.
    this.invalidate();
  }

  /**
   * Creates the shared previewPopup, charPickerPopup and preview TextView in KeyboardHelper when
   * they are still null, so every instance uses the same ones, then reapplies text color,
   * background, padding and popup settings on each call.
   */
  @SuppressLint("NewApi")
  private void initPreview() {
	  
	    LayoutInflater inflater = (LayoutInflater) context
	            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        
	  
    if (KeyboardHelper.previewPopup == null) {
      KeyboardHelper.previewPopup = new PopupWindow(context);
    }

    if (KeyboardHelper.charPickerPopup == null) {
      KeyboardHelper.charPickerPopup = new PopupWindow(context);
    }

    if ( KeyboardHelper.keyPreviewText == null) {
    	 KeyboardHelper.keyPreviewText = (TextView) inflater.inflate(R.layout.key_preview_green10, null, false);
    }

    // Applied on every call, so setKeyDrawables can restyle a preview that already exists.
    KeyboardHelper.keyPreviewText.setTextColor(this.previewTextColor);
  
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
    	 KeyboardHelper.keyPreviewText.setBackground(this.previewBg);
    } else {
    	 KeyboardHelper.keyPreviewText.setBackgroundDrawable(this.previewBg);
    }
    

    // A top padding of 13 pixels pushes the preview text down.
    KeyboardHelper.keyPreviewText.setPadding(0, 13, 0, 0);
    KeyboardHelper.previewPopup.setContentView(KeyboardHelper.keyPreviewText);
    // Null popup backgrounds leave only the content's own background visible.
    KeyboardHelper.previewPopup.setBackgroundDrawable(null);
    KeyboardHelper.charPickerPopup.setBackgroundDrawable(null);
    // The preview takes no touches, so they reach the keyboard underneath.
    KeyboardHelper.previewPopup.setTouchable(false);
    KeyboardHelper.previewPopup.setAnimationStyle(R.style.PreviewPopupAnimation);
 
  }
  
  /**
   * Advances, draws and prunes the shared stars, each as a 30 x 30 star drawable tinted with
   * swipeColor at the star's position. This keeps the animation running: each pass over a
   * non-empty list schedules a redraw in 100 ms, whose onDraw calls this again, and once the list
   * is empty nothing is scheduled and the loop stops.
   */
  private void drawStars(Canvas canvas) {
    this.redrawHandler = new RedrawHandler();

    for (int i = 0; i < MyKeypadKeyboardView.stars.size(); i++) {
      if (MyKeypadKeyboardView.stars.get(i) != null) {
        MyKeypadKeyboardView.stars.get(i).update();

        // Removing at i and stepping i back keeps the next star, now at index i, from being
        // skipped.
        if (MyKeypadKeyboardView.stars.get(i).getAlpha() == 0) {
          MyKeypadKeyboardView.stars.remove(i);
          i--;

        } else {

          Drawable star = this.context.getResources().getDrawable(R.drawable.star);
          star.setColorFilter(new PorterDuffColorFilter(KeyboardHelper.swipeColor,
              PorterDuff.Mode.SRC_IN));
          int x = (int) MyKeypadKeyboardView.stars.get(i).getX();
          int y = (int) MyKeypadKeyboardView.stars.get(i).getY();

          star.setBounds(x, y, (x + 30), y + 30);
          // Alpha 0 to 254 is used as is; any other value, such as 300 or -1, draws fully opaque.
          if (MyKeypadKeyboardView.stars.get(i).getAlpha() >= 0
              && MyKeypadKeyboardView.stars.get(i).getAlpha() < 255) {
            star.setAlpha(MyKeypadKeyboardView.stars.get(i).getAlpha());
          } else {
            star.setAlpha(255);
          }

          star.draw(canvas);
          
        }
      }

      // Runs once per list entry, but each call removes the earlier message of this handler, so
      // one redraw stays pending.
      this.redrawHandler.scheduleRedraw(100);
    }
  }
  

  
  /**
   * Show popup when single or not swiping, buttons behaves like key
   * presses
   * 
   * @param key
   * @param bottomPadding
   * @param extraSize
   * @param arraySize
   * @param arrayContent
   */
  private void showCharPopup(Key key, int bottomPadding, int extraSize, int arraySize,
      final String[] arrayContent) {


    try {
    	
        LayoutInflater layoutInflater 
        = (LayoutInflater)context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The popup_lay layout supplies the twenty buttons, buttona to buttont, and the second-row
        // container.
        final View view = layoutInflater.inflate(R.layout.popup_lay, null,false);
        
 
        LinearLayout secondRow =view.findViewById(R.id.popup_linear2);
        
        // More than ten items show the second row and take 10 off extraSize: with extraSize 10 and
        // 14 items, every button is exactly key.width wide.
        if(arraySize > 10) {
        	extraSize -= 10;
        	secondRow.setVisibility(View.VISIBLE);
	        } else {
	        	secondRow.setVisibility(View.GONE);
	        }
        
      // All twenty buttons share this width and a height of show_preview_height minus 20 pixels.
      final int buttonWidth = key.width+extraSize;  
        
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(buttonWidth, (int) getResources().getDimension(
              R.dimen.show_preview_height)-20);
 
          final Button butt =view.findViewById(R.id.buttona);
         Button butt2 =view.findViewById(R.id.buttonb);
        Button butt3 =view.findViewById(R.id.buttonc);
       Button butt4 =view.findViewById(R.id.buttond);
       Button butt5 =view.findViewById(R.id.buttone);
       Button butt6 =view.findViewById(R.id.buttonf);
       Button butt7 =view.findViewById(R.id.buttong);
       Button butt8 =view.findViewById(R.id.buttonh);
       Button butt9 =view.findViewById(R.id.buttoni);
       Button butt10 =view.findViewById(R.id.buttonj);
      Button butt11 =view.findViewById(R.id.buttonk);
      Button butt12 =view.findViewById(R.id.buttonl);
     Button butt13 =view.findViewById(R.id.buttonm);
    Button butt14 =view.findViewById(R.id.buttonn);
    Button butt15 =view.findViewById(R.id.buttono);
    Button butt16 =view.findViewById(R.id.buttonp);
    Button butt17 =view.findViewById(R.id.buttonq);
    Button butt18 =view.findViewById(R.id.buttonr);
    Button butt19 =view.findViewById(R.id.buttons);
    Button butt20 =view.findViewById(R.id.buttont);

        butt.setLayoutParams(params);
         butt2.setLayoutParams(params);
        butt3.setLayoutParams(params);
       butt4.setLayoutParams(params);
       butt5.setLayoutParams(params);
       butt6.setLayoutParams(params);
       butt7.setLayoutParams(params);
       butt8.setLayoutParams(params);
       butt9.setLayoutParams(params);
       butt10.setLayoutParams(params);
      butt11.setLayoutParams(params);
      butt12.setLayoutParams(params);
     butt13.setLayoutParams(params);
    butt14.setLayoutParams(params);
    butt15.setLayoutParams(params);
    butt16.setLayoutParams(params);
    butt17.setLayoutParams(params);
    butt18.setLayoutParams(params);
    butt19.setLayoutParams(params);
    butt20.setLayoutParams(params);

    
    // Buttons look like unpressed keys and use the key text color.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        butt.setBackground(this.keyNormalBg);
        butt2.setBackground(this.keyNormalBg);
        butt3.setBackground(this.keyNormalBg);
        butt4.setBackground(this.keyNormalBg);
        butt5.setBackground(this.keyNormalBg);
        butt6.setBackground(this.keyNormalBg);
        butt7.setBackground(this.keyNormalBg);
        butt8.setBackground(this.keyNormalBg);
        butt9.setBackground(this.keyNormalBg);
        butt10.setBackground(this.keyNormalBg);
        butt11.setBackground(this.keyNormalBg);
        butt12.setBackground(this.keyNormalBg);
        butt13.setBackground(this.keyNormalBg);
        butt14.setBackground(this.keyNormalBg);
        butt15.setBackground(this.keyNormalBg);
        butt16.setBackground(this.keyNormalBg);
        butt17.setBackground(this.keyNormalBg);
        butt18.setBackground(this.keyNormalBg);
        butt19.setBackground(this.keyNormalBg);
        butt20.setBackground(this.keyNormalBg);
        
    } else {
    	 butt.setBackgroundDrawable(this.keyNormalBg);
         butt2.setBackgroundDrawable(this.keyNormalBg);
         butt3.setBackgroundDrawable(this.keyNormalBg);
         butt4.setBackgroundDrawable(this.keyNormalBg);
         butt5.setBackgroundDrawable(this.keyNormalBg);
         butt6.setBackgroundDrawable(this.keyNormalBg);
         butt7.setBackgroundDrawable(this.keyNormalBg);
         butt8.setBackgroundDrawable(this.keyNormalBg);
         butt9.setBackgroundDrawable(this.keyNormalBg);
         butt10.setBackgroundDrawable(this.keyNormalBg);
         butt11.setBackgroundDrawable(this.keyNormalBg);
         butt12.setBackgroundDrawable(this.keyNormalBg);
         butt13.setBackgroundDrawable(this.keyNormalBg);
         butt14.setBackgroundDrawable(this.keyNormalBg);
         butt15.setBackgroundDrawable(this.keyNormalBg);
         butt16.setBackgroundDrawable(this.keyNormalBg);
         butt17.setBackgroundDrawable(this.keyNormalBg);
         butt18.setBackgroundDrawable(this.keyNormalBg);
         butt19.setBackgroundDrawable(this.keyNormalBg);
         butt20.setBackgroundDrawable(this.keyNormalBg);
    }

    butt.setTextColor(this.textColor);
    butt2.setTextColor(this.textColor);
    butt3.setTextColor(this.textColor);
    butt4.setTextColor(this.textColor);
    
    butt5.setTextColor(this.textColor);
    butt6.setTextColor(this.textColor);
    butt7.setTextColor(this.textColor);
    butt8.setTextColor(this.textColor);
    butt9.setTextColor(this.textColor);
    butt10.setTextColor(this.textColor);
    butt11.setTextColor(this.textColor);
    butt12.setTextColor(this.textColor);
    butt13.setTextColor(this.textColor);
    butt14.setTextColor(this.textColor);
    butt15.setTextColor(this.textColor);
    butt16.setTextColor(this.textColor);
    butt17.setTextColor(this.textColor);
    butt18.setTextColor(this.textColor);
    butt19.setTextColor(this.textColor);
    butt20.setTextColor(this.textColor);
          
          // Fills the first arraySize buttons in order and hides the rest; arrayContent must hold
          // at least arraySize entries. A size outside 1 to 20 matches no case, so the buttons
          // keep the text and visibility the layout gives them.
          switch (arraySize) {
          // One item: only the first button is visible.
          case 1 : 
        	  butt.setText(arrayContent[0]);
              butt.setVisibility(View.VISIBLE);
              butt2.setVisibility(View.GONE);
              butt3.setVisibility(View.GONE);
              butt4.setVisibility(View.GONE);
              butt5.setVisibility(View.GONE);
              butt6.setVisibility(View.GONE);
              butt7.setVisibility(View.GONE);
              butt8.setVisibility(View.GONE);
              butt9.setVisibility(View.GONE);
              butt10.setVisibility(View.GONE);
              butt11.setVisibility(View.GONE);
              butt12.setVisibility(View.GONE);
              butt13.setVisibility(View.GONE);
              butt14.setVisibility(View.GONE);
              butt15.setVisibility(View.GONE);
              butt16.setVisibility(View.GONE);
              butt17.setVisibility(View.GONE);
              butt18.setVisibility(View.GONE);
              butt19.setVisibility(View.GONE);
              butt20.setVisibility(View.GONE);
        	  break;
        	  
        case 2 :
        	  butt.setText(arrayContent[0]);
              butt2.setText(arrayContent[1]);
              butt.setVisibility(View.VISIBLE);
              butt2.setVisibility(View.VISIBLE);
              butt3.setVisibility(View.GONE);
              butt4.setVisibility(View.GONE);
              butt5.setVisibility(View.GONE);
              butt6.setVisibility(View.GONE);
              butt7.setVisibility(View.GONE);
              butt8.setVisibility(View.GONE);
              butt9.setVisibility(View.GONE);
              butt10.setVisibility(View.GONE);
              butt11.setVisibility(View.GONE);
              butt12.setVisibility(View.GONE);
              butt13.setVisibility(View.GONE);
              butt14.setVisibility(View.GONE);
              butt15.setVisibility(View.GONE);
              butt16.setVisibility(View.GONE);
              butt17.setVisibility(View.GONE);
              butt18.setVisibility(View.GONE);
              butt19.setVisibility(View.GONE);
              butt20.setVisibility(View.GONE);
              break;
              
        case 3 : 
       	  butt.setText(arrayContent[0]);
         butt2.setText(arrayContent[1]);
         butt3.setText(arrayContent[2]);
         
         butt.setVisibility(View.VISIBLE);
         butt2.setVisibility(View.VISIBLE);
         butt3.setVisibility(View.VISIBLE);
         butt4.setVisibility(View.GONE);
         butt5.setVisibility(View.GONE);
         butt6.setVisibility(View.GONE);
         butt7.setVisibility(View.GONE);
         butt8.setVisibility(View.GONE);
         butt9.setVisibility(View.GONE);
         butt10.setVisibility(View.GONE);
         butt11.setVisibility(View.GONE);
         butt12.setVisibility(View.GONE);
         butt13.setVisibility(View.GONE);
         butt14.setVisibility(View.GONE);
         butt15.setVisibility(View.GONE);
         butt16.setVisibility(View.GONE);
         butt17.setVisibility(View.GONE);
         butt18.setVisibility(View.GONE);
         butt19.setVisibility(View.GONE);
         butt20.setVisibility(View.GONE);
         break;
         
        case 4 : 
       	  butt.setText(arrayContent[0]);
         butt2.setText(arrayContent[1]);
         butt3.setText(arrayContent[2]);
         butt4.setText(arrayContent[3]);
         
         butt.setVisibility(View.VISIBLE);
         butt2.setVisibility(View.VISIBLE);
         butt3.setVisibility(View.VISIBLE);
         butt4.setVisibility(View.VISIBLE);
         butt5.setVisibility(View.GONE);
         butt6.setVisibility(View.GONE);
         butt7.setVisibility(View.GONE);
         butt8.setVisibility(View.GONE);
         butt9.setVisibility(View.GONE);
         butt10.setVisibility(View.GONE);
         butt11.setVisibility(View.GONE);
         butt12.setVisibility(View.GONE);
         butt13.setVisibility(View.GONE);
         butt14.setVisibility(View.GONE);
         butt15.setVisibility(View.GONE);
         butt16.setVisibility(View.GONE);
         butt17.setVisibility(View.GONE);
         butt18.setVisibility(View.GONE);
         butt19.setVisibility(View.GONE);
         butt20.setVisibility(View.GONE);
         break;
         
        case 5 : 
       	  butt.setText(arrayContent[0]);
         butt2.setText(arrayContent[1]);
         butt3.setText(arrayContent[2]);
         butt4.setText(arrayContent[3]);
         butt5.setText(arrayContent[4]);
         
         butt.setVisibility(View.VISIBLE);
         butt2.setVisibility(View.VISIBLE);
         butt3.setVisibility(View.VISIBLE);
         butt4.setVisibility(View.VISIBLE);
         butt5.setVisibility(View.VISIBLE);
         butt6.setVisibility(View.GONE);
         butt7.setVisibility(View.GONE);
         butt8.setVisibility(View.GONE);
         butt9.setVisibility(View.GONE);
         butt10.setVisibility(View.GONE);
         butt11.setVisibility(View.GONE);
         butt12.setVisibility(View.GONE);
         butt13.setVisibility(View.GONE);
         butt14.setVisibility(View.GONE);
         butt15.setVisibility(View.GONE);
         butt16.setVisibility(View.GONE);
         butt17.setVisibility(View.GONE);
         butt18.setVisibility(View.GONE);
         butt19.setVisibility(View.GONE);
         butt20.setVisibility(View.GONE);
         break;
         
        case 6 : 
          	  butt.setText(arrayContent[0]);
            butt2.setText(arrayContent[1]);
            butt3.setText(arrayContent[2]);
            butt4.setText(arrayContent[3]);
            butt5.setText(arrayContent[4]);
            butt6.setText(arrayContent[5]);
            
            butt.setVisibility(View.VISIBLE);
            butt2.setVisibility(View.VISIBLE);
            butt3.setVisibility(View.VISIBLE);
            butt4.setVisibility(View.VISIBLE);
            butt5.setVisibility(View.VISIBLE);
            butt6.setVisibility(View.VISIBLE);
            butt7.setVisibility(View.GONE);
            butt8.setVisibility(View.GONE);
            butt9.setVisibility(View.GONE);
            butt10.setVisibility(View.GONE);
            butt11.setVisibility(View.GONE);
            butt12.setVisibility(View.GONE);
            butt13.setVisibility(View.GONE);
            butt14.setVisibility(View.GONE);
            butt15.setVisibility(View.GONE);
            butt16.setVisibility(View.GONE);
            butt17.setVisibility(View.GONE);
            butt18.setVisibility(View.GONE);
            butt19.setVisibility(View.GONE);
            butt20.setVisibility(View.GONE);
            break;
            
        case 7 : 
        	  butt.setText(arrayContent[0]);
           butt2.setText(arrayContent[1]);
           butt3.setText(arrayContent[2]);
           butt4.setText(arrayContent[3]);
           butt5.setText(arrayContent[4]);
           butt6.setText(arrayContent[5]);
           butt7.setText(arrayContent[6]);
           
           butt.setVisibility(View.VISIBLE);
           butt2.setVisibility(View.VISIBLE);
           butt3.setVisibility(View.VISIBLE);
           butt4.setVisibility(View.VISIBLE);
           butt5.setVisibility(View.VISIBLE);
           butt6.setVisibility(View.VISIBLE);
           butt7.setVisibility(View.VISIBLE);
           butt8.setVisibility(View.GONE);
           butt9.setVisibility(View.GONE);
           butt10.setVisibility(View.GONE);
           butt11.setVisibility(View.GONE);
           butt12.setVisibility(View.GONE);
           butt13.setVisibility(View.GONE);
           butt14.setVisibility(View.GONE);
           butt15.setVisibility(View.GONE);
           butt16.setVisibility(View.GONE);
           butt17.setVisibility(View.GONE);
           butt18.setVisibility(View.GONE);
           butt19.setVisibility(View.GONE);
           butt20.setVisibility(View.GONE);
           break;
           
        case 8 : 
          	  butt.setText(arrayContent[0]);
            butt2.setText(arrayContent[1]);
            butt3.setText(arrayContent[2]);
            butt4.setText(arrayContent[3]);
            butt5.setText(arrayContent[4]);
            butt6.setText(arrayContent[5]);
            butt7.setText(arrayContent[6]);
            butt8.setText(arrayContent[7]);
            
            butt.setVisibility(View.VISIBLE);
            butt2.setVisibility(View.VISIBLE);
            butt3.setVisibility(View.VISIBLE);
            butt4.setVisibility(View.VISIBLE);
            butt5.setVisibility(View.VISIBLE);
            butt6.setVisibility(View.VISIBLE);
            butt7.setVisibility(View.VISIBLE);
            butt8.setVisibility(View.VISIBLE);
            butt9.setVisibility(View.GONE);
            butt10.setVisibility(View.GONE);
            butt11.setVisibility(View.GONE);
            butt12.setVisibility(View.GONE);
            butt13.setVisibility(View.GONE);
            butt14.setVisibility(View.GONE);
            butt15.setVisibility(View.GONE);
            butt16.setVisibility(View.GONE);
            butt17.setVisibility(View.GONE);
            butt18.setVisibility(View.GONE);
            butt19.setVisibility(View.GONE);
            butt20.setVisibility(View.GONE);
            break;
            
        case 9 : 
        	  butt.setText(arrayContent[0]);
           butt2.setText(arrayContent[1]);
           butt3.setText(arrayContent[2]);
           butt4.setText(arrayContent[3]);
           butt5.setText(arrayContent[4]);
           butt6.setText(arrayContent[5]);
           butt7.setText(arrayContent[6]);
           butt8.setText(arrayContent[7]);
           butt9.setText(arrayContent[8]);
           
           butt.setVisibility(View.VISIBLE);
           butt2.setVisibility(View.VISIBLE);
           butt3.setVisibility(View.VISIBLE);
           butt4.setVisibility(View.VISIBLE);
           butt5.setVisibility(View.VISIBLE);
           butt6.setVisibility(View.VISIBLE);
           butt7.setVisibility(View.VISIBLE);
           butt8.setVisibility(View.VISIBLE);
           butt9.setVisibility(View.VISIBLE);
           butt10.setVisibility(View.GONE);
           butt11.setVisibility(View.GONE);
           butt12.setVisibility(View.GONE);
           butt13.setVisibility(View.GONE);
           butt14.setVisibility(View.GONE);
           butt15.setVisibility(View.GONE);
           butt16.setVisibility(View.GONE);
           butt17.setVisibility(View.GONE);
           butt18.setVisibility(View.GONE);
           butt19.setVisibility(View.GONE);
           butt20.setVisibility(View.GONE);
           break;
           
        // Ten items use ten buttons while the second row stays hidden.
        case 10 : 
      	     butt.setText(arrayContent[0]);
          	  butt2.setText(arrayContent[1]);
              butt3.setText(arrayContent[2]);
              butt4.setText(arrayContent[3]);
              butt5.setText(arrayContent[4]);
              butt6.setText(arrayContent[5]);
              butt7.setText(arrayContent[6]);
              butt8.setText(arrayContent[7]);
              butt9.setText(arrayContent[8]);
              butt10.setText(arrayContent[9]);
              
              butt.setVisibility(View.VISIBLE);
              butt2.setVisibility(View.VISIBLE);
              butt3.setVisibility(View.VISIBLE);
              butt4.setVisibility(View.VISIBLE);
              butt5.setVisibility(View.VISIBLE);
              butt6.setVisibility(View.VISIBLE);
              butt7.setVisibility(View.VISIBLE);
              butt8.setVisibility(View.VISIBLE);
              butt9.setVisibility(View.VISIBLE);
              butt10.setVisibility(View.VISIBLE);
              butt11.setVisibility(View.GONE);
              butt12.setVisibility(View.GONE);
              butt13.setVisibility(View.GONE);
              butt14.setVisibility(View.GONE);
              butt15.setVisibility(View.GONE);
              butt16.setVisibility(View.GONE);
              butt17.setVisibility(View.GONE);
              butt18.setVisibility(View.GONE);
              butt19.setVisibility(View.GONE);
              butt20.setVisibility(View.GONE);
              break;
              
        // Eleven items: the smallest count for which the second row is shown.
        case 11 : 
        	 butt.setText(arrayContent[0]);
       	  butt2.setText(arrayContent[1]);
           butt3.setText(arrayContent[2]);
           butt4.setText(arrayContent[3]);
           butt5.setText(arrayContent[4]);
           butt6.setText(arrayContent[5]);
           butt7.setText(arrayContent[6]);
           butt8.setText(arrayContent[7]);
           butt9.setText(arrayContent[8]);
           butt10.setText(arrayContent[9]);
           butt11.setText(arrayContent[10]);
           
           butt.setVisibility(View.VISIBLE);
           butt2.setVisibility(View.VISIBLE);
           butt3.setVisibility(View.VISIBLE);
           butt4.setVisibility(View.VISIBLE);
           butt5.setVisibility(View.VISIBLE);
           butt6.setVisibility(View.VISIBLE);
           butt7.setVisibility(View.VISIBLE);
           butt8.setVisibility(View.VISIBLE);
           butt9.setVisibility(View.VISIBLE);
           butt10.setVisibility(View.VISIBLE);
           butt11.setVisibility(View.VISIBLE);
           butt12.setVisibility(View.GONE);
           butt13.setVisibility(View.GONE);
           butt14.setVisibility(View.GONE);
           butt15.setVisibility(View.GONE);
           butt16.setVisibility(View.GONE);
           butt17.setVisibility(View.GONE);
           butt18.setVisibility(View.GONE);
           butt19.setVisibility(View.GONE);
           butt20.setVisibility(View.GONE);
           break;
           
        case 12 : 
        	 butt.setText(arrayContent[0]);
       	  butt2.setText(arrayContent[1]);
           butt3.setText(arrayContent[2]);
           butt4.setText(arrayContent[3]);
           butt5.setText(arrayContent[4]);
           butt6.setText(arrayContent[5]);
           butt7.setText(arrayContent[6]);
           butt8.setText(arrayContent[7]);
           butt9.setText(arrayContent[8]);
           butt10.setText(arrayContent[9]);
           butt11.setText(arrayContent[10]);
           butt12.setText(arrayContent[11]);
           
           butt.setVisibility(View.VISIBLE);
           butt2.setVisibility(View.VISIBLE);
           butt3.setVisibility(View.VISIBLE);
           butt4.setVisibility(View.VISIBLE);
           butt5.setVisibility(View.VISIBLE);
           butt6.setVisibility(View.VISIBLE);
           butt7.setVisibility(View.VISIBLE);
           butt8.setVisibility(View.VISIBLE);
           butt9.setVisibility(View.VISIBLE);
           butt10.setVisibility(View.VISIBLE);
           butt11.setVisibility(View.VISIBLE);
           butt12.setVisibility(View.VISIBLE);
           butt13.setVisibility(View.GONE);
           butt14.setVisibility(View.GONE);
           butt15.setVisibility(View.GONE);
           butt16.setVisibility(View.GONE);
           butt17.setVisibility(View.GONE);
           butt18.setVisibility(View.GONE);
           butt19.setVisibility(View.GONE);
           butt20.setVisibility(View.GONE);
           break;
 
        case 13 : 
        	 butt.setText(arrayContent[0]);
       	  butt2.setText(arrayContent[1]);
           butt3.setText(arrayContent[2]);
           butt4.setText(arrayContent[3]);
           butt5.setText(arrayContent[4]);
           butt6.setText(arrayContent[5]);
           butt7.setText(arrayContent[6]);
           butt8.setText(arrayContent[7]);
           butt9.setText(arrayContent[8]);
           butt10.setText(arrayContent[9]);
           butt11.setText(arrayContent[10]);
           butt12.setText(arrayContent[11]);
           butt13.setText(arrayContent[12]);
           
           butt.setVisibility(View.VISIBLE);
           butt2.setVisibility(View.VISIBLE);
           butt3.setVisibility(View.VISIBLE);
           butt4.setVisibility(View.VISIBLE);
           butt5.setVisibility(View.VISIBLE);
           butt6.setVisibility(View.VISIBLE);
           butt7.setVisibility(View.VISIBLE);
           butt8.setVisibility(View.VISIBLE);
           butt9.setVisibility(View.VISIBLE);
           butt10.setVisibility(View.VISIBLE);
           butt11.setVisibility(View.VISIBLE);
           butt12.setVisibility(View.VISIBLE);
           butt13.setVisibility(View.VISIBLE);
           butt14.setVisibility(View.GONE);
           butt15.setVisibility(View.GONE);
           butt16.setVisibility(View.GONE);
           butt17.setVisibility(View.GONE);
           butt18.setVisibility(View.GONE);
           butt19.setVisibility(View.GONE);
           butt20.setVisibility(View.GONE);
           break;

        case 14 : 
       	 butt.setText(arrayContent[0]);
      	  butt2.setText(arrayContent[1]);
          butt3.setText(arrayContent[2]);
          butt4.setText(arrayContent[3]);
          butt5.setText(arrayContent[4]);
          butt6.setText(arrayContent[5]);
          butt7.setText(arrayContent[6]);
          butt8.setText(arrayContent[7]);
          butt9.setText(arrayContent[8]);
          butt10.setText(arrayContent[9]);
          butt11.setText(arrayContent[10]);
          butt12.setText(arrayContent[11]);
          butt13.setText(arrayContent[12]);
          butt14.setText(arrayContent[13]);
          
          butt.setVisibility(View.VISIBLE);
          butt2.setVisibility(View.VISIBLE);
          butt3.setVisibility(View.VISIBLE);
          butt4.setVisibility(View.VISIBLE);
          butt5.setVisibility(View.VISIBLE);
          butt6.setVisibility(View.VISIBLE);
          butt7.setVisibility(View.VISIBLE);
          butt8.setVisibility(View.VISIBLE);
          butt9.setVisibility(View.VISIBLE);
          butt10.setVisibility(View.VISIBLE);
          butt11.setVisibility(View.VISIBLE);
          butt12.setVisibility(View.VISIBLE);
          butt13.setVisibility(View.VISIBLE);
          butt14.setVisibility(View.VISIBLE);
          butt15.setVisibility(View.GONE);
          butt16.setVisibility(View.GONE);
          butt17.setVisibility(View.GONE);
          butt18.setVisibility(View.GONE);
          butt19.setVisibility(View.GONE);
          butt20.setVisibility(View.GONE);
          break;
          
        case 15 : 
       	 butt.setText(arrayContent[0]);
      	  butt2.setText(arrayContent[1]);
          butt3.setText(arrayContent[2]);
          butt4.setText(arrayContent[3]);
          butt5.setText(arrayContent[4]);
          butt6.setText(arrayContent[5]);
          butt7.setText(arrayContent[6]);
          butt8.setText(arrayContent[7]);
          butt9.setText(arrayContent[8]);
          butt10.setText(arrayContent[9]);
          butt11.setText(arrayContent[10]);
          butt12.setText(arrayContent[11]);
          butt13.setText(arrayContent[12]);
          butt14.setText(arrayContent[13]);
          butt15.setText(arrayContent[14]);
          
          butt.setVisibility(View.VISIBLE);
          butt2.setVisibility(View.VISIBLE);
          butt3.setVisibility(View.VISIBLE);
          butt4.setVisibility(View.VISIBLE);
          butt5.setVisibility(View.VISIBLE);
          butt6.setVisibility(View.VISIBLE);
          butt7.setVisibility(View.VISIBLE);
          butt8.setVisibility(View.VISIBLE);
          butt9.setVisibility(View.VISIBLE);
          butt10.setVisibility(View.VISIBLE);
          butt11.setVisibility(View.VISIBLE);
          butt12.setVisibility(View.VISIBLE);
          butt13.setVisibility(View.VISIBLE);
          butt14.setVisibility(View.VISIBLE);
          butt15.setVisibility(View.VISIBLE);
          butt16.setVisibility(View.GONE);
          butt17.setVisibility(View.GONE);
          butt18.setVisibility(View.GONE);
          butt19.setVisibility(View.GONE);
          butt20.setVisibility(View.GONE);
          
          break;
               case 16 : 
                	 butt.setText(arrayContent[0]);
               	  butt2.setText(arrayContent[1]);
                   butt3.setText(arrayContent[2]);
                   butt4.setText(arrayContent[3]);
                   butt5.setText(arrayContent[4]);
                   butt6.setText(arrayContent[5]);
                   butt7.setText(arrayContent[6]);
                   butt8.setText(arrayContent[7]);
                   butt9.setText(arrayContent[8]);
                   butt10.setText(arrayContent[9]);
                   butt11.setText(arrayContent[10]);
                   butt12.setText(arrayContent[11]);
                   butt13.setText(arrayContent[12]);
                   butt14.setText(arrayContent[13]);
                   butt15.setText(arrayContent[14]);
                   butt16.setText(arrayContent[15]);
                   
                   butt.setVisibility(View.VISIBLE);
                   butt2.setVisibility(View.VISIBLE);
                   butt3.setVisibility(View.VISIBLE);
                   butt4.setVisibility(View.VISIBLE);
                   butt5.setVisibility(View.VISIBLE);
                   butt6.setVisibility(View.VISIBLE);
                   butt7.setVisibility(View.VISIBLE);
                   butt8.setVisibility(View.VISIBLE);
                   butt9.setVisibility(View.VISIBLE);
                   butt10.setVisibility(View.VISIBLE);
                   butt11.setVisibility(View.VISIBLE);
                   butt12.setVisibility(View.VISIBLE);
                   butt13.setVisibility(View.VISIBLE);
                   butt14.setVisibility(View.VISIBLE);
                   butt15.setVisibility(View.VISIBLE);
                   butt16.setVisibility(View.VISIBLE);
                   butt17.setVisibility(View.GONE);
                   butt18.setVisibility(View.GONE);
                   butt19.setVisibility(View.GONE);
                   butt20.setVisibility(View.GONE);
                   break;
                   
        case 17 : 
       	 butt.setText(arrayContent[0]);
      	  butt2.setText(arrayContent[1]);
          butt3.setText(arrayContent[2]);
          butt4.setText(arrayContent[3]);
          butt5.setText(arrayContent[4]);
          butt6.setText(arrayContent[5]);
          butt7.setText(arrayContent[6]);
          butt8.setText(arrayContent[7]);
          butt9.setText(arrayContent[8]);
          butt10.setText(arrayContent[9]);
          butt11.setText(arrayContent[10]);
          butt12.setText(arrayContent[11]);
          butt13.setText(arrayContent[12]);
          butt14.setText(arrayContent[13]);
          butt15.setText(arrayContent[14]);
          butt16.setText(arrayContent[15]);
          butt17.setText(arrayContent[16]);
          
          butt.setVisibility(View.VISIBLE);
          butt2.setVisibility(View.VISIBLE);
          butt3.setVisibility(View.VISIBLE);
          butt4.setVisibility(View.VISIBLE);
          butt5.setVisibility(View.VISIBLE);
          butt6.setVisibility(View.VISIBLE);
          butt7.setVisibility(View.VISIBLE);
          butt8.setVisibility(View.VISIBLE);
          butt9.setVisibility(View.VISIBLE);
          butt10.setVisibility(View.VISIBLE);
          butt11.setVisibility(View.VISIBLE);
          butt12.setVisibility(View.VISIBLE);
          butt13.setVisibility(View.VISIBLE);
          butt14.setVisibility(View.VISIBLE);
          butt15.setVisibility(View.VISIBLE);
          butt16.setVisibility(View.VISIBLE);
          butt17.setVisibility(View.VISIBLE);
          butt18.setVisibility(View.GONE);
          butt19.setVisibility(View.GONE);
          butt20.setVisibility(View.GONE);
          break;
          
        case 18 : 
       	 butt.setText(arrayContent[0]);
      	  butt2.setText(arrayContent[1]);
          butt3.setText(arrayContent[2]);
          butt4.setText(arrayContent[3]);
          butt5.setText(arrayContent[4]);
          butt6.setText(arrayContent[5]);
          butt7.setText(arrayContent[6]);
          butt8.setText(arrayContent[7]);
          butt9.setText(arrayContent[8]);
          butt10.setText(arrayContent[9]);
          butt11.setText(arrayContent[10]);
          butt12.setText(arrayContent[11]);
          butt13.setText(arrayContent[12]);
          butt14.setText(arrayContent[13]);
          butt15.setText(arrayContent[14]);
          butt16.setText(arrayContent[15]);
          butt17.setText(arrayContent[16]);
          butt18.setText(arrayContent[17]);
          
          butt.setVisibility(View.VISIBLE);
          butt2.setVisibility(View.VISIBLE);
          butt3.setVisibility(View.VISIBLE);
          butt4.setVisibility(View.VISIBLE);
          butt5.setVisibility(View.VISIBLE);
          butt6.setVisibility(View.VISIBLE);
          butt7.setVisibility(View.VISIBLE);
          butt8.setVisibility(View.VISIBLE);
          butt9.setVisibility(View.VISIBLE);
          butt10.setVisibility(View.VISIBLE);
          butt11.setVisibility(View.VISIBLE);
          butt12.setVisibility(View.VISIBLE);
          butt13.setVisibility(View.VISIBLE);
          butt14.setVisibility(View.VISIBLE);
          butt15.setVisibility(View.VISIBLE);
          butt16.setVisibility(View.VISIBLE);
          butt17.setVisibility(View.VISIBLE);
          butt18.setVisibility(View.VISIBLE);
          butt19.setVisibility(View.GONE);
          butt20.setVisibility(View.GONE);
          break;
          
        case 19 : 
       	 butt.setText(arrayContent[0]);
      	  butt2.setText(arrayContent[1]);
          butt3.setText(arrayContent[2]);
          butt4.setText(arrayContent[3]);
          butt5.setText(arrayContent[4]);
          butt6.setText(arrayContent[5]);
          butt7.setText(arrayContent[6]);
          butt8.setText(arrayContent[7]);
          butt9.setText(arrayContent[8]);
          butt10.setText(arrayContent[9]);
          butt11.setText(arrayContent[10]);
          butt12.setText(arrayContent[11]);
          butt13.setText(arrayContent[12]);
          butt14.setText(arrayContent[13]);
          butt15.setText(arrayContent[14]);
          butt16.setText(arrayContent[15]);
          butt17.setText(arrayContent[16]);
          butt18.setText(arrayContent[17]);
          butt19.setText(arrayContent[18]);
          
          butt.setVisibility(View.VISIBLE);
          butt2.setVisibility(View.VISIBLE);
          butt3.setVisibility(View.VISIBLE);
          butt4.setVisibility(View.VISIBLE);
          butt5.setVisibility(View.VISIBLE);
          butt6.setVisibility(View.VISIBLE);
          butt7.setVisibility(View.VISIBLE);
          butt8.setVisibility(View.VISIBLE);
          butt9.setVisibility(View.VISIBLE);
          butt10.setVisibility(View.VISIBLE);
          butt11.setVisibility(View.VISIBLE);
          butt12.setVisibility(View.VISIBLE);
          butt13.setVisibility(View.VISIBLE);
          butt14.setVisibility(View.VISIBLE);
          butt15.setVisibility(View.VISIBLE);
          butt16.setVisibility(View.VISIBLE);
          butt17.setVisibility(View.VISIBLE);
          butt18.setVisibility(View.VISIBLE);
          butt19.setVisibility(View.VISIBLE);
          butt20.setVisibility(View.GONE);
          break;
          
        // Twenty items: every button is used, the largest list the picker can show.
        case 20 : 
       	 butt.setText(arrayContent[0]);
      	  butt2.setText(arrayContent[1]);
          butt3.setText(arrayContent[2]);
          butt4.setText(arrayContent[3]);
          butt5.setText(arrayContent[4]);
          butt6.setText(arrayContent[5]);
          butt7.setText(arrayContent[6]);
          butt8.setText(arrayContent[7]);
          butt9.setText(arrayContent[8]);
          butt10.setText(arrayContent[9]);
          butt11.setText(arrayContent[10]);
          butt12.setText(arrayContent[11]);
          butt13.setText(arrayContent[12]);
          butt14.setText(arrayContent[13]);
          butt15.setText(arrayContent[14]);
          butt16.setText(arrayContent[15]);
          butt17.setText(arrayContent[16]);
          butt18.setText(arrayContent[17]);
          butt19.setText(arrayContent[18]);
          butt20.setText(arrayContent[19]);
          
          butt.setVisibility(View.VISIBLE);
          butt2.setVisibility(View.VISIBLE);
          butt3.setVisibility(View.VISIBLE);
          butt4.setVisibility(View.VISIBLE);
          butt5.setVisibility(View.VISIBLE);
          butt6.setVisibility(View.VISIBLE);
          butt7.setVisibility(View.VISIBLE);
          butt8.setVisibility(View.VISIBLE);
          butt9.setVisibility(View.VISIBLE);
          butt10.setVisibility(View.VISIBLE);
          butt11.setVisibility(View.VISIBLE);
          butt12.setVisibility(View.VISIBLE);
          butt13.setVisibility(View.VISIBLE);
          butt14.setVisibility(View.VISIBLE);
          butt15.setVisibility(View.VISIBLE);
          butt16.setVisibility(View.VISIBLE);
          butt17.setVisibility(View.VISIBLE);
          butt18.setVisibility(View.VISIBLE);
          butt19.setVisibility(View.VISIBLE);
          butt20.setVisibility(View.VISIBLE);
          break;
          
          }
          
        // Stored before the listeners are set; the repeated assignments below store the same key
        // again.
        this.popupKey = key;
          
          butt.setOnClickListener(new OnClickListener() {
              
              @Override
               public void onClick(View arg0) {

            	  // Inserts the button's text with the cursor placed after it; with both
            	  // suggestion flags on, the popup key's first code goes to handleWordCommit, then
            	  // the picker closes. popupKey is read at click time.
            	  inputConnection.commitText(""+butt.getText(), 1);
                	  if (KeyboardHelper.suggestionEnabled
                		        && SimpleGreenIME.suggestionsEnabled
                		  ) {
                		      SimpleGreenIME.imeService
                		          .handleWordCommit(popupKey.codes[0], inputConnection);
                		    }
                	  MyKeypadKeyboardView.this.dismissPopup();
              } });
          
          this.popupKey = key;
          butt2.setOnClickListener(new OnClickListener() {
              @Override
               public void onClick(View arg0) {
            	 
            	  inputConnection.commitText(""+butt2.getText(), 1);
                	  if (KeyboardHelper.suggestionEnabled
                		        && SimpleGreenIME.suggestionsEnabled
                		        ) {
                		      SimpleGreenIME.imeService
                		          .handleWordCommit(popupKey.codes[0], inputConnection);
                		    }
                	  MyKeypadKeyboardView.this.dismissPopup();
              } });
          this.popupKey = key;
          butt3.setOnClickListener(new OnClickListener() {
              
              @Override
               public void onClick(View arg0) {
            	  
            	  inputConnection.commitText(""+butt3.getText(), 1);
                	  if (KeyboardHelper.suggestionEnabled
                		        && SimpleGreenIME.suggestionsEnabled
                		        ) {
                		      SimpleGreenIME.imeService
                		          .handleWordCommit(popupKey.codes[0], inputConnection);
                		    }
                	  MyKeypadKeyboardView.this.dismissPopup();
              } });
          this.popupKey = key;
          butt4.setOnClickListener(new OnClickListener() {
              
              @Override
               public void onClick(View arg0) {
            	
            	  inputConnection.commitText(""+butt4.getText(), 1);
                	  if (KeyboardHelper.suggestionEnabled
                		        && SimpleGreenIME.suggestionsEnabled
                		        ) {
                		      SimpleGreenIME.imeService
                		          .handleWordCommit(popupKey.codes[0], inputConnection);
                		    }
                	  MyKeypadKeyboardView.this.dismissPopup();
              } });
          
          this.popupKey = key;
          butt5.setOnClickListener(new OnClickListener() {
              
              @Override
               public void onClick(View arg0) {
            	
            	  inputConnection.commitText(""+butt5.getText(), 1);
                	  if (KeyboardHelper.suggestionEnabled
                		        && SimpleGreenIME.suggestionsEnabled
                		        ) {
                		      SimpleGreenIME.imeService
                		          .handleWordCommit(popupKey.codes[0], inputConnection);
                		    }
                	  MyKeypadKeyboardView.this.dismissPopup();
              } });
          
          this.popupKey = key;
          butt6.setOnClickListener(new OnClickListener() {
              
              @Override
               public void onClick(View arg0) {
            	
            	  inputConnection.commitText(""+butt6.getText(), 1);
                	  if (KeyboardHelper.suggestionEnabled
                		        && SimpleGreenIME.suggestionsEnabled
                		        ) {
                		      SimpleGreenIME.imeService
                		          .handleWordCommit(popupKey.codes[0], inputConnection);
                		    }
                	  MyKeypadKeyboardView.this.dismissPopup();
              } });
          
          this.popupKey = key;
          butt7.setOnClickListener(new OnClickListener() {
              
              @Override
               public void onClick(View arg0) {
            	  
            	  inputConnection.commitText(""+butt7.getText(), 1);
                	  if (KeyboardHelper.suggestionEnabled
                		        && SimpleGreenIME.suggestionsEnabled
                		        ) {
                		      SimpleGreenIME.imeService
                		          .handleWordCommit(popupKey.codes[0], inputConnection);
                		    }
                	  MyKeypadKeyboardView.this.dismissPopup();
              } });
          
          this.popupKey = key;
          butt8.setOnClickListener(new OnClickListener() {
              
              @Override
               public void onClick(View arg0) {
            	  
            	  inputConnection.commitText(""+butt8.getText(), 1);
                	  if (KeyboardHelper.suggestionEnabled
                		        && SimpleGreenIME.suggestionsEnabled
                		        ) {
                		      SimpleGreenIME.imeService
                		          .handleWordCommit(popupKey.codes[0], inputConnection);
                		    }
                	  MyKeypadKeyboardView.this.dismissPopup();
              } });
          
          this.lastButton = butt9;
          this.lastButtonKey = key;
          // Buttons nine to twenty read their text from the clicked view and report lastButtonKey,
          // which equals key for the latest picker.
          butt9.setOnClickListener(new OnClickListener() {
              
              @Override
               public void onClick(View arg0) {
            	  
            	  inputConnection.commitText(""+((Button) arg0).getText(), 1);
                	  if (KeyboardHelper.suggestionEnabled
                		        && SimpleGreenIME.suggestionsEnabled
                		        ) {
                		      SimpleGreenIME.imeService
                		          .handleWordCommit(lastButtonKey.codes[0], inputConnection);
                		    }
                	  MyKeypadKeyboardView.this.dismissPopup();
              } });
          
          this.lastButton = butt10;
          this.lastButtonKey = key;
          butt10.setOnClickListener(new OnClickListener() {
              
              @Override
               public void onClick(View arg0) {
            	  
            	  inputConnection.commitText(""+((Button) arg0).getText(), 1);
                	  if (KeyboardHelper.suggestionEnabled
                		        && SimpleGreenIME.suggestionsEnabled
                		        ) {
                		      SimpleGreenIME.imeService
                		          .handleWordCommit(lastButtonKey.codes[0], inputConnection);
                		    }
                	  MyKeypadKeyboardView.this.dismissPopup();
              } });
          
          this.lastButton = butt11;
          this.lastButtonKey = key;
          butt11.setOnClickListener(new OnClickListener() {
              
              @Override
               public void onClick(View arg0) {
            	  
            	  inputConnection.commitText(""+((Button) arg0).getText(), 1);
                	  if (KeyboardHelper.suggestionEnabled
                		        && SimpleGreenIME.suggestionsEnabled
                		        ) {
                		      SimpleGreenIME.imeService
                		          .handleWordCommit(lastButtonKey.codes[0], inputConnection);
                		    }
                	  MyKeypadKeyboardView.this.dismissPopup();
              } });
          
          this.lastButton = butt12;
          this.lastButtonKey = key;
          butt12.setOnClickListener(new OnClickListener() {
              
              @Override
               public void onClick(View arg0) {
            	  
            	  inputConnection.commitText(""+((Button) arg0).getText(), 1);
                	  if (KeyboardHelper.suggestionEnabled
                		        && SimpleGreenIME.suggestionsEnabled
                		        ) {
                		      SimpleGreenIME.imeService
                		          .handleWordCommit(lastButtonKey.codes[0], inputConnection);
                		    }
                	  MyKeypadKeyboardView.this.dismissPopup();
              } });
          
          this.lastButton = butt13;
          this.lastButtonKey = key;
          butt13.setOnClickListener(new OnClickListener() {
              
              @Override
               public void onClick(View arg0) {
            	
            	  inputConnection.commitText(""+((Button) arg0).getText(), 1);
                	  if (KeyboardHelper.suggestionEnabled
                		        && SimpleGreenIME.suggestionsEnabled
                		        ) {
                		      SimpleGreenIME.imeService
                		          .handleWordCommit(lastButtonKey.codes[0], inputConnection);
                		    }
                	  MyKeypadKeyboardView.this.dismissPopup();
              } });
          
          this.lastButton = butt14;
          this.lastButtonKey = key;
          butt14.setOnClickListener(new OnClickListener() {
              
              @Override
               public void onClick(View arg0) {
            	  
            	  inputConnection.commitText(""+((Button) arg0).getText(), 1);
                	  if (KeyboardHelper.suggestionEnabled
                		        && SimpleGreenIME.suggestionsEnabled
                		        ) {
                		      SimpleGreenIME.imeService
                		          .handleWordCommit(lastButtonKey.codes[0], inputConnection);
                		    }
                	  MyKeypadKeyboardView.this.dismissPopup();
              } });
          
          this.lastButton = butt15;
          this.lastButtonKey = key;
          butt15.setOnClickListener(new OnClickListener() {
              
              @Override
               public void onClick(View arg0) {
            	  
            	  inputConnection.commitText(""+((Button) arg0).getText(), 1);
                	  if (KeyboardHelper.suggestionEnabled
                		        && SimpleGreenIME.suggestionsEnabled
                		        ) {
                		      SimpleGreenIME.imeService
                		          .handleWordCommit(lastButtonKey.codes[0], inputConnection);
                		    }
                	  MyKeypadKeyboardView.this.dismissPopup();
              } });
          
          this.lastButton = butt16;
          this.lastButtonKey = key;
          butt16.setOnClickListener(new OnClickListener() {
              
              @Override
               public void onClick(View arg0) {
            	  
            	  inputConnection.commitText(""+((Button) arg0).getText(), 1);
                	  if (KeyboardHelper.suggestionEnabled
                		        && SimpleGreenIME.suggestionsEnabled
                		        ) {
                		      SimpleGreenIME.imeService
                		          .handleWordCommit(lastButtonKey.codes[0], inputConnection);
                		    }
                	  MyKeypadKeyboardView.this.dismissPopup();
              } });
          
          this.lastButton = butt17;
          this.lastButtonKey = key;
          butt17.setOnClickListener(new OnClickListener() {
              
              @Override
               public void onClick(View arg0) {
            	  
            	  inputConnection.commitText(""+((Button) arg0).getText(), 1);
                	  if (KeyboardHelper.suggestionEnabled
                		        && SimpleGreenIME.suggestionsEnabled
                		        ) {
                		      SimpleGreenIME.imeService
                		          .handleWordCommit(lastButtonKey.codes[0], inputConnection);
                		    }
                	  MyKeypadKeyboardView.this.dismissPopup();
              } });
          
          this.lastButton = butt18;
          this.lastButtonKey = key;
          butt18.setOnClickListener(new OnClickListener() {
              
              @Override
               public void onClick(View arg0) {
            	  
            	  inputConnection.commitText(""+((Button) arg0).getText(), 1);
                	  if (KeyboardHelper.suggestionEnabled
                		        && SimpleGreenIME.suggestionsEnabled
                		         ) {
                		      SimpleGreenIME.imeService
                		          .handleWordCommit(lastButtonKey.codes[0], inputConnection);
                		    }
                	  MyKeypadKeyboardView.this.dismissPopup();
              } });
          
          this.lastButton = butt19;
          this.lastButtonKey = key;
          butt19.setOnClickListener(new OnClickListener() {
              
              @Override
               public void onClick(View arg0) {
            	  
            	  inputConnection.commitText(""+((Button) arg0).getText(), 1);
                	  if (KeyboardHelper.suggestionEnabled
                		        && SimpleGreenIME.suggestionsEnabled
                		        ) {
                		      SimpleGreenIME.imeService
                		          .handleWordCommit(lastButtonKey.codes[0], inputConnection);
                		    }
                	  MyKeypadKeyboardView.this.dismissPopup();
              } });
          
          this.lastButton = butt20;
          this.lastButtonKey = key;
          butt20.setOnClickListener(new OnClickListener() {
              
              @Override
               public void onClick(View arg0) {
            	  
            	  inputConnection.commitText(""+((Button) arg0).getText(), 1);
                	  if (KeyboardHelper.suggestionEnabled
                		        && SimpleGreenIME.suggestionsEnabled
                		        ) {
                		      SimpleGreenIME.imeService
                		          .handleWordCommit(lastButtonKey.codes[0], inputConnection);
                		    }
                	  MyKeypadKeyboardView.this.dismissPopup();
              } });

          
          // The picker's content view is replaced on every call.
          KeyboardHelper.charPickerPopup.setContentView(view);
        
		         // Two rows get double the height.
		         if(arraySize > 10) {
		        	 KeyboardHelper.charPickerPopup.setHeight((int) getResources().getDimension(R.dimen.show_preview_height)*2);
			        } else {
			        	KeyboardHelper.charPickerPopup.setHeight((int) getResources().getDimension(R.dimen.show_preview_height));
			        }
		         
		         
          // Width is the button width times the item count, even when the items span two rows: key
          // width 60 and extraSize 10 give 350 pixels for 5 items, and 60 x 14 = 840 pixels for 14
          // items.
          KeyboardHelper.charPickerPopup.setWidth((key.width+extraSize) * (arraySize));
          KeyboardHelper.charPickerPopup.setAnimationStyle(R.style.PreviewPopupAnimation);
          // Shown at popupX/popupY, the position of the last tap preview rather than one computed
          // for this key; before any preview both are 0.
          KeyboardHelper.charPickerPopup.showAtLocation(this, Gravity.NO_GRAVITY, popupX, popupY);
      
    } catch (Exception e) {
      
    }
  }
}
