/*
 * Lets subclasses supply the view and optionally attach a toolbar. After the view exists,
 * onBeforeViewCreated runs first. Then, if shouldShowToolbar is true, the view's tool_bar is
 * found, onToolbarReady is called, and the toolbar becomes the activity's action bar with home and
 * up enabled. Finally it is passed to MainActivity's drawer toggle, so a toolbar-showing subclass
 * needs an AppCompatActivity that is also a MainActivity.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import ixtafen.com.pixelcoloring.R;
import ixtafen.com.pixelcoloring.code20.activity.MainActivity;

public abstract class ToolbarFragment extends Fragment {

  protected LayoutInflater inflater;
  protected Toolbar toolbar;

  public abstract View createView();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    this.inflater = inflater;
    // The inflater is stored before createView, so subclasses can inflate through the field.
    return createView();
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    // Despite its name, this hook runs after createView has returned and before any toolbar setup.
    onBeforeViewCreated();
    if (shouldShowToolbar()) setupToolbar(view);
  }

  protected boolean shouldShowToolbar() {
    return true;
  }

  public void onBeforeViewCreated() {}

  private void setupToolbar(View view) {
    if (view == null) return;
    toolbar = view.findViewById(R.id.tool_bar);
    // onToolbarReady sees the toolbar before it is installed as the action bar.
    onToolbarReady();

    ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
    ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(true);
    ((MainActivity) getActivity()).setupDrawerToggle(toolbar);
  }

  public void onToolbarReady() {

  }
}
