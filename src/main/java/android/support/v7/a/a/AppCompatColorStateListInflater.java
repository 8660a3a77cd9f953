/*
 * Parses a color selector XML document into a ColorStateList. createFromXml skips to the first
 * start tag, requires it to be a selector, and hands the parser to inflate, which reads each
 * direct item child. For every item, the color and an optional alpha multiplier are resolved,
 * through the theme when one is given. The remaining attributes become a state spec, with false
 * states stored as negated attribute ids. Colors and specs are kept in two parallel arrays grown
 * in step, so item order in the XML is the order the list is matched in.
 */
package android.support.v7.a.a;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.appcompat.R;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.Xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

final class AppCompatColorStateListInflater {
    /**
     * The parser must be positioned before the root element; this throws when input ends before
     * any start tag or when the root tag is not selector.
     */
    public static ColorStateList createFromXml(Resources resources, XmlPullParser xmlPullParser, Resources.Theme theme) throws IOException, XmlPullParserException {
        AttributeSet asAttributeSet;
        int next;
        asAttributeSet = Xml.asAttributeSet(xmlPullParser);
        // In XmlPullParser, event 2 is START_TAG and 1 is END_DOCUMENT, so this loop stops at the
        // first element or at the end of input.
        do {
            next = xmlPullParser.next();
            if (next == 2) {
                break;
            }
        } while (next != 1);
        if (next == 2) {
            String name = xmlPullParser.getName();
            if (name.equals("selector")) {
                return inflate(resources, xmlPullParser, asAttributeSet, theme);
            }
            throw new XmlPullParserException(xmlPullParser.getPositionDescription() + ": invalid color state list tag " + name);
        }
        throw new XmlPullParserException("No start tag found");
    }

    private static ColorStateList inflate(Resources resources, XmlPullParser xmlPullParser, AttributeSet attributeSet, Resources.Theme theme) throws IOException, XmlPullParserException {
        // Only items exactly one level below the selector are read; deeper elements fail the depth
        // test and are passed over.
        int innerDepth = xmlPullParser.getDepth() + 1;
        // Both arrays start with room for 20 items and are grown in step; each append result is
        // assigned back, and only the first listSize slots hold data.
        int[][] stateSpecList = new int[20][];
        int[] colorList = new int[20];
        int listSize = 0;
        while (true) {
            int type = xmlPullParser.next();
            if (type == 1) {
                break;
            }
            int depth = xmlPullParser.getDepth();
            // Event 3 is END_TAG; an end tag shallower than item depth is the selector closing,
            // which ends the loop.
            if (depth < innerDepth && type == 3) {
                break;
            }
            if (type == 2 && depth <= innerDepth && xmlPullParser.getName().equals("item")) {
                // With a theme, theme attribute references in the item resolve; without one, only
                // plain resource values are read.
                TypedArray obtainAttributes = theme == null ? resources.obtainAttributes(attributeSet, R.styleable.ColorStateListItem) : theme.obtainStyledAttributes(attributeSet, R.styleable.ColorStateListItem, 0, 0);
                int color = obtainAttributes.getColor(R.styleable.ColorStateListItem_android_color, -65281);
                float f = 1.0f;
                // android:alpha takes precedence over the app alpha attribute; with neither
                // present the multiplier stays 1.
                if (obtainAttributes.hasValue(R.styleable.ColorStateListItem_android_alpha)) {
                    f = obtainAttributes.getFloat(R.styleable.ColorStateListItem_android_alpha, 1.0f);
                } else if (obtainAttributes.hasValue(R.styleable.ColorStateListItem_alpha)) {
                    f = obtainAttributes.getFloat(R.styleable.ColorStateListItem_alpha, 1.0f);
                }
                // Recycled before the state loop, which reads attributeSet directly and no longer
                // needs this array.
                obtainAttributes.recycle();
                int stateCount = 0;
                int attributeCount = attributeSet.getAttributeCount();
                int[] stateSpec = new int[attributeCount];
                for (int index = 0; index < attributeCount; index++) {
                    int attributeNameResource = attributeSet.getAttributeNameResource(index);
                    // Every attribute other than color and alpha is a state
                    if (attributeNameResource != android.R.attr.color && attributeNameResource != android.R.attr.alpha
                            && attributeNameResource != R.attr.alpha) {
                        if (!attributeSet.getAttributeBooleanValue(index, false)) {
                            // A state written as false is stored as its negated attribute id,
                            // which StateSet matching treats as a state that must be absent.
                            attributeNameResource = -attributeNameResource;
                        }
                        stateSpec[stateCount] = attributeNameResource;
                        stateCount++;
                    }
                }
                // stateSpec was sized for every attribute, so trimming to stateCount drops the
                // slots left unused by color and alpha.
                int[] trimmedStateSpec = StateSet.trimStateSet(stateSpec, stateCount);
                // Alpha is scaled rather than replaced: a color with alpha 200 and multiplier 0.5
                // ends with round(100.0) = 100.
                colorList = GrowingArrayUtils.append(colorList, listSize, ColorUtils.setAlphaComponent(color, Math.round(((float) Color.alpha(color)) * f)));
                stateSpecList = GrowingArrayUtils.append(stateSpecList, listSize, trimmedStateSpec);
                listSize++;
            }
        }
        // Exact-size copies are built because ColorStateList takes whole arrays, and the working
        // arrays may still have unused capacity.
        int[] colors = new int[listSize];
        int[][] stateSpecs = new int[listSize][];
        System.arraycopy(colorList, 0, colors, 0, listSize);
        System.arraycopy(stateSpecList, 0, stateSpecs, 0, listSize);
        return new ColorStateList(stateSpecs, colors);
    }
}
