package com.lorvilix.screenshot;

import java.util.ArrayList;

/**
 * One annotation on the screenshot, kept so that undo can draw the rest again: its kind (1 rect,
 * 2 oval, 3 arrow, 4 text, 5 freehand), colour, corners, number marker, text view index and
 * freehand points.
 */
final class DrawAction {
	int type;
	int color;
	float startX;
	float startY;
	float endX;
	float endY;
	int penIndex;
	int childIndex;
	ArrayList<Float> freeXs;
	ArrayList<Float> freeYs;
}
