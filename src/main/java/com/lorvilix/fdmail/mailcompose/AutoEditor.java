/*
 * An EditText for recipient entry that turns the token before the cursor into an image chip and
 * deletes a chip when a tap lands on its end. The two-argument constructor loads the chip
 * drawables and sizes and installs the tokenizer and text watcher. createChip2, insertText and
 * commitByCharacter all rely on that setup. commitByCharacter reads the token, builds a Recipient
 * and swaps the typed text for the result of createChip2, which puts a RecipientSpan over a drawn
 * bitmap. onTouchEvent maps a tap to an offset with getOffsetForPosition, finds the chip with
 * getChipAt and removes it with removeChip2; onSizeChanged finds a ScrollView ancestor once for
 * scrollParentByLines.
 */
package com.lorvilix.fdmail.mailcompose;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.QwertyKeyListener;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.ScrollView;

import com.lorvilix.fdmail.R;
import com.ixretro.util.LogUtil;

public class AutoEditor extends EditText {
	
	private static final String TAG = "AutoEditor";
	
	AutoEditorListener listener;
	/**
	 * Enclosing ScrollView found in onSizeChanged; stays null when there is none, and then
	 * scrollParentByLines does nothing.
	 */
	ScrollView scrollView;
	
	public AutoEditor(Context context) {
		super(context);
		logDebug("AutoEditor(Context)");
	}
	
