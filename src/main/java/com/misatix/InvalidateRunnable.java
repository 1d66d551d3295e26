/*
 * Runnable that calls invalidate on its AppIconView, requesting a redraw.
 */
package com.misatix;

public final class InvalidateRunnable implements Runnable {
	public final AppIconView view;

	public InvalidateRunnable(AppIconView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		view.invalidate();
	}
}
