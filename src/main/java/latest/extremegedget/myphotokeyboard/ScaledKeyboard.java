package latest.extremegedget.myphotokeyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;

/**
 * Keyboard whose key heights and row positions come from the given keyboard height.
 */
public class ScaledKeyboard extends Keyboard {
    int keyHeight;
    int nextY;
    int keyboardHeight;
    int rowStep;
    int gap;
    int mode = 0;

    public ScaledKeyboard(Context context, int layoutId, int keyboardHeight, int keyboardMode) {
        super(context, layoutId);
        this.mode = keyboardMode;
        this.keyboardHeight = keyboardHeight;
        if (this.mode == 0) {
            int currentLang = KeyboardHelper.currentLang;
            // In mode 0, languages 21, 37 and 44 get a fifth of the height per key instead of a
            // quarter. For example, a height of 1080 gives 216 instead of 270.
            if (((currentLang == 21) | (currentLang == 37)) || (currentLang == 44))
                keyHeight = this.keyboardHeight / 5;
            else
                keyHeight = this.keyboardHeight / 4;
        } else {
            keyHeight = this.keyboardHeight / 4;
        }
        gap = 0;
        // Read before setKeyHeight, so this uses the height from the layout XML.
        rowStep = getKeyHeight() + getVerticalGap();
        setKeyHeight(keyHeight);

        getNearestKeys(0, 0);
    }

    @Override
    public int getHeight() {

        // The reported height is the given one, not the sum of the rows.
        return keyboardHeight;
    }

    @Override
    protected void setKeyHeight(int height) {
        // Keys with y 0 stay put, and each higher original y starts a new row at nextY. With
        // keyHeight 270, the rows land at 0, 270 and 540. nextY is never reset, so a further call
        // continues from it.
        int y = 0;
        for (Key key : getKeys()) {
            key.height = height;
            if (key.y != 0) {
                if (key.y - y > 0) {
                    nextY += keyHeight + gap;
                    y = key.y;
                }
                key.y = nextY;
            }
        }
        super.setKeyHeight(height);
    }

    @Override
    protected Key createKeyFromXml(Resources res, Row parent, int x, int y,
                                   XmlResourceParser parser) {
        return super.createKeyFromXml(res, parent, x, y, parser);
    }

    /**
     * Finds the key that contains the given (x, y) coordinate pair.
     *
     * @param x the x-coordinate of the point
     * @param y the y-coordinate of the point
     * @return an array containing the index of that key, or an empty array
     */
    @Override
    public int[] getNearestKeys(int x, int y) {
        // The index is the key's position in getKeys(), and only the first key containing the
        // point counts.
        int i = 0;
        for (Key key : getKeys().toArray(new Key[getKeys().size()])) {
            if (key.isInside(x, y)) {
                return new int[]{i};
            }
            i++;
        }
        return new int[0];
    }
}
