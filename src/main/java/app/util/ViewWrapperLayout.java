package app.util;

import android.content.Context;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps a single child view in a FrameLayout that saves and restores
 * only its own instance state, not that of its children.
 */
class ViewWrapperLayout extends FrameLayout {

	static ViewGroup wrapInFrameLayout(View child) {
		ViewWrapperLayout wrapper = new ViewWrapperLayout(child.getContext());

		// The wrapper takes over the child's layout params, so the parent sizes it as it would
		// have sized the child. The child then fills the wrapper.
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params != null) {
			wrapper.setLayoutParams(params);
		}
		child.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// addView throws if the child already has a parent, so callers must pass a detached view.
		wrapper.addView(child);

		return wrapper;
	}

	public ViewWrapperLayout(Context context) {
		super(context);
	}

	@Override
	protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
		// Saves only the wrapper's own state and skips its children. The restore override mirrors
		// this, so change both together.
		dispatchFreezeSelfOnly(container);
	}

	@Override
	protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
		dispatchThawSelfOnly(container);
	}
}
