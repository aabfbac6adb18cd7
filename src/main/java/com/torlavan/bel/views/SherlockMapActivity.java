/*
 * Routes the MapActivity's lifecycle, title and menu callbacks into an ActionBarSherlock delegate
 * created on first use. The platform menu callbacks are final and pass the native menu to the
 * delegate. The delegate then calls back through onCreatePanelMenu, onPreparePanel and
 * onMenuItemSelected with Sherlock menu types. Those forward to Sherlock-typed
 * onCreateOptionsMenu, onPrepareOptionsMenu and onOptionsItemSelected, which subclasses override.
 * Content views also go through the delegate, so it can place the action bar around them.
 */
package com.torlavan.bel.views;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.actionbarsherlock.ActionBarSherlock;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.maps.MapActivity;

/**
 * A MapActivity with the ActionBarSherlock action bar, wired as SherlockActivity wires it.
 */
public abstract class SherlockMapActivity extends MapActivity implements
		ActionBarSherlock.OnCreatePanelMenuListener, ActionBarSherlock.OnPreparePanelListener,
		ActionBarSherlock.OnMenuItemSelectedListener {
	private ActionBarSherlock mSherlock;

	protected final ActionBarSherlock getSherlock() {
		if (mSherlock == null) {
			// Created on first use, so a callback arriving before onCreate still finds a delegate.
			// FLAG_DELEGATE means the activity forwards its callbacks itself, as the overrides
			// below do.
			mSherlock = ActionBarSherlock.wrap(this, ActionBarSherlock.FLAG_DELEGATE);
		}
		return mSherlock;
	}

	public ActionBar getSupportActionBar() {
		return getSherlock().getActionBar();
	}

	public MenuInflater getSupportMenuInflater() {
		return getSherlock().getMenuInflater();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The delegate sees the new configuration before the activity's own handling runs.
		getSherlock().dispatchConfigurationChanged(newConfig);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		// Dispatched after super, so the delegate acts once the activity has fully resumed.
		getSherlock().dispatchPostResume();
	}

	@Override
	protected void onStop() {
		// The delegate is stopped, and in onDestroy destroyed, before super tears the activity
		// down.
		getSherlock().dispatchStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		getSherlock().dispatchDestroy();
		super.onDestroy();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		// Dispatched before super's post-create step.
		getSherlock().dispatchPostCreate(savedInstanceState);
		super.onPostCreate(savedInstanceState);
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		getSherlock().dispatchTitleChanged(title, color);
		super.onTitleChanged(title, color);
	}

	/**
	 * Final so a subclass cannot bypass the delegate; subclasses override the Sherlock-typed
	 * onCreateOptionsMenu further down instead.
	 */
	@Override
	public final boolean onCreateOptionsMenu(android.view.Menu menu) {
		return getSherlock().dispatchCreateOptionsMenu(menu);
	}

	@Override
	public final boolean onPrepareOptionsMenu(android.view.Menu menu) {
		return getSherlock().dispatchPrepareOptionsMenu(menu);
	}

	@Override
	public final boolean onOptionsItemSelected(android.view.MenuItem item) {
		return getSherlock().dispatchOptionsItemSelected(item);
	}

	@Override
	public boolean onCreatePanelMenu(int featureId, Menu menu) {
		// Only the options panel is handled; any other feature id returns false without calling
		// the subclass.
		return featureId == Window.FEATURE_OPTIONS_PANEL && onCreateOptionsMenu(menu);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onPreparePanel(int featureId, View view, Menu menu) {
		return featureId == Window.FEATURE_OPTIONS_PANEL && onPrepareOptionsMenu(menu);
	}

	public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		return featureId == Window.FEATURE_OPTIONS_PANEL && onOptionsItemSelected(item);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// Default for subclasses: returning false reports the item as not handled here.
		return false;
	}

	@Override
	public void setContentView(int layoutResId) {
		// Setting the layout through the delegate lets it wrap the layout with its action bar; the
		// platform setContentView is not called.
		getSherlock().setContentView(layoutResId);
	}

	@Override
	public void setContentView(View view) {
		getSherlock().setContentView(view);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		getSherlock().setContentView(view, params);
	}
}
