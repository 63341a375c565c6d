/*
 * Gives fragments a small lifecycle template in which subclasses supply the view through
 * createView. They then run setup in onInit and onViewReady, in that order, once the view exists.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

  protected LayoutInflater inflater;

  /**
   * Builds the view; a subclass that overrides onCreateView itself needs none.
   */
  public View createView() {
    return null;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // The inflater is stored before createView runs, so subclasses can inflate their layout from
    // this field.
    this.inflater = inflater;
    return createView();
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    // onInit always runs before onViewReady, so setup done in onInit is already in place when the
    // view is wired.
    onInit();
    onViewReady(view);
  }

  public void onInit() {

  }

  public void onViewReady(View view) {

  }

}
