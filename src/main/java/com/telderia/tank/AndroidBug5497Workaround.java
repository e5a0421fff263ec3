package com.telderia.tank;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Full-screen keyboard workaround: on each global layout the content's first child takes the height
 * of the visible display frame, so the soft keyboard does not cover it.
 */
public class AndroidBug5497Workaround {

	public static void assistActivity(Activity activity) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		// Needs setContentView to have run first, or there is no first child and this throws.
		final View child = content.getChildAt(0);
		child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				Rect frame = new Rect();
				child.getWindowVisibleDisplayFrame(frame);
				ViewGroup.LayoutParams params = child.getLayoutParams();
				// Only sets the height when it differs, because requestLayout brings another
				// global layout; without this check the listener would keep calling itself.
				if (params.height != frame.height()) {
					params.height = frame.height();
					child.requestLayout();
				}
			}
		});
	}
}