	public AutoEditor(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		logDebug("AutoEditor(xx , xx)");
		// Chip resources are loaded only in this constructor; without them chipStartDrawable is
		// null and createChip2 yields null through its NullPointerException branch.
		chipStartDrawable = context.getResources().getDrawable(R.drawable.chip_start);
		chipBackground = context.getResources().getDrawable(R.drawable.chip_center);
		chipEndDrawable = context.getResources().getDrawable(R.drawable.chip_end);
		chipHighlight = context.getResources().getDrawable(R.drawable.chip_remove);
		chipIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.local_ic_contact_picture);
		chipHeight = context.getResources().getDimensionPixelSize(R.dimen.chip_height);
		chipPadding = context.getResources().getDimensionPixelSize(R.dimen.chip_padding);
		chipTextSize = context.getResources().getDimensionPixelSize(R.dimen.chip_text_size);
		chipTextColor = context.getResources().getColor(android.R.color.white);
		chipMargin = context.getResources().getDimension(R.dimen.chip_margin);
		tokenizer = new RecipientTokenizer(this, context);
		textWatcher = new RecipientTextWatcher(this, (byte) 0);
		// The watcher is registered only here, so views built with the other constructors get no
		// automatic chip handling from it.
		addTextChangedListener(textWatcher);
		
    }

	public AutoEditor(Context context, AttributeSet attributeset, int i) {
		super(context, attributeset, i);
		logDebug("AutoEditor(xx , xx, xx)");
	}

	private Drawable chipStartDrawable;
	private Drawable chipEndDrawable;
	private Drawable chipBackground;
	private Bitmap chipIcon;
	
    /**
     * Returns the first chip whose range contains offset with both ends inclusive, or null; for a
     * chip over 0..7, offsets 0 through 7 all match, so a tap exactly at the end still finds it,
     * which onTouchEvent relies on.
     */
    private RecipientSpan getChipAt(int offset) {
        RecipientSpan retval = null;        
        RecipientSpan chips[] = (RecipientSpan[])this.getText()
                .getSpans(0,this.getText().length(), RecipientSpan.class);
        
        for(int i = 0 ; i < chips.length; i++) {
            RecipientSpan currentChip = chips[i];
            int spanStart = this.getText().getSpanStart(currentChip);
            int spanEnd = getChipEnd(currentChip);
            if(offset >= spanStart && offset <= spanEnd) {
                //Found the chip
                retval = currentChip;
                break;
            }
        }
        return retval;
    }
    
    RecipientTokenizer tokenizer = null;
    // Minimum token length before it is turned into a chip
    int threshold = 1;
    private int chipTextColor = 0;
    public final void setListener(AutoEditorListener listener){
    	this.listener = listener;
    }
    
    /**
     * Deletes the token between its tokenizer start and the cursor, then appends the text at the
     * end of the buffer rather than at the cursor; empty or whitespace-only text is ignored.
     */
    public final void insertText(String text) {
    	
    	logDebug("xm-text=" + text + ",trim length=" + TextUtils.getTrimmedLength(text));
    	if(TextUtils.isEmpty(text) || TextUtils.getTrimmedLength(text) == 0)
    		return;
    	
        int end = this.getSelectionEnd();
        int start = this.tokenizer.findTokenStart(this.getText(), end);
        this.getText().delete(start, end);
        this.getText().append(text);
    }
    
    /**
     * Returns the address plus one trailing space with a RecipientSpan over the address only,
     * drawn from the name or address; returns null when the name is empty or any
     * NullPointerException occurs while rendering.
     */
    private CharSequence createChip2(Recipient recipient){
    	String name = recipient.getName();
    	String address = recipient.getAddress();	
    	logDebug("createChip()***displayText=" + name + "Q,descText=" + address);
    	
    	if(TextUtils.isEmpty(name))
    		return null;
    	
    	int end = this.getSelectionEnd();
        int start = this.tokenizer.findTokenStart(this.getText(), end);
            
        String text = address;
        int textLength = text.length();
        // The trailing space stays outside the span and separates this chip from what follows;
        // removeChip2 deletes it together with the chip.
        SpannableString chipText =  new SpannableString(text + " ");
        
        try{
        	logDebug("createChip()***chipText=" + chipText + ",start=" + start 
        			+ ",end=" + end);
            logDebug("constructChipSpan()***");
            
            // Thrown on purpose so the catch below turns missing chip drawables into a null
            // result.
            if (chipStartDrawable == null) {
                throw new NullPointerException("xiaoming***Unable to render any chips as setChipDimensions was not called.");
            }
            
            this.getLayout();
            TextPaint paint = getPaint();
            float defaultSize = paint.getTextSize();
            int defaultColor = paint.getColor();
            int height = chipHeight;
            float[] widths = new float[1];
            // Width of a single space in the view's own paint, reserved out of the maximum chip
            // width.
            paint.getTextWidths(" ", widths);
            float avatarSize = height;

            String displayText = recipient.getName();
            String destText = recipient.getAddress();
            // A name equal to the address is dropped so the address alone is shown.
            if (TextUtils.isEmpty(displayText) || TextUtils.equals(displayText, destText)) {
                displayText = null;
            }
            
            if (destText != null) {
                Rfc822Token[] tokens = Rfc822Tokenizer.tokenize(destText);
                if (tokens != null && tokens.length > 0) {
                    destText = tokens[0].getAddress();
                }
            }
            
            if (TextUtils.isEmpty(displayText)) {
                if (!TextUtils.isEmpty(destText)) {
                    displayText = destText;
                } else {
                    displayText = new Rfc822Token(displayText, destText, null).toString();
                }
            }
            
            // Start adjusting the chip dimensions
            float maxChipWidth = this.getWidth() - this.getPaddingLeft() - this.getPaddingRight() - ((2 * this.chipPadding)) - avatarSize - widths[0];
            // The chip text size is set before ellipsizing and measuring so the measured width
            // matches the drawn text; size and colour are restored after the span is built.
            paint.setTextSize(chipTextSize);
            
            // The width can be zero or negative when the view has not been laid out yet
            // (getWidth() is 0); it is only logged, not corrected.
            if (maxChipWidth <= 0 && Log.isLoggable(TAG, Log.DEBUG)) {
                    LogUtil.debug(TAG, "Max width is negative: " + maxChipWidth);
            }
            
            CharSequence ellipsizedText = TextUtils.ellipsize(displayText,
                paint, maxChipWidth, TextUtils.TruncateAt.END);
            int textWidth = (int)Math.floor(paint.measureText(ellipsizedText, 0, ellipsizedText.length()));
            int totalPadding = ((2 * this.chipPadding));
            int l = (int)avatarSize;
            // Text width plus both paddings plus an avatar slot of one height, but never less than
            // two heights: with height 32 and padding 8, text 100 gives max(64, 148) = 148, and
            // text 10 gives max(64, 58) = 64.
            int chipWidth = Math.max(2 * height, textWidth + totalPadding + l);        
             
            Bitmap chipBitmap = Bitmap.createBitmap(chipWidth, height, Bitmap.Config.ARGB_8888);
            Canvas chipCanvas = new Canvas(chipBitmap);
            
            // Draw the chip
            if (this.chipBackground != null) {
                //Draw the background
                chipBackground.setBounds(0, 0, chipWidth, height);
                chipBackground.draw(chipCanvas);
               
                //Draw the text, vertically centred by its measured bounds
                paint.setColor(this.chipTextColor);
                String measuredText = (String) ellipsizedText;
                Rect textBounds = new Rect();
                paint.getTextBounds(measuredText, 0, measuredText.length(), textBounds);
                // Centres the measured glyph box and lifts it by the descent: height 32, bounds
                // height 12, descent 3 gives 32 - 10 - 3 = 19.
                int yTextPos = height - (height - (textBounds.bottom - textBounds.top)) / 2 - ((int)paint.descent());
                chipCanvas.drawText(ellipsizedText, 0, ellipsizedText.length(), this.chipPadding, yTextPos, paint);
                
                //Draw the delete icon
                Rect deleteDrawablePadding = new Rect();
                    this.chipBackground.getPadding(deleteDrawablePadding);
                    
                    // The end drawable fills a height-wide square at the chip's right edge, inset
                    // by the background's padding; it is drawn only when a background exists.
                    this.chipEndDrawable.setBounds(chipWidth - height + deleteDrawablePadding.left, 
                            deleteDrawablePadding.top, 
                            chipWidth - deleteDrawablePadding.right, 
                            height - deleteDrawablePadding.bottom);
                    this.chipEndDrawable.draw(chipCanvas);
            } else {
                LogUtil.warn(TAG, "Unable to draw a background for the chips as it was never set");              
            }
            
            Drawable result = new BitmapDrawable(this.getResources(), chipBitmap);
            // Bounds match the bitmap so the span reserves exactly the chip's size in the line.
            result.setBounds(0, 0, chipBitmap.getWidth(), chipBitmap.getHeight());
            RecipientSpan recipientChipSpan = new RecipientSpan(result, recipient);
            
            // Restore original setting
            paint.setTextSize(defaultSize);
            paint.setColor(defaultColor);
            
            // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the chip; the span covers
            // textLength characters, leaving the space uncovered.
            chipText.setSpan(recipientChipSpan, 0, textLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The label is the full chip text, including the trailing space.
            recipientChipSpan.setLabel(new String(chipText.toString()));
            
        }catch(NullPointerException e){
        	LogUtil.error(TAG, "xiaoming-NullPointerException**"+e.getMessage());
            // A null result makes commitByCharacter leave the typed text untouched.
            chipText = null;
        }
        
        return chipText;
    }
    
    // Turns the token before the cursor into a chip once it is long enough
    static void commitByCharacter(AutoEditor editor) {
        // Views built without the attribute constructor have no tokenizer, so nothing is
        // committed.
        if (editor.tokenizer == null) {
            return;
        }
        Editable text = editor.getText();
        logDebug("commitByCharacter()***0000--orig text=" + editor.getText());
        int end = editor.getSelectionEnd();
        int start = editor.tokenizer.findTokenStart(text, end);
        logDebug("commitByCharacter()***111--end=" + end + ",start=" + start);
        
        boolean hasFocus = editor.hasFocus();
        Editable currentText = editor.getText();
        int selectionEnd = editor.getSelectionEnd();
        // The token from its start to the cursor must be at least threshold characters; with
        // threshold 1 any non-empty token qualifies.
        boolean enoughToFilter = selectionEnd >= 0 && editor.tokenizer != null
                && selectionEnd - editor.tokenizer.findTokenStart(currentText, selectionEnd) >= editor.threshold;
        // Any chip overlapping the token's range blocks creating a second one there.
        RecipientSpan[] chips = editor.getText().getSpans(start, end, RecipientSpan.class);
        boolean alreadyHasChip = chips != null && chips.length != 0;
        logDebug("shouldCreateChip()***focus=" + hasFocus + ",enoughToFilter=" + enoughToFilter
                + ",alreadyHasChip=" + alreadyHasChip);
        
        if (hasFocus && enoughToFilter && !alreadyHasChip) {
            logDebug("commitChip()***start=" + start + ",end=" + end);
            int tokenEnd = editor.tokenizer.findTokenEnd(text, start);
            // When the character one past tokenEnd is ',' or ';', the name substring is lengthened
            // by one character.
            if (text.length() > tokenEnd + 1) {
                char separator = text.charAt(tokenEnd + 1);
                if (separator == ',' || separator == ';') {
                    tokenEnd++;
                }
            }
            String chipName = text.toString().substring(start, tokenEnd).trim();
            // The address is the text from token start to the cursor, trimmed; its length decides
            // how much text is replaced below.
            String chipAddress = text.toString().substring(start, end).trim();
            logDebug("commitChip()*000**text=" + chipName + "Q,dscText=" + chipAddress + "Q");
            editor.clearComposingText();
            if (chipName != null && chipName.length() > 0 && !chipName.equals(" ")) {
                Recipient recipient = new Recipient(chipName, chipAddress);
                // Records the range as a replacement with the key listener before the text is
                // swapped.
                QwertyKeyListener.markAsReplaced(text, start, end, "");
                CharSequence chip = editor.createChip2(recipient);
                logDebug("commitChip()***chipText=" + chip + "Q");
                if (chip != null && start >= 0 && end >= 0) {
                    // Replaces as many characters from the token start as the trimmed address has
                    // with the chip text.
                    text.replace(start, chipAddress.length() + start, chip);
                }
            }
        }
        logDebug("commitByCharacter()***222--text=" + editor.getText());
        // The cursor moves to the end of the buffer on every call, whether or not a chip was made.
        editor.setSelection(editor.getText().length());
    }
    
    /**
     * Removes the span and deletes its text plus the run of spaces after it: a chip over 0..7
     * followed by two spaces deletes 0..9.
     */
    private void removeChip2(RecipientSpan span){
        Spannable text = this.getText();
        int spanStart = text.getSpanStart(span);
        int spanEnd = text.getSpanEnd(span);
        
        logDebug("xm-onTouchEvent**000**removeChip()-spanStart="+spanStart+",spanEnd="+spanEnd);
        
        Editable chipText = this.getText();
        int toDelete = spanEnd;
        
        // For a span no longer in the text, spanEnd is -1 so the loop does not run, and the guard
        // below skips the delete.
        while (toDelete >= 0 && toDelete < chipText.length()
            && chipText.charAt(toDelete) == ' ') {
            toDelete++;
        }
        
        text.removeSpan(span);
        
        logDebug("xm-onTouchEvent**111**removeChip()-spanStart="+spanStart+",toDelete="+toDelete);
        
        if (spanStart >= 0 && toDelete > 0) {
            chipText.delete(spanStart, toDelete);
        }
    }
    
    private int getChipEnd(RecipientSpan span){
        return this.getText().getSpanEnd(span);
    }
    
    /**
     * Logs at info level through LogUtil under a fixed tag.
     */
    public static void logDebug(String msg){
        LogUtil.info("AutoEditor","xiaoming-->"+msg);
    }
    
    /**
     * Scrolls down by line count times chipHeight; does nothing until onSizeChanged has found a
     * ScrollView ancestor.
     */
    static void scrollParentByLines(AutoEditor editor) {
        if (editor.scrollView != null) {
            editor.scrollView.scrollBy(0, editor.getLineCount() * editor.chipHeight);
        }
    }
    
	/**
	 * Pixel height of each chip bitmap, also used as the avatar width and as the per-line scroll
	 * step.
	 */
	int chipHeight;
	private int chipPadding;
	private int chipTextSize;
	private float chipMargin;
	private RecipientTextWatcher textWatcher;
	
	@Override
	public int getOffsetForPosition(float x, float y){
        if (getLayout() == null) {
            return -1;
        }
        // Clamp the point to the text area so touches past the view's edge stay in range
        y = Math.max(0.0F, y - getTotalPaddingTop());
        y = Math.min((getHeight() - getTotalPaddingBottom()) - 1, y);
        y += getScrollY();
        final int line = getLayout().getLineForVertical((int) y);
        
        x = Math.max(0.0F, x - getTotalPaddingLeft());
        x = Math.min((getWidth() - getTotalPaddingRight()) - 1, x);
        x += getScrollX();        
        final int offset = getLayout().getOffsetForHorizontal(line, x);
        return offset;  
    }
	
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The parent chain is walked at most once; scrollViewSearched stops repeat searches even
        // when no ScrollView was found.
        super.onSizeChanged(w, h, oldw, oldh);
        
        // lazy search for scrollView
        if (scrollView == null && !scrollViewSearched) {
            // Find a parent that will take care of scrolling
            ViewParent parent = this.getParent();
            while (parent != null && !(parent instanceof ScrollView)) {
                parent = parent.getParent();
            }

            if (parent != null) {
            	scrollView = (ScrollView) parent;
            }
            scrollViewSearched = true;
        }
    }
    
    private boolean scrollViewSearched;
	
	private Drawable chipHighlight;
    
	@Override
    public boolean onTouchEvent(MotionEvent event) {
        

        // An unfocused view gets plain handling, so the first tap focuses it without deleting a
        // chip.
        if(!this.isFocused()){
           return super.onTouchEvent(event); 
        }
                
        // The superclass runs first so normal cursor handling happens before any chip removal.
        boolean superResult = super.onTouchEvent(event);
        
        // For handling click on X button in the chip
        switch(event.getAction()){
            case MotionEvent.ACTION_UP:
                int offset = this.getOffsetForPosition(event.getX(), event.getY());
                Editable text = this.getText();
                
                int textLength = text.length();
                int whiteSpaceLength = textLength;
                
                for (int i = text.length() - 1; i >= 0; i--) {
                    if(text.charAt(i) == ' '){
                        whiteSpaceLength--;
                    }else{
                        break;
                    }
                }
                
                // A tap before the trailing spaces is walked back over spaces until it reaches a
                // chip or another character; taps in the trailing run keep their offset.
                if (offset < whiteSpaceLength) {
                    text = this.getText();
                    
                    // Step back over spaces to the chip in front of them
                    while(offset >= 0 && text.charAt(offset) == ' ' && this.getChipAt(offset) == null){
                        offset--;
                    }
                }
                
                logDebug("xm-onTouchEvent()---offset="+offset);
                
                RecipientSpan toDelete = this.getChipAt(offset);
                
                if(toDelete != null)
                    logDebug("xm-onTouchEvent()---currentChip="+toDelete.getName());
                // Only a tap exactly at the chip's end offset, where the delete icon sits, removes
                // it; with a chip over 0..7, offset 7 removes it and offset 3 does not.
                if(toDelete != null && offset == getChipEnd(toDelete)){
                    removeChip2(toDelete);
                    // Reporting true marks the event as consumed after a removal.
                    superResult = true;
                }
                break;
        }
        
        return superResult;
    }
    
}
